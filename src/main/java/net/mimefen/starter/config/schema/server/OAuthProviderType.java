/*
 * Describes one external OAuth/OpenID Connect provider entry: its kind, id, flow, metadata URL,
 * expected client id and audience, the claims read for client id and roles, and the role names for
 * administrators and users. JAXB and Jackson fill the fields directly and leave them null when
 * absent; the class offers only getters, which supply the fallbacks, so an entry cannot be changed
 * through its methods once it is read.
 */
package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines an external OAuth/OpenID Connect provider; its issuer and signing keys are read from its OpenID
 * configuration at the start.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OAuthProviderType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_OAuthProvider", description = "Defines an external OAuth/OpenID Connect provider.")
public class OAuthProviderType {

    /**
     * Null reads as GENERIC through getName; the kinds are the three OAuthProviderNameType texts.
     */
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "generic")
    @Schema(name = "name", description = "Kind of the provider.", defaultValue = "generic")
    protected OAuthProviderNameType name;

    /**
     * Per the schema text an empty id means one is generated; getId returns "" for both an absent
     * and an empty attribute.
     */
    @XmlAttribute(name = "id")
    @JsonProperty(value = "id", defaultValue = "")
    @Schema(name = "id", description = "Id of the provider; empty = generated.", defaultValue = "")
    protected String id;

    @XmlAttribute(name = "flow")
    @JsonProperty(value = "flow", defaultValue = "authorizationCodeWithPkce")
    @Schema(name = "flow", description = "OAuth flow: authorizationCodeWithPkce = named users, clientCredentials = anonymous users.",
            defaultValue = "authorizationCodeWithPkce")
    protected OAuthProviderFlowType flow;

    /**
     * The one field without a fallback: getMetadataUrl returns null when the attribute was not
     * given.
     */
    @XmlAttribute(name = "metadataUrl", required = true)
    @JsonProperty(value = "metadataUrl", required = true)
    @Schema(name = "metadataUrl", description = "URL of the OpenID configuration, which names the issuer and the JWKS.")
    protected String metadataUrl;

    /**
     * Only the expected value is held here; the claim it is compared against is named by
     * claimClientId.
     */
    @XmlAttribute(name = "clientId")
    @JsonProperty(value = "clientId", defaultValue = "")
    @Schema(name = "clientId", description = "Client id the tokens must carry in the client id claim.", defaultValue = "")
    protected String clientId;

    @XmlAttribute(name = "applicationId")
    @JsonProperty(value = "applicationId", defaultValue = "")
    @Schema(name = "applicationId", description = "Audience of the access tokens.", defaultValue = "")
    protected String applicationId;

    /**
     * A claim name, not a value; with no attribute the name azp is used through getClaimClientId.
     */
    @XmlAttribute(name = "claimClientId")
    @JsonProperty(value = "claimClientId", defaultValue = "azp")
    @Schema(name = "claimClientId", description = "Claim holding the client id.", defaultValue = "azp")
    protected String claimClientId;

    /**
     * Also only a claim name; the schema text allows its contents as a list or space separated.
     */
    @XmlAttribute(name = "claimRoles")
    @JsonProperty(value = "claimRoles", defaultValue = "roles")
    @Schema(name = "claimRoles", description = "Claim holding the roles (list or space separated).", defaultValue = "roles")
    protected String claimRoles;

    /**
     * Fallbacks admin and user, the same ones LocalAuthRestType uses for its role names.
     */
    @XmlAttribute(name = "roleNameAdmin")
    @JsonProperty(value = "roleNameAdmin", defaultValue = "admin")
    @Schema(name = "roleNameAdmin", description = "Role of administrators.", defaultValue = "admin")
    protected String roleNameAdmin;

    @XmlAttribute(name = "roleNameUser")
    @JsonProperty(value = "roleNameUser", defaultValue = "user")
    @Schema(name = "roleNameUser", description = "Role of users.", defaultValue = "user")
    protected String roleNameUser;

    /** Returns GENERIC when the attribute is absent. */
    public OAuthProviderNameType getName() {
        // No isSet methods exist here, so an explicit generic and an absent name look the same
        // through this getter.
        return name == null ? OAuthProviderNameType.GENERIC : name;
    }

    /** Returns an empty string when the attribute is absent. */
    public String getId() {
        return id == null ? "" : id;
    }

    /** Returns AUTHORIZATION_CODE_WITH_PKCE when the attribute is absent. */
    public OAuthProviderFlowType getFlow() {
        // Null gives the PKCE authorization code flow, not clientCredentials.
        return flow == null ? OAuthProviderFlowType.AUTHORIZATION_CODE_WITH_PKCE : flow;
    }

    /**
     * Returned as stored, so null when absent.
     */
    public String getMetadataUrl() {
        return metadataUrl;
    }

    /** Returns an empty string when the attribute is absent. */
    public String getClientId() {
        return clientId == null ? "" : clientId;
    }

    /** Returns an empty string when the attribute is absent. */
    public String getApplicationId() {
        // An absent and an empty audience both read as "".
        return applicationId == null ? "" : applicationId;
    }

    /** Returns azp when the attribute is absent. */
    public String getClaimClientId() {
        return claimClientId == null ? "azp" : claimClientId;
    }

    /** Returns roles when the attribute is absent. */
    public String getClaimRoles() {
        return claimRoles == null ? "roles" : claimRoles;
    }

    /** Returns admin when the attribute is absent. */
    public String getRoleNameAdmin() {
        return roleNameAdmin == null ? "admin" : roleNameAdmin;
    }

    /** Returns user when the attribute is absent. */
    public String getRoleNameUser() {
        return roleNameUser == null ? "user" : roleNameUser;
    }
}
