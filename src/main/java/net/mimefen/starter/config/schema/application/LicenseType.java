/*
 * Carries the licence key and the licensee name as nullable strings filled from XML attributes or
 * JSON properties. Each getter turns a missing value into an empty string, and each isSet method
 * reports whether the configuration supplied the value, so an explicitly empty key and an absent
 * one can be told apart.
 */
package net.mimefen.starter.config.schema.application;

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
 * Defines the licence key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_License", description = "Defines the licence key.")
public class LicenseType {

    /**
     * The defaultValue here only documents the default; the field itself stays null when the
     * attribute is absent, and getKey supplies the empty string.
     */
    @XmlAttribute(name = "key")
    @JsonProperty(value = "key", defaultValue = "")
    @Schema(name = "key", description = "The licence key; empty = demo mode.", defaultValue = "")
    protected String key;

    @XmlAttribute(name = "licensee")
    @JsonProperty(value = "licensee", defaultValue = "")
    @Schema(name = "licensee", description = "The licensee of the key.", defaultValue = "")
    protected String licensee;

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getKey() {
        if (key == null) {
            return "";
        } else {
            return key;
        }
    }

    /**
     * Setting null returns the key to the absent state; there is no separate unset method.
     */
    public void setKey(String value) {
        this.key = value;
    }

    public boolean isSetKey() {
        return (this.key != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getLicensee() {
        if (licensee == null) {
            return "";
        } else {
            return licensee;
        }
    }

    /**
     * Key and licensee are stored independently; nothing here checks that one fits the other.
     */
    public void setLicensee(String value) {
        this.licensee = value;
    }

    public boolean isSetLicensee() {
        return (this.licensee != null);
    }
}
