/*
 * Builds a request with method GET for a URI and its options; the base class also records GET in
 * the response it creates.
 */
package net.mimefen.server.worker.converter.http.request;

import java.net.URI;

import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP GET request.
 */
public class HTTPGetRequest extends HTTPRequest {

    public HTTPGetRequest(@NotNull URI uri, @NotNull HTTPOptions options) {
        super(HTTPMethod.GET, uri, options);
    }
}
