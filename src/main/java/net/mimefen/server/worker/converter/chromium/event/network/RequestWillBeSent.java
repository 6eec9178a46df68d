package net.mimefen.server.worker.converter.chromium.event.network;

import net.mimefen.server.worker.converter.chromium.type.network.Request;

/**
 * Network.requestWillBeSent: the page is about to send a request.
 */
public class RequestWillBeSent extends NetworkEvent {

    /**
     * Null when absent, and then only the entry for the request id is created.
     */
    public Request request;
}
