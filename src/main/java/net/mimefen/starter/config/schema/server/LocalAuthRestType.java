/*
 * Holds the switches for the REST API and the portal, whether each allows requests without a
 * login, the role names for administrators and users, and the allowed token clock skew. Every
 * setting is a boxed field that stays null until XML or JSON supplies it; the is and get methods
 * apply the fallbacks, and isSet and unset let code check or clear an explicit choice.
 * ServerType.getLocalAuth hands out a fresh instance when the element is absent, so all of its
 * methods then report fallbacks.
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
 * Defines the local authentication of the REST API and the portal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalAuthRestType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_LocalAuthRest", description = "Defines the local authentication of the REST API and the portal.")
public class LocalAuthRestType {

    /**
     * Boolean instead of boolean so absence differs from false; because the fallback is true,
     * leaving the attribute out keeps the API on.
     */
    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "true")
    @Schema(name = "enabled", description = "true = The REST API is enabled.", defaultValue = "true")
    protected Boolean enabled;

    /**
     * Fallback false, so anonymous requests stay off unless the attribute is given as true.
     */
    @XmlAttribute(name = "anonymousAllowed")
    @JsonProperty(value = "anonymousAllowed", defaultValue = "false")
    @Schema(name = "anonymousAllowed", description = "true = Requests without a login are allowed.", defaultValue = "false")
    protected Boolean anonymousAllowed;

    @XmlAttribute(name = "portalEnabled")
    @JsonProperty(value = "portalEnabled", defaultValue = "true")
    @Schema(name = "portalEnabled", description = "true = The portal is enabled.", defaultValue = "true")
    protected Boolean portalEnabled;

    @XmlAttribute(name = "portalAnonymousAllowed")
    @JsonProperty(value = "portalAnonymousAllowed", defaultValue = "false")
    @Schema(name = "portalAnonymousAllowed", description = "true = The portal may be used without a login.", defaultValue = "false")
    protected Boolean portalAnonymousAllowed;

    @XmlAttribute(name = "roleNameAdmin")
    @JsonProperty(value = "roleNameAdmin", defaultValue = "admin")
    @Schema(name = "roleNameAdmin", description = "Role of administrators.", defaultValue = "admin")
    protected String roleNameAdmin;

    @XmlAttribute(name = "roleNameUser")
    @JsonProperty(value = "roleNameUser", defaultValue = "user")
    @Schema(name = "roleNameUser", description = "Role of users.", defaultValue = "user")
    protected String roleNameUser;

    /**
     * Not range-checked here: setMaxTimeSkew(-5) is kept and returned as -5.
     */
    @XmlAttribute(name = "maxTimeSkew")
    @JsonProperty(value = "maxTimeSkew", defaultValue = "0")
    @Schema(name = "maxTimeSkew", description = "Allowed clock skew of tokens in seconds.", defaultValue = "0")
    protected Integer maxTimeSkew;

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isEnabled() {
        // This null check has to come before returning enabled, since unboxing a null Boolean to
        // boolean throws NullPointerException; the same holds for every boolean and int getter
        // here.
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }

    /**
     * The primitive argument is boxed, so no setter call can bring back the absent state;
     * unsetEnabled does that.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isSetEnabled() {
        return (this.enabled != null);
    }

    /**
     * Afterwards isEnabled falls back to true and the attribute is omitted when written.
     */
    public void unsetEnabled() {
        this.enabled = null;
    }

    /**
     * Returns false when the attribute is absent.
     */
    public boolean isAnonymousAllowed() {
        if (anonymousAllowed == null) {
            return false;
        } else {
            return anonymousAllowed;
        }
    }

    public void setAnonymousAllowed(boolean value) {
        this.anonymousAllowed = value;
    }

    public boolean isSetAnonymousAllowed() {
        return (this.anonymousAllowed != null);
    }

    public void unsetAnonymousAllowed() {
        this.anonymousAllowed = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isPortalEnabled() {
        // Fallback true, so an absent portalEnabled keeps the portal on, independently of enabled.
        if (portalEnabled == null) {
            return true;
        } else {
            return portalEnabled;
        }
    }

    public void setPortalEnabled(boolean value) {
        this.portalEnabled = value;
    }

    public boolean isSetPortalEnabled() {
        return (this.portalEnabled != null);
    }

    public void unsetPortalEnabled() {
        this.portalEnabled = null;
    }

    /**
     * Returns false when the attribute is absent.
     */
    public boolean isPortalAnonymousAllowed() {
        // Separate from isAnonymousAllowed: the REST flag and the portal flag are read from
        // different fields with the same false fallback.
        if (portalAnonymousAllowed == null) {
            return false;
        } else {
            return portalAnonymousAllowed;
        }
    }

    public void setPortalAnonymousAllowed(boolean value) {
        this.portalAnonymousAllowed = value;
    }

    public boolean isSetPortalAnonymousAllowed() {
        return (this.portalAnonymousAllowed != null);
    }

    public void unsetPortalAnonymousAllowed() {
        this.portalAnonymousAllowed = null;
    }

    /**
     * Returns admin when the attribute is absent.
     */
    public String getRoleNameAdmin() {
        // setRoleNameAdmin(null) brings back this fallback, but an empty string is stored and
        // returned as the role name.
        if (roleNameAdmin == null) {
            return "admin";
        } else {
            return roleNameAdmin;
        }
    }

    public void setRoleNameAdmin(String value) {
        this.roleNameAdmin = value;
    }

    public boolean isSetRoleNameAdmin() {
        return (this.roleNameAdmin != null);
    }

    /**
     * Returns user when the attribute is absent.
     */
    public String getRoleNameUser() {
        // Same pattern as the administrator role, with user as the fallback.
        if (roleNameUser == null) {
            return "user";
        } else {
            return roleNameUser;
        }
    }

    public void setRoleNameUser(String value) {
        this.roleNameUser = value;
    }

    public boolean isSetRoleNameUser() {
        return (this.roleNameUser != null);
    }

    /**
     * Returns 0 when the attribute is absent.
     */
    public int getMaxTimeSkew() {
        // 0 both when absent and when set to 0; isSetMaxTimeSkew distinguishes the two.
        if (maxTimeSkew == null) {
            return 0;
        } else {
            return maxTimeSkew;
        }
    }

    public void setMaxTimeSkew(int value) {
        this.maxTimeSkew = value;
    }

    public boolean isSetMaxTimeSkew() {
        return (this.maxTimeSkew != null);
    }

    /**
     * Clears an explicit skew so getMaxTimeSkew returns 0 again.
     */
    public void unsetMaxTimeSkew() {
        this.maxTimeSkew = null;
    }
}
