package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import net.mimefen.starter.config.schema.application.PortalUserInterfaceLimitsType;
import net.mimefen.starter.config.schema.application.PortalUserInterfaceTooltipsType;
import net.mimefen.starter.config.schema.application.PortalUserInterfaceType;

import org.jetbrains.annotations.NotNull;

/**
 * Provides information for the user interface of the portal page.
 */
@Schema(name = "Portal_UserInterface",
        accessMode = Schema.AccessMode.READ_ONLY,
        description = "Provides information for the user interface of the portal page.")
public class PortalUserInterfaceBean extends PortalUserInterfaceType {

    /**
     * Always non-null; a bean built by Jackson carries empty resources.
     */
    @JsonProperty("resources")
    PortalUserInterfaceResources portalUserInterfaceResources = new PortalUserInterfaceResources();

    /**
     * Creates a new instance of portal user interface configuration.
     */
    public PortalUserInterfaceBean() {
        //Solely needed for Jackson
    }

    /**
     * Creates a new instance of portal user interface configuration.
     *
     * @param portalUserInterfaceType portal user interface.
     * @param configFolder            mimeFen portal configuration folder.
     */
    public PortalUserInterfaceBean(final @NotNull PortalUserInterfaceType portalUserInterfaceType, final @NotNull File configFolder) {
        // Missing limits or tooltips fall back to empty types, so the getters never return null.
        setLimits(portalUserInterfaceType.isSetLimits()
                ? portalUserInterfaceType.getLimits()
                : new PortalUserInterfaceLimitsType());
        setTooltips(portalUserInterfaceType.isSetTooltips()
                ? portalUserInterfaceType.getTooltips()
                : new PortalUserInterfaceTooltipsType());

        // Resources are located through the configuration folder.
        portalUserInterfaceResources = new PortalUserInterfaceResources(configFolder);
    }

}
