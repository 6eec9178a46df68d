package net.mimefen.system.configuration;

import jakarta.servlet.http.HttpServletRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * The address under which clients reach the web application.
 */
public final class ServerURLConfiguration {

    private static final ServerURLConfiguration INSTANCE = new ServerURLConfiguration();

    private ServerURLConfiguration() {
    }

    @NotNull
    public static ServerURLConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * @param request a request to the web application
     * @return scheme, host and port the request came to, with the context path of the web application
     * @throws MalformedURLException if the request names no valid address
     */
    @NotNull
    public URL getURL(@NotNull HttpServletRequest request) throws MalformedURLException {
        // Scheme, host and port are those the container reports for this request, so clients that
        // reach the server by other names get other URLs. The root application has an empty
        // context path and gives a URL without a path.
        return new URL(request.getScheme(), request.getServerName(), request.getServerPort(), request.getContextPath());
    }
}
