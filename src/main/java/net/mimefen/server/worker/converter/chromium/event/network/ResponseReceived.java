package net.mimefen.server.worker.converter.chromium.event.network;

import net.mimefen.server.worker.converter.chromium.type.network.Response;

/**
 * Network.responseReceived: the response of a request has arrived.
 */
public class ResponseReceived extends NetworkEvent {

    /**
     * Null when absent, and then the entry keeps its earlier URI and status.
     */
    public Response response;
}
