package net.mimefen.ws.rest.auth;

import org.jetbrains.annotations.NotNull;

/**
 * Authentication settings of one API (REST or SOAP).
 */
public abstract class AuthConfig {

    /**
     * @return true if the API may be used.
     */
    public abstract boolean isEnabled();

    /**
     * @return the limits of a named user of the API.
     */
    @NotNull
    public abstract UserLimits getUserLimits();
}
