package net.mimefen.ws.rest.provider;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.starter.config.schema.server.OAuthProviderType;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.oauth.jwk.JsonWebKeyEntrySet;
import net.mimefen.ws.rest.oauth.metadata.OIDCMetadata;
import net.mimefen.ws.rest.token.TokenType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * An external sign-in service named in server.xml ({@code <oauthProvider>}). Its issuer and signing keys are read
 * from its OpenID configuration when the provider is made; if they cannot be read, its tokens are refused. Its
 * access tokens must have the audience applicationId; it issues no refresh tokens for this program.
 */
public class ExternalAuthProvider extends AuthProvider {

    /**
     * Shared by all instances; it is used only to read values and is never reconfigured.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    public ExternalAuthProvider(@NotNull OAuthProviderType provider, @NotNull RestAuthConfig restAuthConfig) {
        super(provider.getName(), provider.getId(), restAuthConfig);
        this.type = OAuthProviderName.EXTERNAL;
        this.flow = provider.getFlow();
        this.clientId = provider.getClientId();
        this.applicationId = provider.getApplicationId();
        this.claimClientId = provider.getClaimClientId();
        this.claimRoles = provider.getClaimRoles();
        this.roleNameAdmin = provider.getRoleNameAdmin();
        this.roleNameUser = provider.getRoleNameUser();
        this.maxClockSkew = restAuthConfig.getMaxTimeSkew();
        HTTPOptions httpOptions = HTTPOptions.createInstance();
        try {
            // The keys URL (jwks_uri) comes from this metadata, so the two reads must happen in
            // this order.
            this.oidcMetadata = JSON.readValue(fetchUrl(httpOptions, provider.getMetadataUrl()), OIDCMetadata.class);
            this.jsonWebKeyEntrySet = JSON.readValue(fetchUrl(httpOptions, oidcMetadata.jwks_uri), JsonWebKeyEntrySet.class);
            LOGGER.info("Authorization provider {} of issuer {} loaded. {}", id, oidcMetadata.issuer, jsonWebKeyEntrySet);
        } catch (JsonProcessingException ex) {
            // The provider is still built and listed. Only the failure is logged here.
            LOGGER.error("Authorization provider {}: OpenID configuration or keys not readable from {}", id, provider.getMetadataUrl(), ex);
        }
    }

    @Override
    @NotNull
    public String getAudience(@NotNull TokenType tokenType) {
        // Both token types get the same audience. Only getAudienceList separates them for
        // checking.
        return applicationId;
    }

    /**
     * No audience for refresh tokens, so a token of this provider is never taken for one.
     */
    @Override
    @NotNull
    public List<String> getAudienceList(@NotNull TokenType tokenType) {
        // An empty list here means a token of this provider never passes as a refresh token. For
        // example, an access token presented at refresh fails the audience check.
        return tokenType.equals(TokenType.ACCESS) ? List.of(applicationId) : List.of();
    }

    @Override
    @NotNull
    protected List<String> providerIssuers() {
        // An empty issuer gives no issuers, so findProvider can never match this provider.
        return StringUtils.isEmpty(oidcMetadata.issuer) ? List.of() : List.of(oidcMetadata.issuer);
    }
}
