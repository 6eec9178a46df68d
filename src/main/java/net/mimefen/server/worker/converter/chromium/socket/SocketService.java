/*
 * Owns one websocket session to the browser's DevTools endpoint together with its ResponseHandler.
 * createInstance connects at once and attaches the handler, so incoming messages are routed from
 * then on. registerEvents then adds event handlers and enables their domains. Request ids come
 * from a shared counter, and settings, the session and the recorded responses are exposed to the
 * domain classes in the same package. close ends the session.
 */
package net.mimefen.server.worker.converter.chromium.socket;

import jakarta.websocket.ClientEndpointConfig;
import jakarta.websocket.DeploymentException;
import jakarta.websocket.Session;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.server.worker.converter.chromium.ChromiumSettings;
import net.mimefen.server.worker.converter.chromium.domain.Domain;
import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.event.EventHandler;
import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.glassfish.tyrus.client.ClientManager;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SocketService.class);

    /**
     * Source of request ids; getAndIncrement hands out 0, 1, 2 and so on without repeats across
     * threads until the int range wraps.
     */
    private final AtomicInteger commandCount = new AtomicInteger(0);
    private final Session session;
    private final ResponseHandler responseHandler;
    private final ChromiumSettings chromiumSettings;
    private final URI uri;

    /**
     * @return Create instance and connect to web socket server
     */
    public static SocketService createInstance(@NotNull final URI uri, @NotNull final ChromiumSettings chromiumSettings) throws IOException {
        return new SocketService(uri, chromiumSettings);
    }

    /**
     * Fields are assigned inside the try block; a failure ends construction with an exception, so
     * no partly built instance escapes.
     */
    private SocketService(@NotNull final URI uri, @NotNull final ChromiumSettings chromiumSettings) throws IOException {
        try {
            final ClientManager client = ClientManager.createClient();
            this.uri = uri;
            final ClientEndpointConfig cec = ClientEndpointConfig.Builder.create()
                    .configurator(new ServiceEndpointConfigurator(chromiumSettings))
                    .build();
            this.session = client.connectToServer(new ServiceEndpoint(this.uri), cec, uri);
            this.chromiumSettings = chromiumSettings;
            // The handler receives this service so it can read the whitelist settings and send
            // Fetch commands back over the same socket.
            this.responseHandler = new ResponseHandler(this);
            this.session.addMessageHandler(responseHandler);
            LOGGER.debug("Socket: New socket connection to '{}' created", uri);
        } catch (final IOException ex) {
            LOGGER.error("Failed connecting to web socket server '{}'", uri, ex);
            throw ex;
        } catch (final DeploymentException ex) {
            LOGGER.error("Failed connecting to web socket server '{}'", uri, ex);
            // DeploymentException is wrapped so callers only deal with IOException.
            throw new IOException("", ex);
        }
    }

    /**
     * Defines the domains and registers the event handlers.
     *
     * @param eventHandlers Previously defined domains with associated event handlers
     * @throws IOException Enabling the domains failed
     */
    public void registerEvents(@NotNull final List<EventHandler<? extends Event, ? extends Domain>> eventHandlers) throws IOException {
        // Handlers are registered before any domain is enabled, so events that arrive after an
        // enable can already be matched. If one domain fails to enable, the earlier domains stay
        // enabled and all handlers stay registered.
        responseHandler.registerEvents(eventHandlers);

        try {
            for (final EventHandler<? extends Event, ? extends Domain> eventHandler : eventHandlers) {
                // Create domain instance and enable it
                eventHandler.getDomainClass().getDeclaredConstructor(SocketService.class).newInstance(this).enable();
            }
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException ex) {
            throw new IOException("Unable to register events", ex);
        }
    }

    @NotNull
    public URI getUri() {
        return uri;
    }

    /**
     * Close socket session
     *
     * @throws IOException Session couldn't be closed
     */
    public void close() throws IOException {
        // The isOpen check makes a repeated close do nothing once the session is closed.
        if (session != null && session.isOpen()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Socket: Closing web socket connection to '{}'", session.getRequestURI());
            }
            session.close();
        }
    }

    /**
     * Gets recorded HTTP response infos
     *
     * @return List of HTTP responses
     */
    @NotNull
    public List<HTTPResponse> getResponses() {
        return responseHandler.getResponses();
    }

    @NotNull
    ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    @NotNull
    Session getSession() {
        return session;
    }

    /**
     * Gets and increments the internal command counter
     *
     * @return Current available command id
     */
    int createRequestId() {
        // Returns the value before incrementing, so the first command gets id 0. Past
        // Integer.MAX_VALUE the ids become negative, and ResponseHandler.updateCommand ignores
        // replies with such ids.
        return commandCount.getAndIncrement();
    }

    @NotNull
    public ChromiumSettings getChromiumSettings() {
        return chromiumSettings;
    }
}
