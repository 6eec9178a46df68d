package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields bind directly for XML and JSON, and null properties are dropped from JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FontType")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Font", description = "Defines a font format for a displayable page content.")
@SuppressWarnings("all")
public class FontType {

    @XmlAttribute(name = "underline")
    @JsonProperty(value = "underline", defaultValue = "false")
    @Schema(name = "underline", defaultValue = "false", description = "When set to true, the text shall be underlined.")
    protected Boolean underline;
    /**
     * A Float, so an absent size (null) stays distinct from any given value.
     */
    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "10")
    @Schema(name = "size", defaultValue = "10", description = "The size of the font.")
    protected Float size;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the used font.")
    protected String name;

    /**
     * Gets the value of the underline property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isUnderline() {
        // An absent underline flag reads as false, the declared default.
        if (underline == null) {
            return false;
        } else {
            return underline;
        }
    }

    /**
     * Sets the value of the underline property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setUnderline(boolean value) {
        this.underline = value;
    }

    /**
     * Returns true if the feature underline is set
     *
     * @return isSet underline
     */
    public boolean isSetUnderline() {
        return (this.underline != null);
    }

    /**
     * Unsets the feature underline
     *
     */
    public void unsetUnderline() {
        // Back to null, so the attribute is omitted.
        this.underline = null;
    }

    /**
     * Gets the value of the size property.
     *
     * @return possible object is
     * {@link Float }
     */
    public float getSize() {
        // The fallback 10.0F mirrors the declared default "10". Change both together, or the
        // getter and schema will disagree.
        if (size == null) {
            return 10.0F;
        } else {
            return size;
        }
    }

    /**
     * Sets the value of the size property.
     *
     * @param value allowed object is
     *              {@link Float }
     */
    public void setSize(float value) {
        // The primitive parameter cannot clear the size. Use unsetSize for that.
        this.size = value;
    }

    /**
     * Returns true if the feature size is set
     *
     * @return isSet size
     */
    public boolean isSetSize() {
        return (this.size != null);
    }

    /**
     * Unsets the feature size
     *
     */
    public void unsetSize() {
        this.size = null;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns true if the feature name is set
     *
     * @return isSet name
     */
    public boolean isSetName() {
        return (this.name != null);
    }

}
