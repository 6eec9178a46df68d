/*
 * Holds the settings for outgoing HTTP requests: proxy, timeouts, basic-auth credentials, extra
 * headers, redirect handling, TLS protocols and cipher suites, certificate trust and an optional
 * truststore. Instances come only from the createInstance factories; the private constructor seeds
 * TLS 1.3 and 1.2 plus the default SSL context's cipher suites with weak ones removed. setOptions
 * then overlays values from a parsed settings object. The copy factory carries over everything
 * except the certificate reader and truststore password, which start empty. initAuthenticator and
 * CertificateTrustStrategy.createTrustStrategy turn the stored values into objects a JAX-RS client
 * or SSL setup can register.
 */
package net.mimefen.server.worker.converter.http;

import jakarta.ws.rs.client.Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import net.mimefen.parameter.schema.operation.HttpSettingsHeaderEntryType;
import net.mimefen.parameter.schema.operation.HttpSettingsHeaderType;
import net.mimefen.parameter.schema.operation.HttpSettingsSSLProtocolType;
import net.mimefen.parameter.schema.operation.HttpSettingsSSLType;
import net.mimefen.parameter.schema.operation.HttpSettingsType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.configuration.ProxyConfiguration;
import net.mimefen.system.keystore.CertificateOptions;
import net.mimefen.system.keystore.CertificateReader;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.ssl.TrustAllStrategy;
import org.apache.hc.client5.http.ssl.TrustSelfSignedStrategy;
import org.apache.hc.core5.http.ssl.TLS;
import org.apache.hc.core5.http.ssl.TlsCiphers;
import org.apache.hc.core5.ssl.SSLContexts;
import org.apache.hc.core5.ssl.TrustStrategy;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@SuppressWarnings("checkstyle:FinalClass")
public class HTTPOptions implements Serializable {

    /**
     * These two values seed the timeout fields; they stay in effect until a non-negative value is
     * set.
     */
    public static final int DEFAULT_READ_TIMEOUT = 30000;
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;

    /**
     * A copy does not share this object but builds a new one from it through
     * ProxyConfiguration.createInstance.
     */
    private final ProxyConfiguration proxyConfiguration;

    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int responseTimeout = DEFAULT_READ_TIMEOUT;
    private CertificateTrustStrategy certificateTrustStrategy = CertificateTrustStrategy.TRUST_PUBLIC_CERTIFICATES;

    /**
     * Empty strings mean not configured; initAuthenticator registers credentials only when both
     * username and password are non-blank.
     */
    private String basicAuthUsername = "";
    private String basicAuthPassword = "";
    private String userAgent = "";

    /**
     * Keyed by header name, so adding a header with an existing name replaces its value.
     */
    private final Map<String, String> headers = new HashMap<>();
    private boolean followRedirect = true;
    /**
     * protocols and ciphers are filled by defaults() during construction, so they are set before
     * any caller can read them.
     */
    private TLS[] protocols;
    private String[] ciphers;
    /**
     * Starts with no certificates, so getTruststore returns null until setTruststoreFile loads a
     * store.
     */
    private CertificateReader certificateReader = new CertificateReader();
    /**
     * Stays null until setTruststoreFile sets it, and is then used as the keystore password.
     */
    private String truststorePassword;
    private boolean allowFileProtocol = false;

    /**
     * create default instance
     * @return instance
     */
    public static HTTPOptions createInstance() {
        return new HTTPOptions(ProxyConfiguration.createInstance());
    }

    /**
     * create instance with the given proxy configuration
     * @param proxyConfiguration to use
     * @return instance
     */
    public static HTTPOptions createInstance(@NotNull ProxyConfiguration proxyConfiguration) {
        return new HTTPOptions(proxyConfiguration);
    }

    /**
     * create a copy
     * @param httpOptions to copy
     * @return copied instance
     */
    public static HTTPOptions createInstance(HTTPOptions httpOptions) {
        // The constructor runs defaults() first; the lines below then overwrite the seeded
        // protocols and ciphers with the source's values.
        HTTPOptions newHttpOptions = new HTTPOptions(
                ProxyConfiguration.createInstance(httpOptions.proxyConfiguration));
        newHttpOptions.certificateTrustStrategy = httpOptions.certificateTrustStrategy;
        newHttpOptions.basicAuthPassword = httpOptions.basicAuthPassword;
        newHttpOptions.basicAuthUsername = httpOptions.basicAuthUsername;
        newHttpOptions.userAgent = httpOptions.userAgent;
        newHttpOptions.followRedirect = httpOptions.followRedirect;
        newHttpOptions.responseTimeout = httpOptions.responseTimeout;
        newHttpOptions.connectTimeout = httpOptions.connectTimeout;
        // Arrays are cloned so the copy and the source never share them, and the ciphers pass
        // through the weak-cipher filter again.
        newHttpOptions.updateCiphers(ArrayUtils.clone(httpOptions.ciphers));
        newHttpOptions.protocols = ArrayUtils.clone(httpOptions.protocols);
        // The copy gets its own map, so later header changes on either instance do not affect the
        // other.
        newHttpOptions.headers.putAll(httpOptions.headers);
        newHttpOptions.allowFileProtocol = httpOptions.allowFileProtocol;
        return newHttpOptions;
    }

    private HTTPOptions(@NotNull ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
        // Defaults must be in place before setOptions or any setter runs, since setOptions changes
        // only the parts that are present.
        defaults();
    }

    /**
     * set options by parameter
     * @param httpSettingsType parameter
     */
    public void setOptions(@NotNull HttpSettingsType httpSettingsType) {
        // header
        HttpSettingsHeaderType httpOptionsHeaderType = httpSettingsType.getHeaders();
        // Without a headers element the current headers are kept; listed names replace same-named
        // entries and other entries remain.
        if (httpOptionsHeaderType != null) {
            for (HttpSettingsHeaderEntryType httpHeaderEntryType : httpOptionsHeaderType.getHeader()) {
                headers.put(httpHeaderEntryType.getName(), httpHeaderEntryType.getValue());
            }
        }

        // timeout
        if (httpSettingsType.isSetTimeout()) {
            // Both go through the setters, so a negative value in the settings leaves that timeout
            // unchanged.
            setResponseTimeout(httpSettingsType.getTimeout().getResponse());
            setConnectTimeout(httpSettingsType.getTimeout().getConnect());
        }

        // ssl
        if (httpSettingsType.isSetSsl()) {
            HttpSettingsSSLType httpOptionsSSLType = httpSettingsType.getSsl();

            if (httpOptionsSSLType.isSetProtocols()) {
                // An empty protocol list keeps the current protocols; with a non-empty list,
                // entries are added in the configured order.
                if (!httpOptionsSSLType.getProtocols().getProtocol().isEmpty()) {
                    List<TLS> protocols = new ArrayList<>();
                    List<HttpSettingsSSLProtocolType> list = httpOptionsSSLType.getProtocols().getProtocol();
                    for (HttpSettingsSSLProtocolType protocolType : list) {
                        for (TLS tls : TLS.values()) {
                            // Entries whose value matches no TLS id are skipped, and repeats are
                            // dropped; for example, the same version listed twice yields a single
                            // element. If no entry matches, protocols becomes an empty array.
                            if ((tls.getId().equals(protocolType.value())) && (!protocols.contains(tls))) {
                                protocols.add(tls);
                                break;
                            }
                        }
                    }
                    this.protocols = protocols.toArray(new TLS[0]);
                }
            }

            if (httpOptionsSSLType.isSetCiphers()) {
                // Unlike protocols, a present but empty cipher list is not ignored: it yields an
                // empty array and clears the ciphers.
                String[] ciphers = new String[0];
                if (!httpOptionsSSLType.getCiphers().getCipher().isEmpty()) {
                    // distinct() removes repeated names while keeping the first occurrence's
                    // order.
                    ciphers = httpOptionsSSLType.getCiphers().getCipher().stream().distinct().toArray(String[]::new);
                }
                updateCiphers(ciphers);
            }
        }

        // user agent
        if (httpSettingsType.isSetUserAgent()) {
            // This assignment skips setUserAgent's emptiness check, so an empty configured value
            // does overwrite the current agent.
            this.userAgent = httpSettingsType.getUserAgent();
        }

        // follow redirect
        if (httpSettingsType.isSetFollowRedirect()) {
            this.followRedirect = httpSettingsType.isFollowRedirect();
        }

    }

    private void updateCiphers(@NotNull String[] ciphers) {
        // Every path that sets ciphers goes through here, so weak suites are removed whether they
        // come from defaults, settings, a copy or the test setter.
        this.ciphers = TlsCiphers.excludeWeak(ciphers);
    }

    private void defaults() {
        // set SSL defaults based on the default SSL context,
        // excluding weak ciphers
        SSLContext sslContext = SSLContexts.createDefault();
        // The default SSL context supplies only the cipher list; the protocols are fixed to TLS
        // 1.3 and 1.2 instead of the context's defaults.
        SSLParameters sslParameters = sslContext.getDefaultSSLParameters();
        protocols = new TLS[] {TLS.V_1_3, TLS.V_1_2};
        updateCiphers(ArrayUtils.clone(sslParameters.getCipherSuites()));
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Set connect timeout.
     * Must be >= 0, negative values are ignored.
     * @param connectTimeout to set
     */
    public void setConnectTimeout(int connectTimeout) {
        // Zero is accepted; only negative values are dropped, keeping the previous value.
        if (connectTimeout >= 0) {
            this.connectTimeout = connectTimeout;
        }
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    /**
     * Set read/response timeout.
     * Must be >= 0, negative values are ignored.
     * @param responseTimeout to set
     */
    public void setResponseTimeout(int responseTimeout) {
        if (responseTimeout >= 0) {
            this.responseTimeout = responseTimeout;
        }
    }

    @NotNull
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Overwrite user agent (if given)
     * @param userAgent to set
     */
    public void setUserAgent(@NotNull String userAgent) {
        // Null or empty input is ignored, so this setter cannot clear a user agent once one is
        // set.
        if (!StringUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        }
    }

    @NotNull
    public String getBasicAuthUsername() {
        return basicAuthUsername;
    }

    @NotNull
    public String getBasicAuthPassword() {
        return basicAuthPassword;
    }

    /**
     * Add basic auth credentials (if given)
     * @param username to set
     * @param password to set
     * @return http options
     */
    public HTTPOptions addBasicAuth(@NotNull String username, @NotNull String password) {
        // Each credential is updated on its own and blank input is ignored; for example
        // addBasicAuth("user", "") changes only the username.
        if (StringUtils.isNotBlank(username)) {
            this.basicAuthUsername = username;
        }

        if (StringUtils.isNotBlank(password)) {
            this.basicAuthPassword = password;
        }

        return this;
    }

    /**
     * Initialize authenticator by configured credentials (if given)
     * @param client to configure
     */
    void initAuthenticator(@NotNull Client client) {
        // When only one of the two credentials is set, no authentication feature is registered at
        // all.
        if (StringUtils.isNotBlank(this.basicAuthUsername) && StringUtils.isNotBlank(this.basicAuthPassword)) {
            HttpAuthenticationFeature feature = HttpAuthenticationFeature.universalBuilder()
                                                                         .credentials(this.basicAuthUsername,
                                                                                      this.basicAuthPassword)
                                                                         .build();
            client.register(feature);
        }
    }

    /**
     * Sets the certificate trust strategy
     * @param certificateTrustStrategy to set
     */
    public void setCertificateTrustStrategy(@NotNull CertificateTrustStrategy certificateTrustStrategy) {
        this.certificateTrustStrategy = certificateTrustStrategy;
    }

    @NotNull
    public CertificateTrustStrategy getCertificateTrustStrategy() {
        return certificateTrustStrategy;
    }

    @NotNull
    public ProxyConfiguration getProxyConfiguration() {
        return proxyConfiguration;
    }

    public void clearHeaders() {
        this.headers.clear();
    }

    /**
     * add a header to send
     * @param key to use
     * @param value to use
     */
    public void addHeader(@NotNull String key, @NotNull String value) {
        this.headers.put(key, value);
    }

    @NotNull
    public Map<String, String> getHeaders() {
        // The live map is returned, so changes made through it alter the headers of later
        // requests.
        return headers;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    /**
     * set if we follow the redirect of the server or not
     * @param followRedirect true or false
     */
    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    @NotNull
    public TLS[] getProtocols() {
        // The internal array is returned, not a copy.
        return this.protocols;
    }

    /**
     * set protocols (test only)
     * @param protocols to set
     */
    @TestOnly
    public void setProtocols(TLS @NotNull [] protocols) {
        // This assigns the array directly, without cloning or filtering.
        this.protocols = protocols;
    }

    @NotNull
    public String[] getCiphers() {
        return this.ciphers;
    }

    /**
     * set ciphers (test only)
     * @param ciphers to set
     */
    @TestOnly
    public void setCiphers(@NotNull String[] ciphers) {
        // Goes through updateCiphers, so weak suites passed here are still removed.
        updateCiphers(ciphers);
    }

    /**
     * set truststore (test only)
     * @param truststoreFile to set
     * @param password to use
     */
    @TestOnly
    public void setTruststoreFile(@NotNull File truststoreFile, @Nullable String password) throws ResultException {
        // The reader is built while the stream is open; the stream is closed when the try block
        // ends.
        try (FileInputStream fileInputStream = new FileInputStream(truststoreFile)) {
            CertificateOptions certificateOptions = CertificateOptions.createInstance(password);
            // just keep using single password
            certificateOptions.setWildcardPassword(password);
            this.certificateReader = new CertificateReader(KeyStoreType.JKS, fileInputStream, certificateOptions);
            this.truststorePassword = password;
        } catch (IOException e) {
            // Any IOException, such as a missing file, becomes a READ_ERROR result, and the reader
            // and password stay unchanged.
            throw new ResultException(Result.build(Error.READ_ERROR));
        }
    }

    /**
     * return configured truststore
     * @return truststore or null if none configured
     * @throws KeyStoreException on error
     */
    @Nullable
    public KeyStore getTruststore() throws KeyStoreException {
        // An empty reader, including the default one, yields null instead of an empty keystore.
        if (certificateReader.getCertificateCount() == 0) {
            return null;
        }
        return certificateReader.getTruststore(KeyStoreType.JKS, truststorePassword);
    }

    @SuppressWarnings("checkstyle:HiddenField")
    public enum CertificateTrustStrategy {
        TRUST_PUBLIC_CERTIFICATES,
        TRUST_SELF_SIGNED_CERTIFICATES,
        TRUST_ALL_CERTIFICATES;

        @Nullable
        public TrustStrategy createTrustStrategy() {
            // Stays null for TRUST_PUBLIC_CERTIFICATES, which tells the caller that no custom
            // strategy applies.
            TrustStrategy trustStrategy = null;

            switch (this) {
            case TRUST_SELF_SIGNED_CERTIFICATES:
                trustStrategy = TrustSelfSignedStrategy.INSTANCE;
                break;
            case TRUST_ALL_CERTIFICATES:
                trustStrategy = TrustAllStrategy.INSTANCE;
                break;
            default:
            }

            return trustStrategy;
        }
    }

    public boolean isAllowFileProtocol() {
        return allowFileProtocol;
    }

    /**
     * Allow requests to the local file system via file:// protocol.
     * @param allowFileProtocol flag
     */
    public void setAllowFileProtocol(boolean allowFileProtocol) {
        // Defaults to false and is kept by the copy factory.
        this.allowFileProtocol = allowFileProtocol;
    }

}
