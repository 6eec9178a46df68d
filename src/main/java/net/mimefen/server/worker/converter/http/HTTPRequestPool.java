/*
 * Runs HTTP requests concurrently over one shared asynchronous client and collects their
 * responses. The constructor builds a pooled TLS connection manager first, then the client that
 * uses it, then starts the client. addRequest turns each request into a method-specific call with
 * shared headers and a per-request response timeout, and submits it together with a
 * RequestCallback. join then waits for every submitted future and its callback in submission
 * order. It returns each request's response object, with a failure stored on it where waiting
 * threw.
 */
package net.mimefen.server.worker.converter.http;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.request.HTTPDeleteRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPostRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPutRequest;
import net.mimefen.server.worker.converter.http.request.HTTPRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.async.methods.SimpleHttpRequest;
import org.apache.hc.client5.http.async.methods.SimpleHttpResponse;
import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.config.TlsConfig;
import org.apache.hc.client5.http.impl.DefaultRedirectStrategy;
import org.apache.hc.client5.http.impl.async.CloseableHttpAsyncClient;
import org.apache.hc.client5.http.impl.async.HttpAsyncClientBuilder;
import org.apache.hc.client5.http.impl.async.HttpAsyncClients;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.nio.PoolingAsyncClientConnectionManager;
import org.apache.hc.client5.http.impl.nio.PoolingAsyncClientConnectionManagerBuilder;
import org.apache.hc.client5.http.impl.routing.DefaultRoutePlanner;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.core5.http.Method;
import org.apache.hc.core5.http2.HttpVersionPolicy;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.apache.hc.core5.ssl.SSLContexts;
import org.apache.hc.core5.util.Timeout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asynchronous HTTP request pool to limit concurrent requests
 */
public class HTTPRequestPool implements AutoCloseable {

    /**
     * One generator shared by every pool instance, used only to seed each SSL context.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Not final because createClient assigns it as well as returning it.
     */
    private CloseableHttpAsyncClient client;

    /**
     * Filled by addRequest and never cleared, so join always covers every request submitted to
     * this pool.
     */
    private final List<InternalRequest> requests = new ArrayList<>();

    private final PoolingAsyncClientConnectionManager connectionManagerAsync;

    private final HTTPOptions httpOptions;

    /**
     * A single provider holds both the per-host basic credentials and any proxy credentials, and
     * the client is built with it as its default.
     */
    private final BasicCredentialsProvider basicCredentialsProvider = new BasicCredentialsProvider();

    /**
     * Stays null unless both a username and a password are non-blank.
     */
    @Nullable
    private UsernamePasswordCredentials basicAuthCredentials = null;

    /**
     * Stays null when the proxy configuration has no proxies.
     */
    @Nullable
    private DefaultRoutePlanner routePlanner = null;

    /**
     * HTTPRequestPool constructor, creates and starts a new asynchronous HTTP pool
     *
     * @param httpOptions HTTP request options
     * @throws ResultException if unable to load SSL/TLS trust material
     */
    public HTTPRequestPool(HTTPOptions httpOptions) throws ResultException {
        this.httpOptions = httpOptions;
        // Must run before createClient, which reads this field when it configures the builder.
        connectionManagerAsync = createAsyncPoolingManager(httpOptions);
        client = createClient(httpOptions);
        client.start();

    }

    private PoolingAsyncClientConnectionManager createAsyncPoolingManager(HTTPOptions httpOptions) throws ResultException {
        SSLContext sslContext;
        try {
            final SSLContextBuilder sslContextBuilder = SSLContexts.custom();
            sslContextBuilder.setProtocol("TLS");
            sslContextBuilder.setSecureRandom(SECURE_RANDOM);

            // Certificates are trusted according to the configured truststore and the strategy
            // built from the options.
            sslContextBuilder.loadTrustMaterial(httpOptions.getTruststore(),
                httpOptions.getCertificateTrustStrategy().createTrustStrategy());

            sslContext = sslContextBuilder.build();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
            // Any failure to build the context becomes a ResultException, so the pool is never
            // created without TLS material.
            throw new ResultException(Result.build(net.mimefen.result.Error.UNABLE_TO_LOAD_CONTENT_FROM_URI, ex));
        }

        // Ciphers and TLS versions come from the options. NEGOTIATE lets the connection pick
        // HTTP/2 or HTTP/1.1. The connect timeout is in milliseconds, and the TLS handshake has a
        // fixed one-minute limit.
        final PoolingAsyncClientConnectionManager connectionManager = PoolingAsyncClientConnectionManagerBuilder.create()
            .setTlsStrategy(ClientTlsStrategyBuilder.create()
                .setSslContext(sslContext)
                .setCiphers(httpOptions.getCiphers())
                .setTlsVersions(httpOptions.getProtocols())
                .build())
            .setDefaultConnectionConfig(ConnectionConfig.custom()
                .setConnectTimeout(httpOptions.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build())
            .setDefaultTlsConfig(TlsConfig.custom()
                .setVersionPolicy(HttpVersionPolicy.NEGOTIATE)
                .setHandshakeTimeout(Timeout.ofMinutes(1))
                .build())
            .build();

        // Limits concurrency. For example, 30 requests to one host get 20 connections at once, and
        // the other 10 wait for a free one. Across all hosts at most 100 connections are open.
        connectionManager.setMaxTotal(100);
        connectionManager.setDefaultMaxPerRoute(20);
        return connectionManager;
    }

    private void applyAuthentication(@NotNull HTTPOptions httpOptions) {
        // Both values must be non-blank. A username with a blank password leaves
        // basicAuthCredentials null, so no host receives basic credentials.
        if (StringUtils.isNotBlank(httpOptions.getBasicAuthUsername()) &&
            StringUtils.isNotBlank(httpOptions.getBasicAuthPassword())) {

            UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(
                httpOptions.getBasicAuthUsername(), httpOptions.getBasicAuthPassword().toCharArray());
            // The credentials are scoped per request to the host of each added request, so they are
            // offered only to those hosts and not to other redirect targets.
            basicAuthCredentials = usernamePasswordCredentials;
        }
    }

    private void applyProxy(@NotNull HTTPOptions httpOptions) {
        // The proxy configuration doubles as the route planner, and it registers its own proxy
        // credentials into the shared provider.
        if (httpOptions.getProxyConfiguration().hasProxies()) {
            this.routePlanner = httpOptions.getProxyConfiguration();
            httpOptions.getProxyConfiguration().applyProxyAuthentication(basicCredentialsProvider);
        }
    }

    private CloseableHttpAsyncClient createClient(HTTPOptions httpOptions) {
        // Both calls must come before the builder is configured, because they set routePlanner and
        // fill the credentials provider that the builder reads.
        applyAuthentication(httpOptions);
        applyProxy(httpOptions);

        HttpAsyncClientBuilder httpAsyncClientBuilder = HttpAsyncClients.custom();

        httpAsyncClientBuilder.setConnectionManager(this.connectionManagerAsync)
            .setRoutePlanner(this.routePlanner)
            .setDefaultCredentialsProvider(this.basicCredentialsProvider);

        // Redirects are followed with the library's default strategy only when the options ask for
        // it. Otherwise a redirect response is returned to the caller as it is.
        if (httpOptions.isFollowRedirect()) {
            DefaultRedirectStrategy redirectStrategy = DefaultRedirectStrategy.INSTANCE;
            httpAsyncClientBuilder.setRedirectStrategy(redirectStrategy);
        } else {
            httpAsyncClientBuilder.disableRedirectHandling();
        }

        client = httpAsyncClientBuilder.build();
        return client;
    }

    /**
     * Adds a request to this pool and executes it asynchronously.
     *
     * @param httpRequest HTTP request
     */
    public void addRequest(HTTPRequest httpRequest) {
        // Each request gets its own context, so the response timeout and authentication state are
        // not shared between concurrent requests.
        HttpClientContext clientContext = HttpClientContext.create();

        RequestConfig requestConfig = RequestConfig.custom()
            .setResponseTimeout(httpOptions.getResponseTimeout(), TimeUnit.MILLISECONDS)
            .build();
        clientContext.setRequestConfig(requestConfig);

        // Credentials are registered for the target host and port just before submission. A URI
        // with no explicit port reports -1, so the scope matches any port on that host.
        if (basicAuthCredentials != null && httpRequest.getUri().getHost() != null) {
            basicCredentialsProvider.setCredentials(
                new AuthScope(httpRequest.getUri().getHost(), httpRequest.getUri().getPort()), basicAuthCredentials);
        }

        SimpleHttpRequest simpleHttpRequest;
        // POST and PUT carry a body, taken from the entity with the content type or media type.
        // DELETE and any other request type are sent without a body, and any type that is not
        // POST, PUT or DELETE is sent as GET.
        if (httpRequest instanceof HTTPPostRequest) {
            simpleHttpRequest = SimpleHttpRequest.create(
                Method.POST,
                httpRequest.getUri());

            HTTPPostRequest httpPostRequest = (HTTPPostRequest) httpRequest;
            simpleHttpRequest.setBody(httpPostRequest.getEntity(), httpPostRequest.getContentType());
        } else if (httpRequest instanceof HTTPPutRequest) {
            simpleHttpRequest = SimpleHttpRequest.create(
                Method.PUT,
                httpRequest.getUri());

            HTTPPutRequest httpPutRequest = (HTTPPutRequest) httpRequest;
            simpleHttpRequest.setBody(httpPutRequest.getEntity(), httpPutRequest.getMediaType());
        } else if (httpRequest instanceof HTTPDeleteRequest) {
            simpleHttpRequest = SimpleHttpRequest.create(
                Method.DELETE,
                httpRequest.getUri());
        } else {
            simpleHttpRequest = SimpleHttpRequest.create(
                Method.GET,
                httpRequest.getUri());
        }

        // Configured headers are appended with addHeader, so existing values are not replaced.
        for (Map.Entry<String, String> entry : httpOptions.getHeaders().entrySet()) {
            simpleHttpRequest.addHeader(entry.getKey(), entry.getValue());
        }

        // The user agent header is added after the configured headers, and only when the option is
        // non-empty.
        if (!StringUtils.isEmpty(httpOptions.getUserAgent())) {
            simpleHttpRequest.addHeader("User-Agent", httpOptions.getUserAgent());
        }

        RequestCallback requestCallback = new RequestCallback(httpRequest);
        // The callback fills in the request's response object when the call ends, and the returned
        // future is kept so join can wait on it.
        Future<SimpleHttpResponse> future = client.execute(simpleHttpRequest, clientContext, requestCallback);

        // Keeps the future and callback together, so join can wait on both and still reach the
        // response when the future throws.
        requests.add(new InternalRequest(future, requestCallback));
    }

    /**
     * Waits until all requests of this pool are finished.
     *
     * @return returned responses
     * @throws ResultException declared for callers, not thrown by this implementation
     */
    public ArrayList<HTTPResponse> join() throws ResultException {
        // An empty pool returns a new empty list at once.
        if (requests.isEmpty()) {
            return new ArrayList<>();
        }

        for (InternalRequest httpRequest : requests) {
            try {
                // When the future completes, the callback is also called. Calling get is only used to track errors
                httpRequest.getFuture().get();
                // Waiting on the callback as well ensures the response has been updated and its
                // handler notified before the response is collected.
                httpRequest.getRequestCallback().join();
            } catch (CancellationException | ExecutionException | InterruptedException ex) {
                // A cancelled, failed or interrupted wait is stored on that request's response
                // instead of being thrown, so one failure does not stop the remaining waits.
                httpRequest.getRequestCallback().getHttpRequest().getResponse()
                    .setThrowable(ex);
            }
        }

        ArrayList<HTTPResponse> responses = new ArrayList<>();
        // Responses are gathered only after every wait has finished, in the same order as the
        // addRequest calls.
        for (InternalRequest httpRequest : requests) {
            responses.add(httpRequest.getRequestCallback().getHttpRequest().getResponse());
        }
        return responses;
    }

    @Override
    public void close() {
        try {
            // The client is closed before its connection manager. IOException and
            // IllegalStateException are swallowed, so close does not throw them.
            client.close();
            connectionManagerAsync.close();
        } catch (IOException | IllegalStateException ignored) {
            // Ignored
        }
    }

    /**
     * Pairs the future returned by the client with the callback that owns the request and its
     * response.
     */
    private static class InternalRequest {

        private final RequestCallback requestCallback;

        private final Future<SimpleHttpResponse> future;

        public InternalRequest(@NotNull Future<SimpleHttpResponse> future,
                               @NotNull RequestCallback requestCallback) {
            this.future = future;
            this.requestCallback = requestCallback;
        }

        @NotNull
        Future<SimpleHttpResponse> getFuture() {
            return future;
        }

        @NotNull
        RequestCallback getRequestCallback() {
            return requestCallback;
        }

    }

}
