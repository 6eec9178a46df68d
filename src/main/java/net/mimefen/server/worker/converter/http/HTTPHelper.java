package net.mimefen.server.worker.converter.http;

import jakarta.ws.rs.core.UriBuilder;

import java.net.URI;
import java.net.URISyntaxException;

import javax.net.ssl.SSLHandshakeException;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.request.HTTPDeleteRequest;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPostRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPutRequest;
import net.mimefen.server.worker.converter.http.request.HTTPRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HTTPHelper {

    /**
     * Download the content from the given url and return as a b64 encoded string.
     *
     * @param httpGetRequest to download
     * @return downloaded image as b64 encoded string
     */
    @NotNull
    public static String downloadImageBASE64(@NotNull HTTPGetRequest httpGetRequest) throws ResultException {
        HTTPResponse response = HTTPHelper.execute(httpGetRequest);
        return response.getPayloadAsInlineImage();
    }

    /**
     * Request information by HTTP GET
     *
     * @param httpGetRequest the request configuration to execute
     * @return response of the server
     */
    @NotNull
    public static HTTPResponse get(HTTPGetRequest httpGetRequest) throws ResultException {
        return HTTPHelper.execute(httpGetRequest);
    }

    /**
     * Send information by HTTP POST to the server
     *
     * @param httpPostRequest the requests configuration to execute
     * @return response of the server
     */
    @NotNull
    public static HTTPResponse post(HTTPPostRequest httpPostRequest) throws ResultException {
        return HTTPHelper.execute(httpPostRequest);
    }

    /**
     * Upload information by HTTP PUT
     *
     * @param httpPutRequest the request configuration to execute
     * @return response of the server
     */
    @NotNull
    public static HTTPResponse put(HTTPPutRequest httpPutRequest) throws ResultException {
        return HTTPHelper.execute(httpPutRequest);
    }

    /**
     * Delete information by HTTP DELETE
     *
     * @param httpDeleteRequest the request configuration to execute
     * @return response of the server
     */
    @NotNull
    public static HTTPResponse delete(HTTPDeleteRequest httpDeleteRequest) throws ResultException {
        return HTTPHelper.execute(httpDeleteRequest);
    }

    /**
     * Execute the request.
     * @param httpRequest the request to execute
     * @return the response from the server
     * @throws ResultException in case of an error
     */
    @NotNull
    private static HTTPResponse execute(@NotNull HTTPRequest httpRequest) throws ResultException {
        // Each call builds its own pool from the request's options and closes it on exit, so no
        // connection state is shared between calls.
        try (HTTPRequestPool service = new HTTPRequestPool(httpRequest.getOptions())) {
            service.addRequest(httpRequest);
            // join() blocks until the pool has run the request, so the response read below is
            // complete by the time it is checked.
            service.join();
            // A failed transfer is reported through the response's throwable rather than thrown,
            // so it has to be converted into a ResultException here.
            if (httpRequest.getResponse().getThrowable() != null) {
                Throwable t = httpRequest.getResponse().getThrowable();
                String cause = "";
                if (t != null) {
                    // Only an SSL handshake failure one level down contributes its message; any
                    // other cause leaves the added message as the empty string.
                    if (t.getCause() instanceof SSLHandshakeException) {
                        cause = t.getCause().getMessage();
                    }
                    throw new ResultException(
                            Result.build(Error.UNABLE_TO_LOAD_CONTENT_FROM_URI, t)
                                  .addMessage(cause)
                                  .addParameter(httpRequest.getUri().toString())
                    );
                } else {
                    // This branch is reached only if the throwable changes between the two reads,
                    // because the outer check already saw it non-null.
                    throw new ResultException(
                            Result.build(Error.UNABLE_TO_LOAD_CONTENT_FROM_URI)
                                  .addParameter(httpRequest.getUri().toString())
                    );
                }
            }
            // The response is returned only after the pool has been joined with no throwable; the
            // status code is not checked, so error statuses come back as normal responses.
            return httpRequest.getResponse();
        }
    }

    /**
     * Create a URI from the given string
     *
     * @param url string
     * @return URI an URI instance
     */
    @NotNull
    public static URI createURI(@Nullable String url) throws URISyntaxException {
        try {
            if ((url == null) || url.isEmpty()) {
                // Null and empty input both yield an empty relative URI instead of an exception.
                return UriBuilder.fromUri("").build();
            }
            return UriBuilder.fromUri(url).build();
        } catch (IllegalArgumentException ex) {
            // UriBuilder reports malformed input as IllegalArgumentException, which is rethrown as
            // the checked URISyntaxException declared here. A null url is reported with a fixed
            // placeholder text because URISyntaxException rejects a null input.
            throw new URISyntaxException(url == null ? "URI is null" : url, ex.getMessage());
        }
    }

}
