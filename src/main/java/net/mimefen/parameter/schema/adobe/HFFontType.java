package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HFFontType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFFontType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="underline" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" default="TrueType" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}float" default="10" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="Arial" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFFontType")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFFontType")
public class HFFontType {

    /**
     * The fields are boxed so that null means the attribute was absent, and the getters then
     * supply the schema defaults. The defaultValue in the annotations only describes the default;
     * it is not applied when reading.
     */
    @XmlAttribute(name = "underline")
    @JsonProperty(value = "underline", defaultValue = "true")
    @Schema(name = "underline", defaultValue = "true")
    protected Boolean underline;
    @XmlAttribute(name = "type")
    @JsonProperty(value = "type", defaultValue = "TrueType")
    @Schema(name = "type", defaultValue = "TrueType")
    protected String type;
    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "10")
    @Schema(name = "size", defaultValue = "10")
    protected Float size;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "Arial")
    @Schema(name = "name", defaultValue = "Arial")
    protected String name;

    /**
     * Gets the value of the underline property.
     */
    public boolean isUnderline() {
        // Absent reads as true, so underline is on unless false was stored explicitly.
        if (underline == null) {
            return true;
        } else {
            return underline;
        }
    }

    /**
     * Sets the value of the underline property.
     */
    public void setUnderline(boolean value) {
        // To turn underline off, store false. unsetUnderline brings back true.
        this.underline = value;
    }

    /**
     * Returns {@code true} if attribute 'underline' is not {@code null}.
     */
    public boolean isSetUnderline() {
        // This is the only way to tell an explicit true from an absent attribute, since
        // isUnderline returns true for both.
        return (this.underline != null);
    }

    /**
     * Unsets the attribute underline.
     */
    public void unsetUnderline() {
        this.underline = null;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     */
    public String getType() {
        // Absent reads as the schema default. There is no unsetType, so setType(null) is the way
        // back to it.
        if (type == null) {
            return "TrueType";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Returns {@code true} if attribute 'type' is not {@code null}.
     */
    public boolean isSetType() {
        return (this.type != null);
    }

    /**
     * Gets the value of the size property.
     */
    public float getSize() {
        // Absent reads as 10.0F, matching the schema default of 10.
        if (size == null) {
            return 10.0F;
        } else {
            return size;
        }
    }

    /**
     * Sets the value of the size property.
     */
    public void setSize(float value) {
        this.size = value;
    }

    /**
     * Returns {@code true} if attribute 'size' is not {@code null}.
     */
    public boolean isSetSize() {
        return (this.size != null);
    }

    /**
     * Unsets the attribute size.
     */
    public void unsetSize() {
        this.size = null;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        // Absent reads as the schema default. setName(null) restores it, as no unsetName exists.
        if (name == null) {
            return "Arial";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns {@code true} if attribute 'name' is not {@code null}.
     */
    public boolean isSetName() {
        return (this.name != null);
    }

}
