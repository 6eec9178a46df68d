/*
 * Provider for tokens the server issues itself, using keys read from a local key file. The
 * constructor loads the keys, publishes them as the JWK set and fixes the issuer. It then sets
 * client-credentials defaults with claim names azp, sub and roles, and takes the clock skew and
 * role names from the REST auth config. Refresh tokens get their own audience, separate from all
 * other token types.
 */
package net.mimefen.ws.rest.provider;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.ResultException;
import net.mimefen.starter.config.schema.server.LocalAuthRestType;
import net.mimefen.starter.config.schema.server.OAuthProviderFlowType;
import net.mimefen.starter.config.schema.server.OAuthProviderNameType;
import net.mimefen.starter.password.PasswordEncryptionService;
import net.mimefen.ws.rest.auth.AuthKeys;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.token.TokenType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class LocalAuthProvider extends AuthProvider {

    private static final String APP_ID = "http://default";
    private static final String ISSUER = "https://www.mimefen.de/";

    @JsonIgnore
    private final AuthKeys authKeys;

    public LocalAuthProvider(@NotNull File keyFile, @NotNull RestAuthConfig restAuthorizationConfig) throws ResultException {
        // An empty id makes the base class generate one such as "generic-0".
        super(OAuthProviderNameType.GENERIC, "", restAuthorizationConfig);
        this.maxClockSkew = restAuthorizationConfig.getMaxTimeSkew();
        //Read default keys
        this.authKeys = new AuthKeys(keyFile, PasswordEncryptionService.getInstance());
        // The key set is built from the loaded keys, so this step must follow the AuthKeys
        // creation.
        this.jsonWebKeyEntrySet = authKeys.buildJWkEntrySet();

        this.oidcMetadata.issuer = ISSUER;

        //Defaults
        this.type = OAuthProviderName.LOCAL;
        this.clientId = APP_ID;
        this.applicationId = APP_ID;
        this.scope = "";
        // The client-credentials flow makes getUserTypeOfFlow return ANONYMOUS; with type LOCAL,
        // useInPortal returns false.
        this.flow = OAuthProviderFlowType.CLIENT_CREDENTIALS;
        this.claimClientId = "azp";
        this.claimSessionId = "sub";
        this.claimRoles = "roles";
        this.displayName = "";
        this.roleNameAdmin = restAuthorizationConfig.getRoleNameAdmin();
        this.roleNameUser = restAuthorizationConfig.getRoleNameUser();
    }

    @Override
    @NotNull
    public String getAudience(@NotNull TokenType tokenType) {
        // Refresh tokens get the fixed audience "refresh", and every other token type gets the
        // application id.
        switch (tokenType) {
            case REFRESH:
                return "refresh";
            default:
                return applicationId;
        }
    }

    @Override
    @NotNull
    public List<String> getAudienceList(@NotNull TokenType tokenType) {
        ArrayList<String> audiences = new ArrayList<>();
        audiences.add(this.getAudience(tokenType));
        return audiences;
    }

    @NotNull
    public AuthKeys getOAuthKeys() {
        return authKeys;
    }

    @NotNull
    public LocalAuthRestType getLocalAuthRestType() {
        // The cast holds for instances from this constructor, which only accepts a RestAuthConfig.
        return ((RestAuthConfig) this.restAuthConfig).getLocalAuthRestType();
    }

    @Override
    @NotNull
    protected List<String> providerIssuers() {
        // A null issuer becomes "", so the list always has exactly one element.
        String issuer = StringUtils.isEmpty(this.oidcMetadata.issuer) ? "" : this.oidcMetadata.issuer;
        return List.of(new String[]{issuer});
    }
}
