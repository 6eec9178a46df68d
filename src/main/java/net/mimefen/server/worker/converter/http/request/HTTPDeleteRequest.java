/*
 * Builds a request with method DELETE for a URI and its options; the base class also records
 * DELETE in the response it creates.
 */
package net.mimefen.server.worker.converter.http.request;

import java.net.URI;

import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP DELETE request.
 */
public class HTTPDeleteRequest extends HTTPRequest {

    public HTTPDeleteRequest(@NotNull URI uri, @NotNull HTTPOptions options) {
        super(HTTPMethod.DELETE, uri, options);
    }
}
