package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Adds a colour as a background layer to the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorBackgroundType", propOrder = {
        "settings"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ColorBackground", description = "Adds a colour as a background layer to the document.")
public class ColorBackgroundType extends BackgroundBaseType {

    // The only child element. color is written as an attribute, so propOrder lists settings alone.
    @XmlElement(name = "settings")
    @JsonProperty("settings")
    @Schema(name = "settings", description = "The settings of the background.")
    protected BackgroundBaseSettingsType settings;

    // Stored as given; neither the setter nor the getter checks the hexadecimal format.
    @XmlAttribute(name = "color")
    @JsonProperty(value = "color", defaultValue = "#FFFFFF")
    @Schema(name = "color", defaultValue = "#FFFFFF", description = "The colour of the background as a hexadecimal RGB value with a number sign before it.")
    protected String color;

    /**
     * The settings of the background.
     * Created on first access when absent, so callers can use it without a null check.
     */
    public BackgroundBaseSettingsType getSettings() {
        // The created instance is kept in the field, so after a first read isSetSettings returns
        // true and the settings become part of the serialized output.
        if (settings == null) {
            settings = new BackgroundBaseSettingsType();
        }
        return settings;
    }

    public void setSettings(BackgroundBaseSettingsType value) {
        this.settings = value;
    }

    public boolean isSetSettings() {
        return (this.settings != null);
    }

    /**
     * The colour of the background as a hexadecimal RGB value with a number sign before it.
     * Unset reads as "#FFFFFF".
     */
    public String getColor() {
        if (color == null) {
            return "#FFFFFF";
        } else {
            return color;
        }
    }

    // Passing null returns the colour to unset, which reads as "#FFFFFF".
    public void setColor(String value) {
        this.color = value;
    }

    public boolean isSetColor() {
        return (this.color != null);
    }
}
