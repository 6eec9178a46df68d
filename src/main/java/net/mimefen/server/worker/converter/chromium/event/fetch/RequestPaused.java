package net.mimefen.server.worker.converter.chromium.event.fetch;

import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.type.network.Request;

/**
 * Fetch.requestPaused: a request matching the Fetch patterns waits to be continued or failed.
 */
public class RequestPaused extends Event {

    /**
     * Gson fills these fields from the params members of the same name.
     */
    public String requestId;
    public Request request;
    public String resourceType;
}
