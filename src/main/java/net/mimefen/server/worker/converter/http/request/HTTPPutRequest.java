/*
 * Builds a PUT request with a byte payload whose media type starts as octet stream and can be
 * replaced through setMediaType.
 */
package net.mimefen.server.worker.converter.http.request;

import java.net.URI;

import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;

import org.apache.hc.core5.http.ContentType;
import org.jetbrains.annotations.NotNull;

/**
 * HTTP PUT request with a payload, sent as octet stream unless another media type is set.
 */
public class HTTPPutRequest extends HTTPRequest {

    /**
     * The caller's array is kept without copying, and the getter returns that same array.
     */
    private final byte[] entity;
    /**
     * Starts non-null, so a request whose type is never set still reports octet stream.
     */
    private ContentType mediaType = ContentType.APPLICATION_OCTET_STREAM;

    public HTTPPutRequest(@NotNull URI uri, @NotNull HTTPOptions options, byte @NotNull [] entity) {
        super(HTTPMethod.PUT, uri, options);
        this.entity = entity;
    }

    public byte @NotNull [] getEntity() {
        return entity;
    }

    @NotNull
    public ContentType getMediaType() {
        return mediaType;
    }

    public void setMediaType(@NotNull ContentType mediaType) {
        this.mediaType = mediaType;
    }
}
