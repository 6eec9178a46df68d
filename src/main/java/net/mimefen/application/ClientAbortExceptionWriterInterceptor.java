/*
 * Lets every response entity write go through but absorbs failures caused by the client closing
 * the connection. If any exception in the cause chain is a ClientAbortException, it is logged as a
 * warning and the write ends quietly; otherwise the original throwable is rethrown. Priority 1
 * places this interceptor ahead of interceptors with larger priority values.
 */
package net.mimefen.application;

import jakarta.annotation.Priority;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.ext.Provider;
import jakarta.ws.rs.ext.WriterInterceptor;
import jakarta.ws.rs.ext.WriterInterceptorContext;

import java.io.IOException;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Priority(1)
public class ClientAbortExceptionWriterInterceptor implements WriterInterceptor {

    private static final Logger LOGGER
            = LoggerFactory.getLogger(ClientAbortExceptionWriterInterceptor.class);

    @Context
    private HttpServletRequest servletRequest;

    @Override
    public void aroundWriteTo(final WriterInterceptorContext context)
            throws IOException {
        // Catching Throwable and rethrowing t still fits the IOException clause, because t is
        // effectively final and proceed declares only IOException, so errors and runtime
        // exceptions propagate as they were.
        try {
            context.proceed();
        } catch (Throwable t) {
            Throwable cause = t;
            // Walks the getCause links, so an abort wrapped inside another exception is still
            // found; the loop ends at the first null cause.
            while (cause != null) {
                // check if it is an "org.apache.catalina.connector.ClientAbortException"
                if (cause instanceof ClientAbortException) {
                    String requestTarget = servletRequest == null
                            ? "" : servletRequest.getRequestURI();
                    String requestMethod = servletRequest == null
                            ? "" : servletRequest.getMethod();
                    String requestIp = servletRequest == null
                            ? "" : servletRequest.getRemoteAddr();
                    LOGGER.warn("An I/O error occurred while writing to the output stream for a response to '{}' and the request '{}' (Cause: {})",
                            requestIp,
                            (StringUtils.isEmpty(requestMethod)
                                    ? "" : requestMethod + " ") + requestTarget,
                            cause.getMessage());
                    return;
                }
                cause = cause.getCause();
            }
            // if we do not want to catch the exception, we need to re-throw it.
            throw t;
        }
    }
}
