/*
 * Static helpers for REST resources: useSeeOther reads CORS attributes set on the servlet request
 * to decide whether a redirect fits, and buildSeeOtherUrl builds its target from the request's
 * base URI and query. The date and cache-control helpers stand apart from these and keep no state
 * beyond constants.
 */
package net.mimefen.ws.rest.helper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.mimefen.pdf.sub.PDFPassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper methods for REST-Services
 */
public final class RestfulHelper {

    private final static String RFC1123_DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";
    private final static TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");
    private static final Logger LOGGER = LoggerFactory.getLogger(RestfulHelper.class);

    private RestfulHelper() {
    }

    /**
     * Returns false only when both CORS attributes are present, the request is marked as CORS and
     * its type is "actual" or "simple". In every other case, including a non-CORS request or
     * missing attributes, it returns true.
     */
    public static boolean useSeeOther(HttpServletRequest servletRequest) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CORS {}={}", "cors.isCorsRequest", servletRequest.getAttribute("cors.isCorsRequest"));
            LOGGER.debug("CORS {}={}", "cors.request.origin", servletRequest.getAttribute("cors.request.origin"));
            LOGGER.debug("CORS {}={}", "cors.request.type", servletRequest.getAttribute("cors.request.type"));
            LOGGER.debug("CORS {}={}", "cors.request.headers", servletRequest.getAttribute("cors.request.headers"));
        }

        Object attrIsCorsRequest = servletRequest.getAttribute("cors.isCorsRequest");
        Object attrRequestType = servletRequest.getAttribute("cors.request.type");

        if (attrIsCorsRequest != null && attrRequestType != null) {
            boolean isCorsRequest = (boolean) attrIsCorsRequest;
            if (!isCorsRequest) return true;
            return !(attrRequestType.equals("actual") || attrRequestType.equals("simple"));
        }
        return true;
    }

    /**
     * Host, scheme and port are replaced from url when it is given, while the base path is kept
     * and path is appended. url.getPort() is -1 when the URL names no port, and that value clears
     * the port on the builder.
     */
    public static URI buildSeeOtherUrl(@NotNull UriInfo uriInfo,
                                       @Nullable URL url,
                                       @Nullable String path,
                                       @Nullable String loginData,
                                       @Nullable PDFPassword pdfPassword) {
        MultivaluedMap<String, String> queryParameters = uriInfo.getQueryParameters();

        UriBuilder uriBuilder = uriInfo.getBaseUriBuilder();
        if (url != null) {
            uriBuilder.host(url.getHost());
            if (loginData != null && !loginData.isEmpty()) uriBuilder.userInfo(loginData);
            uriBuilder.scheme(url.getProtocol());
            uriBuilder.port(url.getPort());
        }
        if (path != null) uriBuilder = uriBuilder.path(path);
        if (queryParameters != null && queryParameters.size() > 0) {
            for (String key : queryParameters.keySet()) {
                // Each value of the parameter is re-added as it is.
                for (String token : queryParameters.get(key)) {
                    // A password parameter, matched case-insensitively, is sent with the PDF user
                    // password in place of its request value when a user password is set.
                    if (key.equalsIgnoreCase("password")
                            && pdfPassword != null
                            && pdfPassword.isUserSet())
                        token = pdfPassword.getUser();
                    uriBuilder.queryParam(key, token);
                }
            }
        }
        return uriBuilder.build();
    }

    public static String getHttpHeaderDate(int offset) {
        return getHttpHeaderDate(null, offset);
    }

    /**
     * Offset is in milliseconds and is added to the passed Date object itself. For example, offset
     * 3600000 at the epoch gives "Thu, 01 Jan 1970 01:00:00 GMT". A new formatter is made on each
     * call, so no SimpleDateFormat is shared between threads.
     */
    public static String getHttpHeaderDate(@Nullable Date date, int offset) {
        Date currentDate = (date == null ? new Date() : date);
        if (offset != 0) currentDate.setTime(currentDate.getTime() + offset);
        final SimpleDateFormat httpHeaderDateFormat = new SimpleDateFormat(RFC1123_DATE_FORMAT_PATTERN, Locale.US);
        httpHeaderDateFormat.setTimeZone(timeZoneGMT);
        return httpHeaderDateFormat.format(currentDate);
    }

    /**
     * With useModifiedDate the response may be kept privately but must be revalidated. Otherwise
     * caching is forbidden outright with no-cache, no-store, max-age 0 and proxy-revalidate.
     */
    public static CacheControl getCacheControl(boolean useModifiedDate) {
        CacheControl cacheControl = new CacheControl();
        if (useModifiedDate) {
            cacheControl.setMustRevalidate(true);
            cacheControl.setPrivate(true);
        } else {
            cacheControl.setNoCache(true);
            cacheControl.setNoStore(true);
            cacheControl.setMaxAge(0);
            cacheControl.setProxyRevalidate(true);
        }
        return cacheControl;
    }
}
