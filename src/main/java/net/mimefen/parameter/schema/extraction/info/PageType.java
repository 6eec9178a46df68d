package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB (field access) and Jackson (getter and setter detection off) both read the fields directly,
 * so the getter fallbacks never reach XML or JSON. A null field is left out of XML, and NON_NULL
 * drops it from JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageType")
@XmlSeeAlso({
        // Listing DocumentType.Pages.Page makes JAXB bind that class whenever PageType is bound.
        DocumentType.Pages.Page.class
})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        JsonInclude.Include.NON_NULL
)
@Schema(
        name = "Metadata_Page",
        description = "This type is used to describe a page of a PDF document."
)
public class PageType {

    @XmlAttribute(name = "objectKey")
    @JsonProperty(value = "objectKey", defaultValue = "")
    @Schema(
            name = "objectKey",
            defaultValue = "",
            description = "The object ID of the page. **Info:** A PDF object ID consists of two numbers, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object."
    )
    protected String objectKey;
    // The minimum of 0 is declared only for the schema. setNumber stores any int, negative values
    // included.
    @XmlAttribute(name = "number")
    @JsonProperty(value = "number", defaultValue = "0")
    @Schema(
            name = "number",
            defaultValue = "0",
            description = "The page number of this page.",
            minimum = "0"
    )
    protected Integer number;
    @XmlAttribute(name = "label")
    @JsonProperty(value = "label", defaultValue = "")
    @Schema(
            name = "label",
            defaultValue = "",
            description = "The page label of this page."
    )
    protected String label;
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(
            name = "width",
            defaultValue = "0",
            description = "The width of this page in points.",
            minimum = "0"
    )
    protected Float width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(
            name = "height",
            defaultValue = "0",
            description = "The height of this page in points.",
            minimum = "0"
    )
    protected Float height;
    @XmlAttribute(name = "rotation")
    @JsonProperty(value = "rotation", defaultValue = "0")
    @Schema(
            name = "rotation",
            defaultValue = "0",
            description = "The rotation of this page in degrees.",
            minimum = "0"
    )
    protected Integer rotation;

    /**
     * Ruft den Wert der objectKey-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectKey() {
        // objectKey has no unset method, so setObjectKey(null) is the way back to the absent
        // state. label works the same way.
        if (objectKey == null) {
            return "";
        } else {
            return objectKey;
        }
    }

    /**
     * Legt den Wert der objectKey-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    /**
     * Gets whether the objectKey property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetObjectKey() {
        return (this.objectKey != null);
    }

    // A missing number reads as 0, the same as an explicit 0; isSetNumber tells the two apart.
    public int getNumber() {
        if (number == null) {
            return 0;
        } else {
            return number;
        }
    }

    /**
     * Legt den Wert der number-Eigenschaft fest.
     */
    public void setNumber(int value) {
        // The int parameter is boxed, so this setter can never store null. unsetNumber is the only
        // way back to the absent state.
        this.number = value;
    }

    /**
     * Gets whether the number property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetNumber() {
        return (this.number != null);
    }

    public void unsetNumber() {
        this.number = null;
    }

    /**
     * Ruft den Wert der label-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLabel() {
        if (label == null) {
            return "";
        } else {
            return label;
        }
    }

    /**
     * Legt den Wert der label-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets whether the label property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetLabel() {
        return (this.label != null);
    }

    // Width is in points, and an unset width reads as 0. A width of 0 may therefore mean
    // "missing", so check isSetWidth before relying on it; height behaves the same.
    public float getWidth() {
        if (width == null) {
            return 0;
        } else {
            return width;
        }
    }

    /**
     * Legt den Wert der width-Eigenschaft fest.
     */
    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets whether the width property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetWidth() {
        return (this.width != null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    public float getHeight() {
        if (height == null) {
            return 0;
        } else {
            return height;
        }
    }

    /**
     * Legt den Wert der height-Eigenschaft fest.
     */
    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets whether the height property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetHeight() {
        return (this.height != null);
    }

    public void unsetHeight() {
        this.height = null;
    }

    // Rotation is returned exactly as stored, with no wrap into 0 to 359: a stored 450 reads back
    // as 450.
    public int getRotation() {
        if (rotation == null) {
            return 0;
        } else {
            return rotation;
        }
    }

    /**
     * Legt den Wert der rotation-Eigenschaft fest.
     */
    public void setRotation(int value) {
        this.rotation = value;
    }

    /**
     * Gets whether the rotation property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetRotation() {
        return (this.rotation != null);
    }

    public void unsetRotation() {
        this.rotation = null;
    }

}
