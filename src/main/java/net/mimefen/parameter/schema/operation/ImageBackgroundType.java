package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for adds an image as a background layer to the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageBackgroundType", propOrder = {
    "settings",
    "image"
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    description = "Adds an image as a background layer to the document.",
    name = "Operation_ImageBackground"
)

public class ImageBackgroundType extends BackgroundBaseType {

    // No JAXB annotation here, so field access maps settings as an optional element; propOrder
    // writes it before image.
    @JsonProperty("settings")
    @Schema(name = "settings")
    protected BackgroundBaseSettingsType settings;
    // Required only for XML schema validation; setImage still accepts null, and isSetImage then
    // reports false.
    @XmlElement(required = true)
    @JsonProperty("image")
    @Schema(name = "image")
    protected BackgroundFileDataType image;

    /**
     * Gets the value of the settings property.
     *
     * @return possible object is {@link BackgroundBaseSettingsType }
     */
    public BackgroundBaseSettingsType getSettings() {
        // Created on first access when absent: the background operation reads the settings
        // without a null check.
        if (settings == null) {
            settings = new BackgroundBaseSettingsType();
        }
        return settings;
    }

    /**
     * Sets the value of the settings property.
     *
     * @param value allowed object is {@link BackgroundBaseSettingsType }
     */
    public void setSettings(BackgroundBaseSettingsType value) {
        this.settings = value;
    }

    /**
     * Returns true if property is set
     *
     * @return settings != null
     */
    public boolean isSetSettings() {
        // Lets callers tell an absent settings element from one that was sent.
        return (this.settings != null);
    }

    /**
     * Gets the value of the image property.
     *
     * @return possible object is {@link BackgroundFileDataType }
     */
    public BackgroundFileDataType getImage() {
        return image;
    }

    /**
     * Sets the value of the image property.
     *
     * @param value allowed object is {@link BackgroundFileDataType }
     */
    public void setImage(BackgroundFileDataType value) {
        this.image = value;
    }

    /**
     * Returns true if property is set
     *
     * @return image != null
     */
    public boolean isSetImage() {
        return (this.image != null);
    }

}
