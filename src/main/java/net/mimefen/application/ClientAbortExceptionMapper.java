/*
 * Turns a ClientAbortException thrown while a JAX-RS request is handled into a 499 plain-text
 * response that caches must not keep, and logs a warning describing the request. The details come
 * from the request injected through @Context; if that request is missing, the log line leaves them
 * out.
 */
package net.mimefen.application;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClientAbortException mapper.
 *
 * <p>When the website is closed during the request (aborts the connection),
 * a {@link ClientAbortException} is thrown. This mapper will catch the
 * exception and send a status code 499. This inofficial code means that the
 * connection was closed.
 */
@Provider
public class ClientAbortExceptionMapper
        implements ExceptionMapper<ClientAbortException> {

    private static final Logger LOGGER
            = LoggerFactory.getLogger(ClientAbortExceptionMapper.class);
    /**
     * One shared instance, configured once in the static block and attached to every response; it
     * is not changed after class initialization.
     */
    private static final CacheControl CACHE_CONTROL_NO_CACHE
            = new CacheControl();

    static {
        CACHE_CONTROL_NO_CACHE.setNoCache(true);
        CACHE_CONTROL_NO_CACHE.setNoStore(true);
        CACHE_CONTROL_NO_CACHE.setPrivate(true);
        CACHE_CONTROL_NO_CACHE.setMustRevalidate(true);
    }

    @Context
    private HttpServletRequest servletRequest;

    @SuppressWarnings({"java:S2209"})
    @Override
    public Response toResponse(final ClientAbortException e) {
        String requestTarget = "";
        String requestIp = "";
        String requestMethod = "";
        if (servletRequest != null) {
            requestTarget = servletRequest.getRequestURI();
            requestMethod = servletRequest.getMethod();
            requestIp = servletRequest.getRemoteAddr();
        }

        // log
        LOGGER.warn("A client {}has aborted the connection. The request {}is not complete and therefore will not be processed (Cause: {})",
                (StringUtils.isEmpty(requestIp) ? "" : "from '" + requestIp + "' "),
                (StringUtils.isEmpty(requestTarget) ? "" : "'" + (StringUtils.isEmpty(requestMethod) ? "" : requestMethod + " ") + requestTarget + "' "),
                e.getMessage());

        // create response with custom status code
        return Response.status(499)
                .cacheControl(CACHE_CONTROL_NO_CACHE)
                .entity("Unfortunately, the application cannot process the "
                        + "request at this time because the client has "
                        + "aborted the connection.")
                .type(MediaType.TEXT_PLAIN_TYPE)
                .build();
    }
}
