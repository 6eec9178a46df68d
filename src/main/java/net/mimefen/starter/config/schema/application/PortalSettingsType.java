/*
 * Groups two optional nested settings objects: one names a compression profile, the other a
 * signature profile. Each is a static nested class with an anonymous XML type. The outer getters
 * return null when a child element is absent, and the nested getters map a missing attribute to
 * the profile name "default". Both levels use null as the marker for "not given", which the isSet
 * methods expose.
 */
package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines settings of the portal functions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalSettingsType", propOrder = {"compress", "signature"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalSettings", description = "Defines settings of the portal functions.")
public class PortalSettingsType {

    // Following propOrder, JAXB writes compress before signature.
    @XmlElement(name = "compress")
    @JsonProperty("compress")
    @Schema(name = "compress", description = "Settings of the compression.")
    protected PortalSettingsType.Compress compress;

    @XmlElement(name = "signature")
    @JsonProperty("signature")
    @Schema(name = "signature", description = "Settings of the signature.")
    protected PortalSettingsType.Signature signature;

    /**
     * Null when the element is absent.
     */
    public PortalSettingsType.Compress getCompress() {
        // Not created lazily; callers must check for null or call isSetCompress first.
        return compress;
    }

    public void setCompress(PortalSettingsType.Compress value) {
        // Passing null clears the element and makes isSetCompress false.
        this.compress = value;
    }

    public boolean isSetCompress() {
        return (this.compress != null);
    }

    /**
     * Null when the element is absent.
     */
    public PortalSettingsType.Signature getSignature() {
        // Same null-on-absence rule as getCompress.
        return signature;
    }

    public void setSignature(PortalSettingsType.Signature value) {
        // Passing null clears the element.
        this.signature = value;
    }

    public boolean isSetSignature() {
        return (this.signature != null);
    }

    /**
     * Settings of the compression.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Application_PortalSettingsCompress", description = "Settings of the compression.")
    public static class Compress {

        /**
         * Sits in an anonymous XML type (empty XmlType name), so it appears only inside the
         * compress element, not as a reusable named type.
         */
        @XmlAttribute(name = "compressProfile")
        @JsonProperty(value = "compressProfile", defaultValue = "default")
        @Schema(name = "compressProfile", description = "Name of the compression profile.", defaultValue = "default")
        protected String compressProfile;

        /**
         * Returns default when the attribute is absent.
         */
        public String getCompressProfile() {
            // Returns the literal "default". An explicit compressProfile="default" reads the same,
            // but isSetCompressProfile is true only for the explicit one.
            if (compressProfile == null) {
                return "default";
            } else {
                return compressProfile;
            }
        }

        public void setCompressProfile(String value) {
            // Passing null clears the profile, and the getter falls back to "default".
            this.compressProfile = value;
        }

        public boolean isSetCompressProfile() {
            return (this.compressProfile != null);
        }
    }

    /**
     * Settings of the signature.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Application_PortalSettingsSignature", description = "Settings of the signature.")
    public static class Signature {

        /**
         * Same anonymous-type arrangement as compressProfile, here inside the signature element.
         */
        @XmlAttribute(name = "signatureEditProfile")
        @JsonProperty(value = "signatureEditProfile", defaultValue = "default")
        @Schema(name = "signatureEditProfile", description = "Name of the signature profile.", defaultValue = "default")
        protected String signatureEditProfile;

        /**
         * Returns default when the attribute is absent.
         */
        public String getSignatureEditProfile() {
            // Same null-to-"default" rule as getCompressProfile.
            if (signatureEditProfile == null) {
                return "default";
            } else {
                return signatureEditProfile;
            }
        }

        public void setSignatureEditProfile(String value) {
            // Passing null clears the profile, and isSetSignatureEditProfile becomes false.
            this.signatureEditProfile = value;
        }

        public boolean isSetSignatureEditProfile() {
            return (this.signatureEditProfile != null);
        }
    }
}
