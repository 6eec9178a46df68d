package net.mimefen.server.worker.converter.http;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.request.HTTPRequest;

import org.apache.hc.client5.http.async.methods.SimpleHttpResponse;
import org.apache.hc.core5.concurrent.FutureCallback;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callback implementation to handle completion, failures, or cancellation of the submitted request
 */
public class RequestCallback implements FutureCallback<SimpleHttpResponse> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RequestCallback.class);

    private final HTTPRequest httpRequest;

    /**
     * Counted down exactly once by whichever of completed, failed or cancelled runs, so join
     * returns only after the response handler has run.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    /**
     * HTTP request callback to trigger request/response handlers
     *
     * @param httpRequest HTTP request
     *
     * @see net.mimefen.server.worker.converter.http.request.RequestResponseHandler
     */
    public RequestCallback(
        @NotNull HTTPRequest httpRequest
    ) {
        this.httpRequest = httpRequest;
    }

    private void callResponseHandler() {
        // Notify caller(s)
        try {
            // Errors from the handler are swallowed so they never reach the async client, and the
            // latch is still released in finally.
            if (httpRequest.getResponse().getEntity() != null) {
                httpRequest.getResponse().getEntity().set(httpRequest.getResponse());
            }
        } catch (Exception ex) {
            // An exception here should not be delegated to the async client
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * The request is done, and the result is ready
     *
     * @param result the result object if available
     */
    @Override
    public void completed(SimpleHttpResponse result) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Call completed: {}", result);
        }

        // The handler is notified even when reading the response fails, with the failure recorded
        // as the response throwable first.
        try {
            // Update response headers
            httpRequest.getResponse().update(result);
        } catch (IOException ex) {
            // The request URI is passed as a message parameter so the error names the address that
            // could not be read.
            httpRequest.getResponse().setThrowable(new ResultException(Result.build(
                net.mimefen.result.Error.UNABLE_TO_LOAD_CONTENT_FROM_URI, ex).addParameter(httpRequest.getUri().toString())));
        } finally {
            callResponseHandler();
        }
    }

    /**
     * The request was failed with the specified exception
     *
     * @param ex the cause
     */
    public void failed(Exception ex) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Error executing HTTP request", ex);
        }

        try {
            httpRequest.getResponse().setThrowable(ex);
        } finally {
            callResponseHandler();
        }
    }

    /**
     * The request was cancelled
     */
    public void cancelled() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("HTTP request execution cancelled");
        }

        // A cancellation records no throwable here; join sets the CancellationException from the
        // future instead.
        callResponseHandler();
    }

    /**
     * Wait until the latch was counted down
     *
     * @throws InterruptedException if interrupted while waiting
     */
    public void join() throws InterruptedException {
        // Waits without a timeout; it returns only once one of the callback methods has run.
        countDownLatch.await();
    }

    /**
     * Returns the associated HTTP request
     *
     * @return HTTP request
     */
    @NotNull
    public HTTPRequest getHttpRequest() {
        return httpRequest;
    }

}
