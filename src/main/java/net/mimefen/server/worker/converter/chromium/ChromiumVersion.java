package net.mimefen.server.worker.converter.chromium;

import com.google.gson.annotations.SerializedName;

/**
 * The DevTools /json/version answer: browser version and the browser socket URL.
 */
public class ChromiumVersion {

    /**
     * DevTools sends this key with a capital B. webSocketDebuggerUrl matches its field name.
     */
    @SerializedName("Browser")
    private String browser;
    private String webSocketDebuggerUrl;

    public String getBrowser() {
        return browser;
    }

    public String getWebSocketDebuggerUrl() {
        return webSocketDebuggerUrl;
    }
}
