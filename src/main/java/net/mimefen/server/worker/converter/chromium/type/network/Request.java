package net.mimefen.server.worker.converter.chromium.type.network;

/**
 * Network.Request: the requested URL and method.
 */
public class Request {

    /**
     * Becomes the response URI. A null, empty or malformed value leaves that URI unchanged.
     */
    public String url;
    public String method;
}
