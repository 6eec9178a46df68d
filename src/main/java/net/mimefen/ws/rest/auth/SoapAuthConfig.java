package net.mimefen.ws.rest.auth;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.server.ServerType;

import org.jetbrains.annotations.NotNull;

/**
 * Authentication settings of the SOAP API. The SOAP API is always enabled; a caller must
 * authenticate (Basic or Bearer) unless the local authentication of the server.xml allows anonymous
 * users, as it does for the REST API.
 */
public class SoapAuthConfig extends AuthConfig {

    private final boolean authenticationRequired;

    @NotNull
    private final UserLimits userLimits;

    public SoapAuthConfig(@NotNull ApplicationType applicationType, @NotNull ServerType serverType) {
        // This is the same server.xml flag as RestAuthConfig.isAnonymousAllowed, so both APIs
        // admit anonymous callers or neither does. It is read once.
        this.authenticationRequired = !serverType.getLocalAuth().isAnonymousAllowed();
        this.userLimits = new UserLimits(applicationType);
    }

    @Override
    public boolean isEnabled() {
        // The SOAP API has no switch of its own in the configuration.
        return true;
    }

    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    @Override
    @NotNull
    public UserLimits getUserLimits() {
        return userLimits;
    }
}
