package net.mimefen.server.worker.converter.chromium.socket;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.mimefen.server.worker.converter.chromium.message.ErrorResponse;
import net.mimefen.server.worker.converter.chromium.message.ResultResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One CDP command {"id", "method", "params"} sent over the socket of its options. send() registers
 * the command with the ResponseHandler, which completes it with the result or error of the same id
 * and signals the awaited event.
 */
public class Command {

    private static final Logger LOGGER = LoggerFactory.getLogger(Command.class);
    private static final Gson GSON = new Gson();

    private final CommandOptions options;
    private final int id;
    private final CountDownLatch responseLatch = new CountDownLatch(1);
    private final CountDownLatch eventLatch = new CountDownLatch(1);
    @Nullable
    private volatile ResultResponse result;
    @Nullable
    private volatile ErrorResponse error;

    private Command(@NotNull CommandOptions options) {
        this.options = options;
        this.id = options.getSocketService().createRequestId();
    }

    @NotNull
    public static Command create(@NotNull CommandOptions options) {
        return new Command(options);
    }

    /**
     * Sends the command. A command created with CommandOptions.createNoResponse returns at once;
     * otherwise it waits for the response and then for the event, if one is set. A timeout ends as
     * an error.
     */
    @NotNull
    public Command send() throws IOException, InterruptedException {
        if (!options.isWaitForResponse()) {
            sendNoResponse();
            return this;
        }
        // Registered before sending, so a fast response on the reader thread already finds the
        // command.
        options.getSocketService().getResponseHandler().addCommand(this);
        sendMessage();
        // The deadline is taken once, so the response and the event share one timeout. With 60000
        // ms and a response after 45000 ms, the event wait gets 15000 ms.
        final long deadline = System.currentTimeMillis() + options.getTimeout();
        if (!responseLatch.await(options.getTimeout(), TimeUnit.MILLISECONDS)) {
            setError(ErrorResponse.create("Timeout waiting for the response of '" + options.getMethod() + "'"));
            return this;
        }
        // An error response skips the event wait. Math.max turns an already passed deadline into a
        // zero wait.
        if (isWaitForEvent() && !hasError()
                && !eventLatch.await(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
            setError(ErrorResponse.create("Timeout waiting for the event '" + getEvent() + "' of '" + options.getMethod() + "'"));
        }
        return this;
    }

    /**
     * Sends the command without waiting; its response is dropped.
     */
    public void sendNoResponse() throws IOException {
        sendMessage();
    }

    private void sendMessage() throws IOException {
        final JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("method", options.getMethod());
        message.add("params", GSON.toJsonTree(options.getParams()));
        final String text = GSON.toJson(message);
        if (LOGGER.isDebugEnabled()) {
            // Long commands, such as those with large params, are cut to 1000 characters in the
            // debug log.
            LOGGER.debug("Socket: Sending command {}", text.length() > 1000 ? text.substring(0, 1000) + "..." : text);
        }
        // The basic remote allows one sender at a time; events are answered from the reader thread.
        synchronized (options.getSocketService().getSession()) {
            try {
                options.getSocketService().getSession().getBasicRemote().sendText(text);
            } catch (IllegalStateException ex) {
                throw new IOException("Unable to send command '" + options.getMethod() + "'", ex);
            }
        }
    }

    public boolean hasError() {
        return error != null;
    }

    @NotNull
    public String getErrorMessage() {
        // Read once into a local, so the null check and the message use the same value.
        final ErrorResponse errorResponse = error;
        return errorResponse == null ? "" : "Command '" + options.getMethod() + "' failed: " + errorResponse.getMessage();
    }

    /**
     * @throws IOException the command has no result (error or timeout)
     */
    @NotNull
    public ResultResponse getResult() throws IOException {
        final ResultResponse resultResponse = result;
        if (resultResponse == null) {
            throw new IOException(hasError() ? getErrorMessage() : "No result for command '" + options.getMethod() + "'");
        }
        return resultResponse;
    }

    public int getId() {
        return id;
    }

    public boolean isWaitForEvent() {
        return options.getEvent() != null;
    }

    @Nullable
    public String getEvent() {
        return options.getEvent();
    }

    public void signalEvent() {
        eventLatch.countDown();
    }

    public void setResult(@NotNull ResultResponse result) {
        // Stored before the countdown, so the sender that wakes sees the result.
        this.result = result;
        responseLatch.countDown();
    }

    /**
     * Also releases a wait for the event, so an aborted command returns at once.
     */
    public void setError(@NotNull ErrorResponse error) {
        // Stored before the latches are released, so a waiter that wakes sees the error.
        this.error = error;
        responseLatch.countDown();
        eventLatch.countDown();
    }
}
