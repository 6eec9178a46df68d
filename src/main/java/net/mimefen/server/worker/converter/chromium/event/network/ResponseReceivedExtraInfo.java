package net.mimefen.server.worker.converter.chromium.event.network;

/**
 * Network.responseReceivedExtraInfo: the raw status of a response as received from the network.
 */
public class ResponseReceivedExtraInfo extends NetworkEvent {

    /**
     * Reads as 0 when the params lack it, because that is the int default.
     */
    public int statusCode;
}
