/*
 * Builds a POST request that carries a byte payload and an optional content type, both fixed at
 * construction and handed back unchanged by the getters.
 */
package net.mimefen.server.worker.converter.http.request;

import java.net.URI;

import net.mimefen.server.worker.converter.http.HTTPMethod;
import net.mimefen.server.worker.converter.http.HTTPOptions;

import org.apache.hc.core5.http.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HTTP POST request with a payload.
 */
public class HTTPPostRequest extends HTTPRequest {

    /**
     * The caller's array itself is kept and returned, so later changes to that array show through
     * here.
     */
    private final byte[] entity;
    @Nullable
    private final ContentType contentType;

    /**
     * @param contentType content type of the payload, null if unknown
     */
    public HTTPPostRequest(@NotNull URI uri, @NotNull HTTPOptions options, byte @NotNull [] entity, @Nullable ContentType contentType) {
        // The base class records POST in the response it creates.
        super(HTTPMethod.POST, uri, options);
        this.entity = entity;
        this.contentType = contentType;
    }

    public byte @NotNull [] getEntity() {
        return entity;
    }

    @Nullable
    public ContentType getContentType() {
        return contentType;
    }
}
