package net.mimefen.server.worker.converter.http.request;

import java.net.URI;

import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.jetbrains.annotations.NotNull;

/**
 * A request executed by the HTTPRequestPool. Each request owns the one response object that the
 * pool fills when the request has finished.
 */
public abstract class HTTPRequest {

    private final URI uri;
    private final HTTPOptions options;
    private final HTTPResponse response;

    protected HTTPRequest(@NotNull HTTPMethod httpMethod, @NotNull URI uri, @NotNull HTTPOptions options) {
        this.uri = uri;
        this.options = options;
        // The response is created here from the method and URI, so it exists before the request
        // runs. Every call to getResponse returns this same object.
        this.response = new HTTPResponse(httpMethod, uri, null);
    }

    @NotNull
    public URI getUri() {
        return uri;
    }

    @NotNull
    public HTTPOptions getOptions() {
        return options;
    }

    @NotNull
    public HTTPResponse getResponse() {
        return response;
    }
}
