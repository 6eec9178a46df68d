/*
 * Carries one piece of content, given either as a DataHandler or as a URL, with the other left
 * null; useURL tells which source is set, and isFileURL marks a URL with the file protocol.
 */
package net.mimefen.ws;

import jakarta.activation.DataHandler;

import java.net.URL;

/**
 * Encapsulates information about file content
 */
public class WebServiceContent {

    private final DataHandler dataHandler;

    private final URL url;

    private boolean isFileURL = false;

    public WebServiceContent(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
        this.url = null;
        this.isFileURL = false;

    }

    public WebServiceContent(URL url) {
        this.dataHandler = null;
        this.url = url;
        if (this.url != null && this.url.getProtocol() != null) {
            // A null URL leaves both useURL and isFileURL false, so neither source is set.
            this.isFileURL = this.url.getProtocol().equalsIgnoreCase("file");
        }
    }

    public boolean useURL() {
        return url != null;
    }

    public boolean isFileURL() {
        return isFileURL;
    }

    public DataHandler getDataHandler() {
        return dataHandler;
    }

    public URL getURL() {
        return url;
    }

}
