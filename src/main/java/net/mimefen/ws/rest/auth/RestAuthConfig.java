package net.mimefen.ws.rest.auth;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.PortalAuthTimeoutType;
import net.mimefen.starter.config.schema.server.LocalAuthRestType;
import net.mimefen.starter.config.schema.server.ServerType;

import org.jetbrains.annotations.NotNull;

/**
 * Authentication settings of the REST API and the portal: the local authentication of the
 * server.xml, the session timeout of the portal and the user limits of the application.xml.
 */
public class RestAuthConfig extends AuthConfig {

    @NotNull
    private final LocalAuthRestType localAuthRestType;

    @NotNull
    private final PortalAuthTimeoutType portalAuthTimeout;

    @NotNull
    private final UserLimits userLimits;

    /**
     * All values are read once here, so a changed configuration takes effect only through a new
     * instance.
     */
    public RestAuthConfig(@NotNull ApplicationType applicationType, @NotNull ServerType serverType) {
        this.localAuthRestType = serverType.getLocalAuth();
        this.portalAuthTimeout = applicationType.getPortal().getAuthTimeout();
        // One instance serves both named and anonymous users, see getAnonymousLimits.
        this.userLimits = new UserLimits(applicationType);
    }

    @Override
    public boolean isEnabled() {
        return localAuthRestType.isEnabled();
    }

    /**
     * This covers the REST API; the portal has its own switch below.
     */
    public boolean isAnonymousAllowed() {
        return localAuthRestType.isAnonymousAllowed();
    }

    public boolean isPortalEnabled() {
        return localAuthRestType.isPortalEnabled();
    }

    public boolean isPortalAnonymousAllowed() {
        return localAuthRestType.isPortalAnonymousAllowed();
    }

    /**
     * @return the session timeout (minutes), which is also the lifetime of a session's tokens.
     */
    @NotNull
    public PortalAuthTimeoutType getPortalAuthTimeout() {
        return portalAuthTimeout;
    }

    /**
     * @return the allowed clock skew of tokens in seconds.
     */
    public int getMaxTimeSkew() {
        return localAuthRestType.getMaxTimeSkew();
    }

    @NotNull
    public String getRoleNameAdmin() {
        return localAuthRestType.getRoleNameAdmin();
    }

    @NotNull
    public String getRoleNameUser() {
        return localAuthRestType.getRoleNameUser();
    }

    @NotNull
    public LocalAuthRestType getLocalAuthRestType() {
        return localAuthRestType;
    }

    @Override
    @NotNull
    public UserLimits getUserLimits() {
        return userLimits;
    }

    /**
     * @return the limits of an anonymous user: the same as those of a named user.
     */
    @NotNull
    public UserLimits getAnonymousLimits() {
        // This is the same object as getUserLimits, so the two limits can never differ.
        return userLimits;
    }
}
