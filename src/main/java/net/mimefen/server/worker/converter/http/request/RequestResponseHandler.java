package net.mimefen.server.worker.converter.http.request;

import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Callback that is notified with the finished response of a request (see RequestCallback).
 */
public interface RequestResponseHandler {

    /**
     * Called once the response is complete, also when the request has failed.
     *
     * @param httpResponse the response of the request
     */
    void set(@NotNull HTTPResponse httpResponse);
}
