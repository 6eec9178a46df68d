/*
 * Adds two font settings to the common web service settings inherited from WebserviceType. Each is
 * a nullable string filled from an XML attribute or a JSON property; its getter maps absent to an
 * empty string and its isSet method reports whether a value was given at all.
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
 * Defines the settings of the converter web service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterWebserviceType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_ConverterWebservice", description = "Defines the settings of the converter web service.")
public class ConverterWebserviceType extends WebserviceType {

    /**
     * Jackson reads and writes this field directly because getters and setters are hidden from it,
     * so the getter's defaulting plays no part in serialization, and a null field is left out of
     * the JSON output.
     */
    @XmlAttribute(name = "fontPath")
    @JsonProperty(value = "fontPath", defaultValue = "")
    @Schema(name = "fontPath", description = "Base folder of the fonts; empty = the system fonts.", defaultValue = "")
    protected String fontPath;

    @XmlAttribute(name = "defaultFont")
    @JsonProperty(value = "defaultFont", defaultValue = "")
    @Schema(name = "defaultFont", description = "Name of the fallback font.", defaultValue = "")
    protected String defaultFont;

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getFontPath() {
        // An explicitly empty value and a missing one both come back as an empty string; only
        // isSetFontPath tells them apart.
        if (fontPath == null) {
            return "";
        } else {
            return fontPath;
        }
    }

    /**
     * Passing null restores the absent state, as there is no unset method for this attribute.
     */
    public void setFontPath(String value) {
        this.fontPath = value;
    }

    public boolean isSetFontPath() {
        return (this.fontPath != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getDefaultFont() {
        if (defaultFont == null) {
            return "";
        } else {
            return defaultFont;
        }
    }

    public void setDefaultFont(String value) {
        this.defaultFont = value;
    }

    public boolean isSetDefaultFont() {
        return (this.defaultFont != null);
    }
}
