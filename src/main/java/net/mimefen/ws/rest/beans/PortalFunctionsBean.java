package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.PortalFunctionsType;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the function settings for the portal page.
 */
@Schema(name = "Portal_Functions",
        accessMode = Schema.AccessMode.READ_ONLY)
public class PortalFunctionsBean extends PortalFunctionsType {

    /**
     * Starts as an empty type, so a bean built by Jackson still returns non-null from the getter.
     */
    private PortalFunctionsType portalFunctionsType = new PortalFunctionsType();

    /**
     * Creates a new instance of portal function information.
     */
    public PortalFunctionsBean() {
        //Needed for Jackson
    }

    /**
     * Creates a new instance of portal function information.
     *
     * @param applicationType global application settings.
     */
    PortalFunctionsBean(final ApplicationType applicationType) {
        // A missing functions section falls back to an empty type and does not leave null.
        this.portalFunctionsType = applicationType.getPortal().isSetFunctions() ? applicationType.getPortal().getFunctions() : new PortalFunctionsType();
    }

    /**
     * Unwrapped so the function settings appear at this object's top level instead of nested.
     */
    @JsonUnwrapped
    public @NotNull PortalFunctionsType getPortalFunctionsType() {
        return portalFunctionsType;
    }
}
