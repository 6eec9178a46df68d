package net.mimefen.system.configuration;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mimefen.server.worker.converter.bridges.sharepoint.SharePointSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The authenticator of the JVM (installed by the configuration): answers the login requests of servers the program
 * calls with the credentials set up for them, such as the SharePoint bridge. Other requests get no credentials.
 */
public class DefaultAuthenticator extends Authenticator {

    /**
     * Concurrent because bridges register credentials while other threads may be asking for them.
     */
    private final Map<String, PasswordAuthentication> authentications = new ConcurrentHashMap<>();

    DefaultAuthenticator() {
    }

    @NotNull
    private static String key(@Nullable String host, int port) {
        // The host is lower-cased so that "Host.Local" and "host.local" match. A null host gives
        // the key "null:<port>".
        return String.valueOf(host).toLowerCase() + ":" + port;
    }

    /**
     * Registers the credentials of the SharePoint bridge for the host and port of its URL.
     *
     * @param sharePointSettings the settings of the bridge
     */
    public void addAuthentication(@NotNull SharePointSettings sharePointSettings) {
        URL url = sharePointSettings.getConverterURL();
        if (url != null) {
            // A URL without a port reports -1. It is replaced by the default of its scheme, e.g.
            // 443 for https, to match the port the request reports.
            authentications.put(key(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort()),
                    sharePointSettings.getPasswordAuthentication());
        }
    }

    @Override
    @Nullable
    protected PasswordAuthentication getPasswordAuthentication() {
        // Only login requests of target servers are answered. Proxy login requests get nothing
        // here.
        if (getRequestorType() != RequestorType.SERVER) {
            return null;
        }
        return authentications.get(key(getRequestingHost(), getRequestingPort()));
    }
}
