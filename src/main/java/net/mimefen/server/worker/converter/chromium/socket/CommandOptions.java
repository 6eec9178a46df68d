package net.mimefen.server.worker.converter.chromium.socket;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a Command sends and waits for: the socket, the CDP method and its params, whether a response
 * is awaited, an event to wait for after the response, and the timeout.
 */
public class CommandOptions {

    /**
     * Milliseconds a command waits for its response (and event) unless setTimeout is used.
     */
    public static final int DEFAULT_TIMEOUT = 60000;

    private final SocketService socketService;
    private final String method;
    private final boolean waitForResponse;
    /**
     * The map is kept as given, not copied. It is turned into JSON only when the command is sent.
     */
    private Map<String, Object> params = new HashMap<>();
    @Nullable
    private String event;
    /**
     * This is also the total budget for the response and the event together, because Command
     * measures both against one deadline.
     */
    private int timeout = DEFAULT_TIMEOUT;

    private CommandOptions(@NotNull SocketService socketService, @NotNull String method, boolean waitForResponse) {
        this.socketService = socketService;
        this.method = method;
        this.waitForResponse = waitForResponse;
    }

    /**
     * Options of a command that waits for its response.
     */
    @NotNull
    public static CommandOptions create(@NotNull SocketService socketService, @NotNull String method) {
        return new CommandOptions(socketService, method, true);
    }

    /**
     * Options of a command that is only sent; its response is ignored.
     */
    @NotNull
    public static CommandOptions createNoResponse(@NotNull SocketService socketService, @NotNull String method) {
        return new CommandOptions(socketService, method, false);
    }

    /**
     * A null map sends empty params.
     */
    @NotNull
    public CommandOptions setParams(@Nullable Map<String, Object> params) {
        this.params = params == null ? new HashMap<>() : params;
        return this;
    }

    /**
     * Event (e.g. "Page.loadEventFired") that must arrive after the response before the command is
     * done.
     */
    @NotNull
    public CommandOptions setEvent(@Nullable String event) {
        // A null event, the default, means the command is done once its response arrives.
        this.event = event;
        return this;
    }

    /**
     * @param timeout milliseconds
     */
    @NotNull
    public CommandOptions setTimeout(int timeout) {
        // The value is not checked. Zero or less makes the response wait end at once unless the
        // response is already in.
        this.timeout = timeout;
        return this;
    }

    @NotNull
    SocketService getSocketService() {
        return socketService;
    }

    @NotNull
    String getMethod() {
        return method;
    }

    boolean isWaitForResponse() {
        return waitForResponse;
    }

    @NotNull
    Map<String, Object> getParams() {
        return params;
    }

    @Nullable
    String getEvent() {
        return event;
    }

    int getTimeout() {
        return timeout;
    }
}
