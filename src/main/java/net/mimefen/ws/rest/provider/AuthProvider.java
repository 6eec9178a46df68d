/*
 * Base for authorization providers used in token checks. It holds the provider's identity, claim
 * names, role names, key set and OpenID metadata, while subclasses supply audiences and issuers.
 * requiredClaims lists the claims a token must carry, matchesClientId compares the client id
 * claim, and extractRoles reads roles from the claim named by claimRoles. Subclasses fill the
 * protected fields in their constructors; the defaults here are empty strings, type LOCAL and no
 * flow. fetchUrl lets subclasses download a document over HTTP, yielding an empty string on
 * failure.
 */
package net.mimefen.ws.rest.provider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nimbusds.jwt.JWTClaimsSet;

import io.swagger.v3.oas.annotations.media.Schema;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;
import net.mimefen.starter.config.schema.server.OAuthProviderFlowType;
import net.mimefen.starter.config.schema.server.OAuthProviderLogoutType;
import net.mimefen.starter.config.schema.server.OAuthProviderNameType;
import net.mimefen.ws.rest.auth.AuthConfig;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.oauth.jwk.JsonWebKeyEntrySet;
import net.mimefen.ws.rest.oauth.metadata.OIDCMetadata;
import net.mimefen.ws.rest.token.TokenType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

@Schema(name = "Auth_Provider", description = "Defines a general authorization provider")
public abstract class AuthProvider {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AuthProvider.class);
    /**
     * Counter shared by all providers in the JVM for generated ids, so generated ids do not
     * repeat; the first suffix is 0.
     */
    private static final AtomicInteger ID = new AtomicInteger(0);

    @JsonIgnore
    protected OAuthProviderName type = OAuthProviderName.LOCAL;

    @JsonProperty("name")
    @Schema(name = "name", defaultValue = "generic")
    protected OAuthProviderNameType name;

    @JsonIgnore
    @Nullable
    protected OAuthProviderFlowType flow;

    @JsonProperty("id")
    protected String id;

    @JsonProperty("clientId")
    protected String clientId = "";

    @JsonProperty("applicationId")
    protected String applicationId = "";

    @JsonProperty("scope")
    protected String scope = "";

    @JsonIgnore
    protected String claimClientId = "";

    @JsonIgnore
    protected String claimSessionId = "";

    @JsonIgnore
    protected String claimRoles = "";

    @JsonIgnore
    protected String roleNameAdmin = "admin";

    @JsonIgnore
    protected String roleNameUser = "user";

    @JsonProperty("displayName")
    protected String displayName = "";

    @JsonIgnore
    JsonWebKeyEntrySet jsonWebKeyEntrySet = new JsonWebKeyEntrySet();

    @JsonProperty("oidc")
    protected OIDCMetadata oidcMetadata = new OIDCMetadata();

    @JsonProperty("logout")
    protected OAuthProviderLogoutType oAuthProviderLogoutType;

    /**
     * Zero unless a subclass sets it.
     */
    @JsonIgnore
    protected int maxClockSkew = 0;

    @JsonIgnore
    protected AuthConfig restAuthConfig;

    /**
     * Used for testing only.
     */
    @JsonCreator
    @TestOnly
    public AuthProvider(@JsonProperty("name") OAuthProviderNameType name,
                        @JsonProperty("id") String id) {
        this.name = name;
        this.id = id;

        // An empty or null id is replaced by the lowercased enum name plus the next counter value.
        // For example, GENERIC with id "" gives "generic-0", and the next such provider gets
        // "generic-1".
        if (StringUtils.isEmpty(this.id)) {
            this.id = name.name().toLowerCase() + "-" + ID.getAndIncrement();
        }
    }

    public AuthProvider(@NotNull OAuthProviderNameType name,
                        @NotNull String id,
                        @NotNull AuthConfig restAuthConfig) {
        this.name = name;
        this.id = id;
        this.restAuthConfig = restAuthConfig;

        // Same id fallback as the other constructor.
        if (StringUtils.isEmpty(this.id)) {
            this.id = name.name().toLowerCase() + "-" + ID.getAndIncrement();
        }
    }

    @NotNull
    public abstract String getAudience(@NotNull TokenType tokenType);

    @NotNull
    public abstract List<String> getAudienceList(@NotNull TokenType tokenType);

    /**
     * Issuer, that create the token
     */
    @NotNull
    protected abstract List<String> providerIssuers();

    @JsonIgnore
    @NotNull
    public List<String> getIssuer() {
        return providerIssuers();
    }

    @JsonIgnore
    @NotNull
    public String getClaimSessionId() {
        return claimSessionId;
    }

    @JsonIgnore
    @NotNull
    public String getClaimClientId() {
        return claimClientId;
    }

    @JsonIgnore
    @NotNull
    public String getId() {
        return id;
    }

    @JsonIgnore
    @NotNull
    public String getClientId() {
        return clientId;
    }

    @JsonIgnore
    @NotNull
    public String getClaimRoles() {
        return claimRoles;
    }

    @JsonIgnore
    public int getMaxClockSkew() {
        return maxClockSkew;
    }

    @JsonIgnore
    @NotNull
    public AuthConfig getAuthorizationConfig() {
        return restAuthConfig;
    }

    @NotNull
    protected String fetchUrl(@NotNull HTTPOptions httpOptions, @Nullable String url) {
        if (url == null) return "";
        try {
            HTTPGetRequest httpGetRequest = new HTTPGetRequest(HTTPHelper.createURI(url), httpOptions);
            byte[] bytes = HTTPHelper.get(httpGetRequest).getPayload();
            return new String(bytes, httpGetRequest.getResponse().getCharset());
        } catch (ResultException | URISyntaxException ex) {
            return "";
        }
    }

    @NotNull
    public JsonWebKeyEntrySet getJsonWebKeyEntrySet() {
        return jsonWebKeyEntrySet;
    }

    @JsonIgnore
    @NotNull
    public OAuthProviderNameType getName() {
        return name;
    }

    /**
     * True only for non-LOCAL providers that use the authorization code flow with PKCE.
     */
    public boolean useInPortal() {
        if (type.equals(OAuthProviderName.LOCAL)) return false;
        return (flow != null && flow.equals(OAuthProviderFlowType.AUTHORIZATION_CODE_WITH_PKCE));
    }

    @JsonIgnore
    @Nullable
    public UserCredentials.UserType getUserTypeOfFlow() {
        // The PKCE flow maps to NAMED users and client credentials to ANONYMOUS; no flow or any
        // other flow gives null.
        if (flow == null) return null;
        switch (flow) {
            case AUTHORIZATION_CODE_WITH_PKCE:
                return UserCredentials.UserType.NAMED;
            case CLIENT_CREDENTIALS:
                return UserCredentials.UserType.ANONYMOUS;
            default:
                return null;
        }
    }

    @NotNull
    public String getRoleNameAdmin() {
        return roleNameAdmin;
    }

    @NotNull
    public String getRoleNameUser() {
        return roleNameUser;
    }

    @NotNull
    public List<String> extractRoles(@NotNull final JWTClaimsSet claimsSet) {
        List<String> roles = new ArrayList<>();
        // No configured role claim name means no roles.
        if (StringUtils.isEmpty(this.claimRoles)) return roles;
        List<?> claimRoles;
        try {
            Object object = claimsSet.getClaim(this.claimRoles);
            // The claim may be a JSON array or a space-separated string. For example, "admin user"
            // becomes [admin, user], and StringUtils.split drops the empty pieces between repeated
            // spaces. A missing claim, any other type or a ParseException yields an empty list.
            if (object instanceof List) {
                claimRoles = claimsSet.getStringListClaim(this.claimRoles);
            } else if (object instanceof String) {
                String scope = claimsSet.getStringClaim(this.claimRoles);
                String[] scopes = StringUtils.split(scope, " ");
                claimRoles = new ArrayList<>(List.of(scopes));
            } else {
                return roles;
            }
        } catch (ParseException ex) {
            return roles;
        }
        // Only String elements are kept, so array members of other types are skipped.
        for (Object claimRole : claimRoles) {
            if (claimRole instanceof String) roles.add((String) claimRole);
        }
        return roles;
    }

    public HashSet<String> requiredClaims(@NotNull final TokenType tokenType) {
        // The set always holds exp, iat, iss and aud plus this provider's session id and client id
        // claim names; equal names collapse because it is a set.
        HashSet<String> hashSet = new HashSet<>(Arrays.asList("exp", "iat", "iss", "aud", getClaimSessionId(), getClaimClientId()));
        // GENERIC requires the roles claim only for access tokens, AZURE_AD adds nbf and roles,
        // and AUTH_0 adds roles; other names add nothing.
        switch (name) {
            case GENERIC:
                if (tokenType.equals(TokenType.ACCESS)) hashSet.add(getClaimRoles());
                break;
            case AZURE_AD:
                hashSet.add("nbf");
                hashSet.add(getClaimRoles());
                break;
            case AUTH_0:
                hashSet.add(getClaimRoles());
                break;
        }
        return hashSet;
    }

    @Override
    public String toString() {
        return MessageFormatter.arrayFormat("Provider: {}\n   Client ID: {}\n   App ID: {}", new String[]{
                name.name(), clientId, applicationId
        }).getMessage();
    }

    /**
     * Checks if the given token matches the client id of this provider.
     *
     * @param claimsSet claims of token
     * @return true if found a client id in token and it matches this.clientId, false otherwise.
     */
    public boolean matchesClientId(@NotNull final JWTClaimsSet claimsSet) {
        try {
            // getStringClaim throws ParseException when the claim is not a string, and that case
            // counts as no match. The comparison with clientId is exact and case-sensitive.
            @Nullable final String clientIdInToken = claimsSet.getStringClaim(claimClientId);
            if (StringUtils.isEmpty(clientIdInToken)) return false; //tokens need a client id claim

            return clientIdInToken.equals(clientId);
        } catch (ParseException ex) {
            return false;
        }
    }
}
