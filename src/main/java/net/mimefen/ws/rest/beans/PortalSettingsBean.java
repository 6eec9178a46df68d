/*
 * Exposes the compress and signature edit profiles from the application's portal settings. Both
 * profiles start from the value their getters give on fresh objects, and each is overwritten only
 * when the configuration sets both the section and the profile inside it.
 */
package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.PortalSettingsType;

/**
 * Provides settings for the portal page.
 */
@Schema(name = "Portal_Settings",
        accessMode = Schema.AccessMode.READ_ONLY)
public class PortalSettingsBean {

    @JsonProperty("compress")
    private PortalSettingsType.Compress compress = new PortalSettingsType.Compress();

    @JsonProperty("signature")
    private PortalSettingsType.Signature signature = new PortalSettingsType.Signature();

    /**
     * Creates a new instance of portal settings.
     */
    public PortalSettingsBean() {
        //Needed for Jackson
        compress.setCompressProfile(compress.getCompressProfile());
        // Stores each profile as the value its getter gives on a fresh object, so the bean holds
        // that value explicitly.
        signature.setSignatureEditProfile(signature.getSignatureEditProfile());
    }

    /**
     * Creates a new instance of portal settings.
     *
     * @param applicationType global application settings.
     */
    PortalSettingsBean(final ApplicationType applicationType) {
        // No null checks are made, so the application config must have a portal section with
        // settings.
        PortalSettingsType portalSettingsType = applicationType.getPortal().getSettings();

        // Same defaulting as the no-arg constructor, so an unset profile in the configuration
        // keeps this value.
        compress.setCompressProfile(compress.getCompressProfile());
        signature.setSignatureEditProfile(signature.getSignatureEditProfile());

        // Both checks are needed: with a compress section present but no profile set, the default
        // from above is kept.
        if (portalSettingsType.isSetCompress()
                && portalSettingsType.getCompress().isSetCompressProfile()) {
            compress.setCompressProfile(portalSettingsType.getCompress().getCompressProfile());
        }
        // The signature profile is overridden independently of compress, so one can be configured
        // and the other left at its default.
        if (portalSettingsType.isSetSignature()
                && portalSettingsType.getSignature().isSetSignatureEditProfile()) {
            signature.setSignatureEditProfile(portalSettingsType.getSignature().getSignatureEditProfile());
        }
    }
}
