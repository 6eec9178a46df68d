package net.mimefen.ws.rest.oauth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.ResultException;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.server.OAuthProviderType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.auth.SoapAuthConfig;
import net.mimefen.ws.rest.provider.AuthProvider;
import net.mimefen.ws.rest.provider.ExternalAuthProvider;
import net.mimefen.ws.rest.provider.LocalAuthProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Knows the authorization providers and the authentication settings of the REST and SOAP API: the
 * local provider, which issues and checks the tokens of the sessions, and the external sign-in
 * services of server.xml ({@code <oauthProvider>}), whose access tokens are accepted too.
 */
public class OAuthManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthManager.class);

    /**
     * Signing keys of the local provider in the keystore folder (PEM); made for the run if absent.
     */
    private static final String LOCAL_KEY_FILE = "oauth-local.pem";

    @NotNull
    private final Configuration configuration;

    @Nullable
    private LocalAuthProvider localProvider;

    private boolean localProviderLoaded = false;

    @Nullable
    private List<ExternalAuthProvider> externalProviders;

    public OAuthManager(@NotNull Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * @return the settings of the REST API as the configuration now stands.
     */
    @NotNull
    public RestAuthConfig getRestAuthConfig() {
        return new RestAuthConfig(getApplicationType(), getServerType());
    }

    /**
     * @return the settings of the SOAP API as the configuration now stands.
     */
    @NotNull
    public SoapAuthConfig getSoapAuthConfig() {
        return new SoapAuthConfig(getApplicationType(), getServerType());
    }

    /**
     * @return the local provider, made on first use; null if its signing keys could not be had.
     */
    @Nullable
    public synchronized LocalAuthProvider getLocalProvider() {
        // The flag is separate from the null check so that a failed load is not tried again on
        // every call; localProvider then stays null for the run.
        if (!localProviderLoaded) {
            localProviderLoaded = true;
            try {
                // Signing keys come from the keystore folder. The settings are taken once here, so
                // later changes to the configuration do not reach this provider.
                localProvider = new LocalAuthProvider(
                        new File(configuration.getDirectory(DirectoryName.KEYSTORE), LOCAL_KEY_FILE), getRestAuthConfig());
            } catch (ResultException ex) {
                LOGGER.error("Local authorization provider not available: {}", ex.getResult().getMessage(), ex);
            }
        }
        return localProvider;
    }

    /**
     * @return the external providers of server.xml, made (their metadata and keys read) on first use.
     */
    @NotNull
    public synchronized List<ExternalAuthProvider> getExternalProviders() {
        // Built once and kept. Providers added to server.xml afterwards are not picked up, and a
        // provider whose metadata could not be read stays in the list.
        if (externalProviders == null) {
            externalProviders = new ArrayList<>();
            for (OAuthProviderType provider : getServerType().getOauthProvider()) {
                // Each constructor reads the provider's metadata and keys over HTTP, so the first
                // call can take as long as all those fetches together.
                externalProviders.add(new ExternalAuthProvider(provider, getRestAuthConfig()));
            }
        }
        return externalProviders;
    }

    /**
     * @return every provider: the local one, if available, and the external ones.
     */
    @NotNull
    public List<AuthProvider> getAllProviders() {
        // The local provider comes first, so findProvider picks it if an external provider gives
        // the same issuer.
        List<AuthProvider> providers = new ArrayList<>();
        LocalAuthProvider local = getLocalProvider();
        if (local != null) {
            providers.add(local);
        }
        providers.addAll(getExternalProviders());
        return providers;
    }

    /**
     * @return the provider that issued tokens with the given issuer, null if none did.
     */
    @Nullable
    public AuthProvider findProvider(@Nullable String issuer) {
        // A token without an issuer claim finds no provider; validateToken then reports
        // WEBSERVICE_SESSION_TOKEN_PROVIDER_NOT_FOUND.
        if (issuer == null) {
            return null;
        }
        for (AuthProvider authProvider : getAllProviders()) {
            // This is List.contains, an exact match against one of the provider's issuers, not a
            // substring test.
            if (authProvider.getIssuer().contains(issuer)) {
                return authProvider;
            }
        }
        return null;
    }

    @NotNull
    private ApplicationType getApplicationType() {
        return configuration.getApplicationConfig().getData();
    }

    @NotNull
    private ServerType getServerType() {
        return configuration.getServerConfig().getData();
    }
}
