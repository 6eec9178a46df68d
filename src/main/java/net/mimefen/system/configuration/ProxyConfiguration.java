package net.mimefen.system.configuration;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.starter.config.schema.application.ProxyType;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.impl.DefaultSchemePortResolver;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.routing.DefaultRoutePlanner;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The proxies of outgoing HTTP requests, as a route planner of the HTTP client: the proxies of the application
 * configuration, and the proxy a request brings itself (added with {@link #addCustomProxy(ProxyType)}), which is used
 * instead of them. The scheme of a proxy is the protocol the proxy is spoken to with. A proxy without host or port is
 * ignored; without any proxy, requests go straight to their target.
 */
public class ProxyConfiguration extends DefaultRoutePlanner {

    /**
     * Holds only usable copies, in configured order. Only the first one routes requests.
     */
    private final List<ProxyType> proxies = new ArrayList<>();

    @Nullable
    private ProxyType customProxy;

    private ProxyConfiguration() {
        // Resolves the default port of a target's scheme when a route is planned.
        super(DefaultSchemePortResolver.INSTANCE);
    }

    /**
     * @return a configuration without proxies
     */
    @NotNull
    public static ProxyConfiguration createInstance() {
        return new ProxyConfiguration();
    }

    /**
     * @param proxies the proxies of the application configuration
     * @return a configuration with these proxies
     */
    @NotNull
    public static ProxyConfiguration createInstance(@NotNull List<ProxyType> proxies) {
        ProxyConfiguration proxyConfiguration = new ProxyConfiguration();
        for (ProxyType proxy : proxies) {
            if (isUsable(proxy)) {
                // Stored as copies, so later changes to the configuration objects do not change
                // the routes.
                proxyConfiguration.proxies.add(copy(proxy));
            }
        }
        return proxyConfiguration;
    }

    /**
     * @param proxyConfiguration the configuration to copy
     * @return a copy; a proxy added to it does not reach the original
     */
    @NotNull
    public static ProxyConfiguration createInstance(@NotNull ProxyConfiguration proxyConfiguration) {
        // Goes through the filtering list factory again. The custom proxy is copied too, so
        // setting one on the copy leaves the original alone.
        ProxyConfiguration copy = createInstance(proxyConfiguration.proxies);
        if (proxyConfiguration.customProxy != null) {
            copy.customProxy = copy(proxyConfiguration.customProxy);
        }
        return copy;
    }

    private static boolean isUsable(@NotNull ProxyType proxy) {
        // An empty or null host, or a port of zero or below, makes the proxy unusable.
        return !StringUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0;
    }

    @NotNull
    private static ProxyType copy(@NotNull ProxyType proxy) {
        ProxyType copy = new ProxyType();
        copy.setScheme(proxy.getScheme());
        copy.setHost(proxy.getHost());
        copy.setPort(proxy.getPort());
        copy.setUserName(proxy.getUserName());
        copy.setPassword(proxy.getPassword());
        return copy;
    }

    @NotNull
    private static HttpHost toHttpHost(@NotNull ProxyType proxy) {
        return new HttpHost(proxy.getScheme(), proxy.getHost(), proxy.getPort());
    }

    /**
     * Sets the proxy of a request; it is used instead of the configured proxies.
     *
     * @param proxyType the proxy; one without host or port is ignored
     */
    public synchronized void addCustomProxy(@NotNull ProxyType proxyType) {
        // An unusable proxy leaves any earlier custom proxy in place.
        if (isUsable(proxyType)) {
            this.customProxy = copy(proxyType);
        }
    }

    public synchronized boolean hasProxies() {
        return customProxy != null || !proxies.isEmpty();
    }

    /**
     * The proxy requests to the target go through.
     */
    @Nullable
    private synchronized ProxyType findProxy() {
        if (customProxy != null) {
            return customProxy;
        }
        // Further configured proxies never route requests. They only get their credentials added.
        return proxies.isEmpty() ? null : proxies.get(0);
    }

    @Override
    @Nullable
    protected HttpHost determineProxy(@NotNull HttpHost target, @Nullable HttpContext context) {
        ProxyType proxy = findProxy();
        // Target and context are ignored: every target goes through the same proxy.
        return proxy == null ? null : toHttpHost(proxy);
    }

    /**
     * Adds the credentials of the proxies that have a user name.
     *
     * @param credentialsProvider the credentials of the HTTP client
     */
    public synchronized void applyProxyAuthentication(@NotNull BasicCredentialsProvider credentialsProvider) {
        // Works on a copy, so the custom proxy can be added without touching the configured list.
        List<ProxyType> all = new ArrayList<>(proxies);
        if (customProxy != null) {
            all.add(customProxy);
        }
        for (ProxyType proxy : all) {
            if (!StringUtils.isEmpty(proxy.getUserName())) {
                // The credentials apply only to the scheme, host and port of that proxy.
                credentialsProvider.setCredentials(new AuthScope(toHttpHost(proxy)),
                        new UsernamePasswordCredentials(proxy.getUserName(), proxy.getPassword().toCharArray()));
            }
        }
    }

    /**
     * @param uri the target of a request
     * @return the proxy requests to the target go through, for clients that take a {@link Proxy}; null for none
     */
    @Nullable
    public Proxy createProxy(@NotNull URI uri) {
        ProxyType proxy = findProxy();
        if (proxy == null) {
            return null;
        }
        // The URI is ignored, and the type is HTTP whatever the proxy's scheme. The host name is
        // not resolved here.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy.getHost(), proxy.getPort()));
    }
}
