package net.mimefen.server.worker.converter.chromium.event.network;

import net.mimefen.server.worker.converter.chromium.event.Event;

/**
 * Base of the Network events; all of them name the request they are about.
 */
public abstract class NetworkEvent extends Event {

    /**
     * ResponseCollector keys its responses by this id and skips events where it is null or empty.
     */
    public String requestId;
}
