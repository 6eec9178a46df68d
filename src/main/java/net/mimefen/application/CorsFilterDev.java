/*
 * Handles CORS for JAX-RS requests, controlled by the mimefen.useCORSFilter system property read
 * once at class load. The pre-matching request filter answers each preflight, an OPTIONS request
 * with an Origin header, with 204 before any resource is matched. The response filter also runs on
 * those aborted responses. Only when the property is true does it add the allow headers, echoing
 * the caller's origin.
 */
package net.mimefen.application;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.container.PreMatching;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Provider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds additional header information for CORS requests
 */
@Provider
@PreMatching
public class CorsFilterDev implements ContainerRequestFilter, ContainerResponseFilter
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CorsFilterDev.class);

    /**
     * Shared by all instances, so the startup message is logged at most once.
     */
    private static final AtomicBoolean SHOW_MESSAGE = new AtomicBoolean(true);

    private static final boolean IS_USE_CORS_FILTER = "true".equalsIgnoreCase(System.getProperty("mimefen.useCORSFilter"));

    /**
     * Instantiates the CORS filter
     */
    public CorsFilterDev()
    {
        // log only once, for the first instance of the filter
        if (SHOW_MESSAGE.getAndSet(false) && IS_USE_CORS_FILTER)
        {
            LOGGER.info("Using CORS filter");
        }
    }

    private static boolean isPreflightRequest(ContainerRequestContext request)
    {
        // The method is compared case-insensitively; a request without Origin is never a
        // preflight.
        return request.getHeaderString("Origin") != null && request.getMethod().equalsIgnoreCase("OPTIONS");
    }

    @Override
    public void filter(ContainerRequestContext request)
    {
        if (isPreflightRequest(request))
        {
            if (IS_USE_CORS_FILTER)
            {
                request.abortWith(Response.status(Response.Status.NO_CONTENT).build());
            }
            else
            {
                // With the property off, preflights still end here, carrying an empty allowed
                // origin instead of the echoed one.
                request.abortWith(Response.status(Response.Status.NO_CONTENT).header("Access-Control-Allow-Origin", "").build());
            }
        }
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
    {
        String origin = requestContext.getHeaderString("Origin");
        if (IS_USE_CORS_FILTER && origin != null)
        {
            // Echoes the request origin rather than a wildcard, together with allowed credentials.
            responseContext.getHeaders().add("Access-Control-Allow-Origin", origin);
            responseContext.getHeaders().add("Access-Control-Allow-Credentials", "true");

            if (isPreflightRequest(requestContext))
            {
                // Lets the browser cache the preflight answer for 60 seconds.
                responseContext.getHeaders().add("Access-Control-Max-Age", "60");
                responseContext.getHeaders().add("Access-Control-Allow-Headers",
                        "Content-Length,Content-Type,Accept,Authorization,X-Requested-With, Origin, Access-Control-Request-Method"
                                + ", Access-Control-Request-Headers, Token, Range, If-Modified-Since");
                responseContext.getHeaders().add("Access-Control-Expose-Headers", "Content-Range, Content-Length");
                responseContext.getHeaders().add("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS, HEAD");
            }
        }
    }
}
