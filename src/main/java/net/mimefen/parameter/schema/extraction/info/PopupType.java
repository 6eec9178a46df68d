/*
 * Describes an annotation's popup as a rectangle child element plus an optional isOpen attribute,
 * bound for both XML and JSON. The rectangle is returned exactly as stored, so it can be null.
 * isOpen is a nullable Boolean whose getter reads false when unset, and whose isSet and unset
 * methods track and clear its presence.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PopupType", propOrder = {
        "rectangle"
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
        name = "Metadata_Popup",
        description = "Defines a set of attributes concerning the annotation's popup."
)
public class PopupType {

    // Marked required for XML, but the field is null until setRectangle or unmarshalling assigns
    // it.
    @XmlElement(required = true)
    @JsonProperty(value = "rectangle")
    @Schema(
            name = "rectangle",
            description = "The position of the popup."
    )
    protected RectangleType rectangle;
    @XmlAttribute(name = "isOpen")
    @JsonProperty(value = "isOpen", defaultValue = "false")
    @Schema(
            name = "isOpen",
            defaultValue = "false",
            description = "When set to true, the popup shall be displayed, when opening the document."
    )
    protected Boolean isOpen;

    // Substitutes no default, unlike the other getters. Callers must handle null or check
    // isSetRectangle first.
    public RectangleType getRectangle() {
        return rectangle;
    }

    /**
     * Legt den Wert der rectangle-Eigenschaft fest.
     */
    public void setRectangle(RectangleType value) {
        this.rectangle = value;
    }

    /**
     * Gets whether the rectangle property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetRectangle() {
        return (this.rectangle != null);
    }

    // An unset isOpen reads as false, the declared default, so false here may mean the attribute
    // is absent. isSetIsOpen distinguishes the two cases.
    public boolean isIsOpen() {
        if (isOpen == null) {
            return false;
        } else {
            return isOpen;
        }
    }

    /**
     * Legt den Wert der isOpen-Eigenschaft fest.
     */
    public void setIsOpen(boolean value) {
        this.isOpen = value;
    }

    /**
     * Gets whether the isOpen property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetIsOpen() {
        return (this.isOpen != null);
    }

    // Clearing back to null drops isOpen from JSON output under NON_NULL inclusion and makes
    // isIsOpen report false.
    public void unsetIsOpen() {
        this.isOpen = null;
    }

}
