/*
 * Builds ProxyConfiguration objects and asks each for the route to one fixed HTTPS target, to see
 * which proxy host a request would use. A configuration made from a proxy list serves as the base,
 * and a copy of it gets a proxy of its own added. The copy's route, its java.net.Proxy and its
 * credentials must follow the added proxy, while the base keeps its own.
 */
package net.mimefen.system.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;

import net.mimefen.starter.config.schema.application.ProxyType;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.core5.http.HttpHost;
import org.junit.jupiter.api.Test;

class ProxyConfigurationTest {

    /**
     * Every proxy here gets the same password; only the address and the user name vary.
     */
    private static ProxyType proxy(String host, int port, String userName) {
        ProxyType proxyType = new ProxyType();
        proxyType.setHost(host);
        proxyType.setPort(port);
        proxyType.setUserName(userName);
        proxyType.setPassword("secret");
        return proxyType;
    }

    /**
     * Uses an empty client context. The proxy host of the route is null when the request goes
     * direct.
     */
    private static HttpHost route(ProxyConfiguration proxyConfiguration) throws Exception {
        return proxyConfiguration.determineRoute(new HttpHost("https", "target.invalid", 443), HttpClientContext.create())
                .getProxyHost();
    }

    /**
     * Requests go through the configured proxy; a request's own proxy (the URL converter's) is used instead, in the
     * request's copy only, and its credentials are offered to it.
     */
    @Test
    void requestProxyReplacesConfiguredProxyInItsCopy() throws Exception {
        // The instance made without arguments has no proxy, so the route goes direct.
        assertNull(route(ProxyConfiguration.createInstance()));
        // The route must come out at the second entry's host and port, so the first entry is
        // passed over.
        ProxyConfiguration server = ProxyConfiguration.createInstance(List.of(proxy("", 0, ""), proxy("proxy.invalid", 3128, "")));
        // The proxy host carries the http scheme even though the target is https.
        assertEquals(new HttpHost("http", "proxy.invalid", 3128), route(server));

        ProxyConfiguration request = ProxyConfiguration.createInstance(server);
        request.addCustomProxy(proxy("own.invalid", 8080, "alice"));
        assertEquals(new HttpHost("http", "own.invalid", 8080), route(request));
        // The address equals an unresolved one, so createProxy hands on the host name without
        // resolving it.
        assertEquals(InetSocketAddress.createUnresolved("own.invalid", 8080), request.createProxy(URI.create("https://target.invalid/")).address());
        BasicCredentialsProvider credentials = new BasicCredentialsProvider();
        request.applyProxyAuthentication(credentials);
        // The scope is the added proxy's host and port; a null result would mean no credentials
        // were registered for it.
        assertNotNull(credentials.getCredentials(new AuthScope(new HttpHost("http", "own.invalid", 8080)), null));

        // The base instance still routes through its own proxy after its copy was changed.
        assertEquals(new HttpHost("http", "proxy.invalid", 3128), route(server));
    }
}
