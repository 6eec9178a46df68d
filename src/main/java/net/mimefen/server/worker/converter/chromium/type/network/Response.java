package net.mimefen.server.worker.converter.chromium.type.network;

/**
 * Network.Response: URL, status and MIME type of a received response.
 */
public class Response {

    public String url;
    /**
     * 0 when absent from the JSON. It is passed with statusText to HTTPResponse.toStatusType.
     */
    public int status;
    public String statusText;
    public String mimeType;
}
