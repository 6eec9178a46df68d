/*
 * Parses each text message that arrives on the DevTools websocket and routes it by shape. Messages
 * with an id and a result or error complete the pending Command registered under that id. Messages
 * with a method are first checked for a crash or detach, then offered in order to the registered
 * event handlers, then matched against commands waiting for a named event. Network, log and
 * runtime events accumulate in a ResponseCollector read through getResponses. Paused fetch
 * requests are continued unchanged, redirected to a blocked page or failed, depending on the file
 * whitelist in the socket's ChromiumSettings. A command must be added before its reply arrives, or
 * the reply is dropped.
 */
package net.mimefen.server.worker.converter.chromium.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import jakarta.websocket.MessageHandler;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mimefen.server.worker.converter.chromium.domain.Domain;
import net.mimefen.server.worker.converter.chromium.domain.Fetch;
import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.event.EventHandler;
import net.mimefen.server.worker.converter.chromium.event.fetch.RequestPaused;
import net.mimefen.server.worker.converter.chromium.event.log.EntryAdded;
import net.mimefen.server.worker.converter.chromium.event.network.NetworkEvent;
import net.mimefen.server.worker.converter.chromium.event.runtime.ExceptionThrown;
import net.mimefen.server.worker.converter.chromium.message.AbstractResponse;
import net.mimefen.server.worker.converter.chromium.message.ErrorResponse;
import net.mimefen.server.worker.converter.chromium.message.Message;
import net.mimefen.server.worker.converter.chromium.message.Method;
import net.mimefen.server.worker.converter.chromium.message.ResultResponse;
import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.net.URIBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseHandler implements MessageHandler.Whole<String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseHandler.class);

    private final Gson gson;
    /**
     * Pending commands keyed by their request id; updateCommand looks replies up here.
     */
    private final ConcurrentHashMap<Integer, Command> commands = new ConcurrentHashMap<>();
    /**
     * Commands waiting for an event, keyed by the lower-cased event name so matching ignores case.
     * Only one command is kept per name: a later addCommand with the same event replaces the
     * earlier one.
     */
    private final ConcurrentHashMap<String, Command> events = new ConcurrentHashMap<>();
    /**
     * Handlers are tried in insertion order in onMessage, so the first one that reports HANDLED
     * wins.
     */
    private final List<EventHandler<? extends Event, ? extends Domain>> eventHandlers = new ArrayList<>();
    private final SocketService socketService;
    private final ResponseCollector responseCollector = new ResponseCollector();

    /**
     * Parameters for Fetch.continueRequest that replace the request URL, so a disallowed file
     * request loads this page instead of the requested file.
     */
    private static final Map<String, Object> DISABLE_URL_MAP = new HashMap<>();
    static {
        DISABLE_URL_MAP.put("url", "file:///./blocked.html");
    }

    public ResponseHandler(@NotNull SocketService socketService) {
        gson = new GsonBuilder().create();
        this.socketService = socketService;
    }

    /**
     * Hands a reply to the command with the same id; replies with a negative id or with no
     * registered command are ignored. A message that is neither a result nor an error leaves the
     * command untouched.
     */
    void updateCommand(@NotNull AbstractResponse message) {
        final int id = message.getId();
        if (id < 0) {
            return;
        }
        final Command command = commands.get(id);
        if (command == null) {
            return;
        }
        if (message instanceof ResultResponse) {
            command.setResult((ResultResponse) message);
        } else if (message instanceof ErrorResponse) {
            command.setError((ErrorResponse) message);
        }
    }

    /**
     * Appends the handlers, so registering the same handler twice makes it appear twice in the
     * loop.
     */
    void registerEvents(@NotNull List<EventHandler<? extends Event, ? extends Domain>> eventHandler) {
        eventHandlers.addAll(eventHandler);
    }

    /**
     * Gets recorded HTTP response infos
     *
     * @return List of HTTP responses
     */
    @NotNull
    public List<HTTPResponse> getResponses() {
        return responseCollector.getResponses();
    }

    /**
     * Registers the command by id and, when it waits for an event, also by event name; this must
     * happen before the request is sent so the reply or event can find it.
     */
    void addCommand(@NotNull Command command) {
        commands.put(command.getId(), command);
        if (command.isWaitForEvent()) {
            events.put(command.getEvent().toLowerCase(), command);
        }
    }

    /**
     * Returns true and signals the waiting command when the method name matches a registered
     * event, compared case-insensitively.
     */
    boolean isAwaitedEvent(@NotNull Method method) {
        final Command command = events.get(method.getMethod().toLowerCase());
        if (command == null) {
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Response handler event '{} - {}'", method.getMethod(), method.getParams());
        }
        command.signalEvent();
        return true;
    }

    void handleRuntime(@NotNull ExceptionThrown event) {
        responseCollector.addRuntime(event);
    }

    /**
     * Fails every registered command with an "Aborted" error, including ones that have already
     * finished.
     */
    private void abort() {
        for (final Command command : commands.values()) {
            command.setError(ErrorResponse.create("Aborted"));
        }
    }

    /**
     * Creates a cleaned URI without fragment, path parameters and query parameters.
     *
     * @param uri RFC 2396 encoded uri
     * @return Parsed and cleaned URI
     * @throws URISyntaxException Passed syntax errors
     */
    public URI createURI(@NotNull String uri) throws URISyntaxException {
        final URIBuilder uriBuilder = new URIBuilder(uri);

        uriBuilder.removeQuery();
        uriBuilder.setFragment(null);
        // Remove path parameters (";...") from each segment
        final List<String> segments = uriBuilder.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            final String seg = segments.get(i);
            final int idx = seg.indexOf(';');
            if (idx >= 0) {
                segments.set(i, seg.substring(0, idx));
            }
        }
        // The edited segment list has to be written back for the changes to reach the built URI.
        uriBuilder.setPathSegments(segments);
        return uriBuilder.build();
    }

    /**
     * Returns true when the request may continue unchanged, either because it is not a file URL or
     * because its folder is whitelisted, and false when it should be redirected. It throws
     * IOException when the whitelist is empty or the URL cannot be turned into a path.
     */
    private boolean validateFileProtocol(@NotNull RequestPaused event) throws IOException {
        // The prefix test ignores case, so "FILE:" is treated as a file request too; the URL is
        // parsed into a path with its original case.
        final String requestUrl = event.request.url;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Fetch: Validating file protocol for resource type '{}' and request URL '{}'", event.resourceType, requestUrl);
        }
        if (!StringUtils.startsWithIgnoreCase(requestUrl, "file")) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Fetch: No file protocol requests, continuing fetch");
            }
            return true;
        }

        // A document without path whitelisting cannot request any file resources
        if (socketService.getChromiumSettings().isWhitelistEmpty()) {
            throw new IOException("Fetch: Base file URL is not whitelisted, aborting fetch");
        }

        try {
            final Path pathRequest = Paths.get(createURI(requestUrl)).getParent();
            // Check if requested path is also whitelisted, only check folder containing file
            if (socketService.getChromiumSettings().isWhiteListed(pathRequest)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Fetch: Same base path as document, continuing fetch");
                }
                return true;
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Fetch: Different base path than document, aborting fetch");
            }
            return false;
        } catch (Exception ex) {
            throw new IOException("Unable to parse request URL: " + requestUrl, ex);
        }
    }

    void handleFetch(@NotNull RequestPaused event) {
        try {
            final boolean continueRequestUnmodified = validateFileProtocol(event);
            // A null parameter map continues the request as it is; DISABLE_URL_MAP redirects it to
            // the blocked page.
            Fetch.createInstance(socketService).continueRequest(event.requestId, continueRequestUnmodified ? null : DISABLE_URL_MAP);
        } catch (IOException | InterruptedException ex) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Fetch: Unable to continue fetch request, aborting now", ex);
            }
            // Every pending command is failed before the paused request is failed, so callers
            // waiting on a command are released even if failRequest itself throws.
            abort();
            try {
                // Try to fail, but may have already been aborted
                Fetch.createInstance(socketService).failRequest(event.requestId);
            } catch (Exception ignore) {
            }
        }
    }

    void handleLog(@NotNull EntryAdded event) {
        responseCollector.addLogEvent(event);
    }

    void handleNetwork(@NotNull NetworkEvent event) {
        responseCollector.addNetworkEvent(event);
    }

    /**
     * Extracts the result, error or method message.
     *
     * @return Message or null, if the message type cannot be determined
     */
    @Nullable
    private Message handleMessage(@Nullable String message) throws JsonSyntaxException {
        // Returns null for empty input, and for a message that has an id but neither a result nor
        // an error. The id check runs first, so a message with both an id and a method is treated
        // as a reply.
        if (message == null || message.isEmpty()) {
            return null;
        }
        final JsonObject jsonObject = gson.fromJson(message, JsonObject.class);
        if (jsonObject.has("id")) {
            if (jsonObject.has("result")) {
                return gson.fromJson(message, ResultResponse.class);
            } else if (jsonObject.has("error")) {
                return gson.fromJson(message, ErrorResponse.class);
            }
            return null;
        }
        if (jsonObject.has("method")) {
            return gson.fromJson(message, Method.class);
        }
        return null;
    }

    /**
     * Checks the event if a target crashes or is detached. In this case an error is passed to the referenced command.
     *
     * @return True if the event is marked as target detached or crashed, therefore, should be omitted
     */
    private boolean isCrashEvent(@NotNull Method method) {
        // Only the two Inspector methods count, compared case-insensitively; any other method
        // returns false and continues through normal routing.
        if (!method.getMethod().equalsIgnoreCase("Inspector.targetCrashed")
                && !method.getMethod().equalsIgnoreCase("Inspector.detached")) {
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Response handler has received crash event: {}", method);
        }
        String reason = "";
        if (method.getParams() != null) {
            final JsonElement jsonElement = method.getParams().get("reason");
            // getAsString throws if "reason" is not a primitive; that exception is caught by
            // onMessage as an unexpected error.
            reason = jsonElement != null ? jsonElement.getAsString() : "";
        }
        // The error text is the method name, followed by ": " and the reason when one is present.
        // For example, "Inspector.detached" with no reason gives just "Inspector.detached".
        updateCommand(ErrorResponse.create(
                (method.getMethod().isEmpty() ? "<unknown method>" : method.getMethod())
                        + (StringUtils.isEmpty(reason) ? "" : ": " + reason)
        ));

        return true;
    }

    @Override
    public void onMessage(String message) {
        try {
            // Cannot determine message type unambiguously so we handle this by ourselves.
            final Message messageObject = handleMessage(message);
            if (messageObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) messageObject;
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Response handler has received error: {}", errorResponse);
                }
                updateCommand(errorResponse);
                return;
            }
            if (messageObject instanceof ResultResponse) {
                final ResultResponse resultResponse = (ResultResponse) messageObject;
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Response handler has received result: {}", resultResponse);
                }
                updateCommand(resultResponse);
                return;
            }
            if (messageObject instanceof Method) {
                final Method method = (Method) messageObject;

                // Check for failed responses, crashes or detached targets
                if (isCrashEvent(method)) {
                    return;
                }

                // Iterate event handlers
                for (final EventHandler<?, ?> event : eventHandlers) {
                    final EventHandler.State state = event.handle(method.getMethod(), method.getParams());
                    switch (state) {
                        case HANDLED:
                            // Forwarding via instanceof, no generic type casting possible due to "erasure"
                            if (event.getEventData() instanceof NetworkEvent) {
                                handleNetwork((NetworkEvent) event.getEventData());
                                return;
                            }
                            if (event.getEventData() instanceof EntryAdded) {
                                handleLog((EntryAdded) event.getEventData());
                                return;
                            }
                            if (event.getEventData() instanceof ExceptionThrown) {
                                handleRuntime((ExceptionThrown) event.getEventData());
                                return;
                            }
                            if (event.getEventData() instanceof RequestPaused) {
                                // RequestPaused must always be answered through handleFetch, which
                                // either continues or fails the paused request.
                                handleFetch((RequestPaused) event.getEventData());
                            }
                            return;
                        default:
                            break;
                    }
                }
                // Checked only after no handler claimed the method, so an event that a handler
                // handles never signals a waiting command.
                if (isAwaitedEvent(method)) {
                    return;
                }
                // An unmatched method falls out of this branch and is logged again as an unknown
                // message below.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Response handler with unhandled event: {}\n{}", method.getMethod(), message);
                }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Response handler has found an unknown message: {}", message);
            }
        } catch (JsonSyntaxException ex) {
            // Malformed JSON is reported through updateCommand as an error instead of being thrown
            // back to the websocket container.
            LOGGER.debug("Response handler is unable to unmarshal message: {}", message, ex);
            updateCommand(ErrorResponse.create("Unable to unmarshall message"));
        } catch (Exception ex) {
            LOGGER.error("Response handler crashed with unknown error: {}", message, ex);
            updateCommand(ErrorResponse.create("Unexpected error"));
        }
    }

    /**
     * Error codes not covered: <ul>
     * <li>ERR_DISCARDED</li>
     * <li>ERR_UNEXPECTED_PROXY_AUTH</li>
     * <li>ERR_CERT_CONTAINS_ERRORS</li>
     * <li>ERR_CERT_NO_REVOCATION_MECHANISM</li>
     * <li>ERR_CERT_UNABLE_TO_CHECK_REVOCATION</li>
     * <li>ERR_CERT_NON_UNIQUE_NAME</li>
     * <li>ERR_CERT_VALIDITY_TOO_LONG</li>
     * <li>ERR_CERT_REVOKED</li>
     * <li>ERR_CERT_INCORRECT_USAGE</li>
     * <li>ERR_ADDRESS_INVALID</li>
     * <li>ERR_ADDRESS_UNREACHABLE</li>
     * <li>ERR_ALTERED</li>
     * <li>ERR_SSL_HANDSHAKE_NOT_COMPLETED</li>
     * <li>ERR_SSL_BAD_RECORD_MAC_ALERT</li>
     * <li>ERR_PROXY_AUTH_UNSUPPORTED</li>
     * <li>ERR_SOCKS_CONNECTION_HOST_UNREACHABLE</li>
     * <li>ERR_SOCKS_CONNECTION_FAILED</li>
     * <li>ERR_DELETED</li>
     * <li>ERR_HTTP2_PUSHED_STREAM_NOT_AVAILABLE</li>
     * <li>ERR_HTTP2_CLAIMED_PUSHED_STREAM_RESET_BY_SERVER</li>
     * <li>ERR_TOO_MANY_RETRIES</li>
     * <li>ERR_PRIVATE_KEY_EXPORT_FAILED</li>
     * <li>ERR_BAD_SSL_CLIENT_AUTH_CERT</li>
     * <li>ERR_CLIENT_AUTH_CERT_NOT_IN_DATABASE</li>
     * <li>ERR_CERT_VERIFIER_CHANGED</li>
     * <li>ERR_DOWNLOAD_FROZEN</li>
     * <li>ERR_WINDOWS_KERNEL_FILE_BLOCKED</li>
     * <li>ERR_HEADERS_TOO_BIG</li>
     * <li>ERR_TIMED_OUT</li>
     * </ul>
     */
    public enum NetError {
        /**
         * Maps Chromium net error names to the HTTP status reported for them; any name not listed
         * resolves to ERR_UNKNOWN, which maps to NOT_FOUND.
         */
        ERR_UNKNOWN(Response.Status.NOT_FOUND),
        ERR_FILE_NOT_FOUND(Response.Status.NOT_FOUND),
        ERR_ABORTED(Response.Status.BAD_REQUEST),
        ERR_CONNECTION_REFUSED(Response.Status.BAD_REQUEST),
        ERR_FAILED(Response.Status.BAD_REQUEST),
        ERR_HTTP_RESPONSE_CODE_FAILURE(Response.Status.BAD_REQUEST),
        ERR_INVALID_AUTH_CREDENTIALS(Response.Status.BAD_REQUEST),
        ERR_INTERNET_DISCONNECTED(Response.Status.BAD_REQUEST),
        ERR_CERT_INVALID(Response.Status.BAD_REQUEST),
        ERR_CERT_AUTHORITY_INVALID(Response.Status.BAD_REQUEST),
        ERR_CERT_COMMON_NAME_INVALID(Response.Status.BAD_REQUEST),
        ERR_CERT_WEAK_SIGNATURE_ALGORITHM(Response.Status.BAD_REQUEST),
        ERR_CERTIFICATE_TRANSPARENCY_REQUIRED(Response.Status.BAD_REQUEST),
        ERR_CERT_DATE_INVALID(Response.Status.BAD_REQUEST);

        private final Response.Status status;

        NetError(Response.Status status) {
            this.status = status;
        }

        @NotNull
        public Response.Status getStatus() {
            return status;
        }

        /**
         * Parses a Chromium net error text; E.g.: "net::ERR_FAILED"
         */
        public static NetError fromNetError(@Nullable String netError) {
            // Example: "net::ERR_FAILED" gives ERR_FAILED with BAD_REQUEST, while a bare
            // "ERR_FAILED" has no second part and gives ERR_UNKNOWN.
            if (StringUtils.isEmpty(netError)) {
                return ERR_UNKNOWN;
            }
            // StringUtils.split treats each ':' as a separator and merges adjacent ones, so
            // "net::ERR_FAILED" becomes ["net", "ERR_FAILED"] and only the second token is used.
            final String[] error = StringUtils.split(netError, "::");
            if (error == null || error.length < 2) {
                return ERR_UNKNOWN;
            }
            return fromName(error[1]);
        }

        public static NetError fromName(@Nullable String name) {
            if (StringUtils.isEmpty(name)) {
                return ERR_UNKNOWN;
            }
            try {
                // valueOf is case-sensitive, so "err_failed" is not found and falls back to
                // ERR_UNKNOWN.
                return NetError.valueOf(name);
            } catch (IllegalArgumentException ex) {
                return ERR_UNKNOWN;
            }
        }
    }
}
