package net.mimefen.ws.rest.auth;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.PortalType;
import net.mimefen.starter.config.schema.application.PortalUserInterfaceLimitsType;

import org.jetbrains.annotations.NotNull;

/**
 * The limits of a user: the largest upload (in MB), taken from the limits of the portal's user
 * interface in the application.xml.
 */
public class UserLimits {

    private final int uploadLimit;

    public UserLimits(@NotNull ApplicationType applicationType) {
        PortalType portalType = applicationType.getPortal();
        // If the user interface or its limits are not set, a fresh limits object supplies its
        // default upload size. The value is read once.
        PortalUserInterfaceLimitsType limits = portalType.isSetUserInterface() && portalType.getUserInterface().isSetLimits()
                ? portalType.getUserInterface().getLimits()
                : new PortalUserInterfaceLimitsType();
        this.uploadLimit = limits.getUploadSize();
    }

    /**
     * @return the largest upload in MB.
     */
    public int getUploadLimit() {
        return uploadLimit;
    }
}
