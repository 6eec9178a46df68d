package net.mimefen.ws.rest.exception;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.ws.rest.helper.RestfulHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Error of a REST call. It carries a {@link Result} and the HTTP status of the answer, which Jersey
 * sends as it is: an {@link ExceptionBean} in JSON, not to be cached (as the
 * CustomJsonExceptionMapper answers a body that cannot be read).
 */
public class WebserviceException extends WebApplicationException {

    private static final long serialVersionUID = 1L;

    /**
     * An unknown error, answered with 400.
     */
    public WebserviceException() {
        // Delegates down to the Result constructor, so even an unknown error answers 400 with a
        // JSON body.
        this(Result.build(Error.UNKNOWN_EXCEPTION));
    }

    /**
     * The error of the Result, answered with 400.
     */
    public WebserviceException(@NotNull Result result) {
        this(result, Response.Status.BAD_REQUEST);
    }

    public WebserviceException(@NotNull Result result, @NotNull Response.Status status) {
        // Message and cause also go to the exception itself, so logs see them. The response is
        // built here and Jersey sends it unchanged, with the error body and headers that prevent
        // caching.
        super(result.getMessage(), result.getException(), Response.status(status)
                .type(MediaType.APPLICATION_JSON_TYPE)
                .entity(new ExceptionBean(result))
                .cacheControl(RestfulHelper.getCacheControl(false))
                .header(HttpHeaders.EXPIRES, RestfulHelper.getHttpHeaderDate(-1000))
                .header(HttpHeaders.LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(0))
                .build());
    }
}
