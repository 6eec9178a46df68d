/*
 * Builds the read-only JSON view of local authentication for the portal page. The user storage
 * kind always comes from the server configuration. The flags and the timeout come from the local
 * provider only when its authorization config is a RestAuthConfig; otherwise the three flags stay
 * false and the timeout keeps a fresh default object. The nested enum turns the storage
 * configuration into one of five JSON names.
 */
package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.starter.config.schema.application.PortalAuthTimeoutType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.starter.config.schema.server.UserStorageType;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.provider.LocalAuthProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Provides informations about the local authentication methods.
 */
@Schema(name = "Portal_LocalAuth",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalAuthBean {

    @JsonProperty("apiEnabled")
    private boolean apiEnabled = false;

    @JsonProperty("enabled")
    private boolean enabled = false;

    @JsonProperty("allowAnonymous")
    private boolean allowAnonymous = false;

    /**
     * Default timeout, kept when no RestAuthConfig is available and replaced otherwise.
     */
    @JsonProperty("timeout")
    private PortalAuthTimeoutType portalAuthTimeoutType = new PortalAuthTimeoutType();

    @JsonProperty("userStorage")
    private UserStorage userStorage;

    /**
     * Creates a new instance of local auth information for testing.
     *
     * @param userStorage    user store.
     * @param allowAnonymous true = Anonymous authentication is allowed.
     */
    @TestOnly
    @JsonCreator
    public LocalAuthBean(@JsonProperty("userStorage") final UserStorage userStorage,
                         @JsonProperty("allowAnonymous") final boolean allowAnonymous) {
        // Only storage and anonymous access are set here; apiEnabled and enabled stay false and
        // the timeout keeps its default.
        this.userStorage = userStorage;
        this.allowAnonymous = allowAnonymous;
    }



    /**
     * Creates a new instance of local auth information.
     *
     * @param serverType       Server configuration.
     * @param localAuthProvider local authorization provider.
     */
    public LocalAuthBean(final @NotNull ServerType serverType, final @Nullable LocalAuthProvider localAuthProvider) {
        // Set before the provider check, so the storage kind is reported even without a local
        // provider.
        this.userStorage = UserStorage.fromConfig(serverType.getUser());

        // instanceof is false for a null config, so a missing provider and a config of another
        // type both leave every flag false.
        if (localAuthProvider != null && localAuthProvider.getAuthorizationConfig() instanceof RestAuthConfig) {
            RestAuthConfig restAuthConfig = (RestAuthConfig) localAuthProvider.getAuthorizationConfig();

            apiEnabled = restAuthConfig.isEnabled();
            // The portal flag needs the API flag too: with isEnabled true and isPortalEnabled
            // false, apiEnabled is true and enabled is false.
            enabled = restAuthConfig.isEnabled() && restAuthConfig.isPortalEnabled();
            // All four conditions must hold, so a single false, such as anonymous access disabled
            // only for the portal, makes this false.
            allowAnonymous = restAuthConfig.isEnabled()
                    && restAuthConfig.isAnonymousAllowed()
                    && restAuthConfig.isPortalEnabled()
                    && restAuthConfig.isPortalAnonymousAllowed();
            // If this returns null, the NON_NULL inclusion drops "timeout" from the JSON.
            portalAuthTimeoutType = restAuthConfig.getPortalAuthTimeout();
        }
    }

    /**
     * DTO for userstore config.
     */
    @Schema(name = "Portal_UserStorage", enumAsRef = true, defaultValue = "unknown")
    enum UserStorage {

        @JsonProperty("unknown") UNKNOWN,
        @JsonProperty("internal") INTERNAL,
        @JsonProperty("database") DB,
        @JsonProperty("ldap") LDAP,
        @JsonProperty("azure_ad") AZURE_AD;

        public static UserStorage fromConfig(final @Nullable UserStorageType userStorageType) {
            if (userStorageType == null) {
                return UNKNOWN;
            } else if (userStorageType.isSetDb()) {
                return DB;
            } else if (userStorageType.isSetXml()) {
                return INTERNAL;
            } else if (userStorageType.isSetLdap()) {
                return LDAP;
            } else if (userStorageType.isSetAzureAd()) {
                return AZURE_AD;
            }
            // Reached when no storage kind is set, giving the same result as a null config.
            return UNKNOWN;
        }
    }
}
