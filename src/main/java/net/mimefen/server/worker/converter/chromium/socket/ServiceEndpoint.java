/*
 * Endpoint passed to the websocket client when connecting; it keeps the target URI only to log
 * open, close and error events at debug level. Incoming messages are not handled here but by the
 * handler added to the session.
 */
package net.mimefen.server.worker.converter.chromium.socket;

import jakarta.websocket.CloseReason;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.Session;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceEndpoint extends Endpoint {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceEndpoint.class);

    /**
     * Used only in log messages, so each socket can be told apart in the debug output.
     */
    private final URI uri;

    public ServiceEndpoint(@NotNull final URI uri) {
        this.uri = uri;
    }

    @Override
    public void onOpen(final Session session, final EndpointConfig endpointConfig) {
        LOGGER.debug("Socket: Open socket to {}", uri);
    }

    @Override
    public void onClose(final Session session, final CloseReason closeReason) {
        LOGGER.debug("Socket: Close socket to {}", uri);
    }

    @Override
    public void onError(final Session session, final Throwable thr) {
        LOGGER.debug("Socket: Socket error with {}", uri, thr);
    }
}
