package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.databind.JsonMappingException;

import jakarta.annotation.Priority;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.ExceptionBean;
import net.mimefen.ws.rest.helper.RestfulHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Turns every Jackson mapping failure in a request body into a 400 response carrying an
 * ExceptionBean, instead of the default error handling. Its priority puts it before the mapper of
 * the same exception that JacksonFeature registers.
 */
@Provider
@Priority(1)
public class CustomJsonExceptionMapper implements ExceptionMapper<JsonMappingException> {

    /**
     * Marks the error response as non-cacheable: Expires is set in the past and Last-Modified to
     * now.
     */
    private @NotNull Response modifyResponse(@NotNull Response.ResponseBuilder responseBuilder) {
        return responseBuilder
                .cacheControl(RestfulHelper.getCacheControl(false))
                .header(HttpHeaders.EXPIRES, RestfulHelper.getHttpHeaderDate(-1000))
                .header(HttpHeaders.LAST_MODIFIED, RestfulHelper.getHttpHeaderDate(0))
                .build();
    }

    @Override
    public Response toResponse(JsonMappingException exception) {
        Response.ResponseBuilder responseBuilder = Response.status(Response.Status.BAD_REQUEST);
        // The exception message is added as a parameter so the client sees which part of the JSON
        // failed to map.
        ExceptionBean exceptionBean = new ExceptionBean(
                Result.build(net.mimefen.result.Error.ADMIN_CONFIG_SERVER_UPDATE_ERROR, exception).addParameter(exception.getMessage())
        );
        responseBuilder.entity(exceptionBean);
        return modifyResponse(responseBuilder);
    }
}
