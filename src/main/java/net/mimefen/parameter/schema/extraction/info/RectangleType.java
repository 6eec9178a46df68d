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
 * RectangleType is used to define rectangle
 * dimensions
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RectangleType")
@XmlSeeAlso({AnnotationRectangleType.class})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Rectangle", description = "Defines a rectangular area/box.")
public class RectangleType extends PositionsType {

    // Coordinates are boxed so that an absent attribute stays null and, under NON_NULL, is left
    // out of the XML and JSON output. JAXB and Jackson both read these fields directly, since
    // getter and setter detection is switched off.
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(name = "width", defaultValue = "0", description = "The width of the rectangle in "
            + "points.")
    protected Float width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(name = "height", defaultValue = "0", description = "The height of the rectangle in"
            + " points.")
    protected Float height;
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(name = "x", defaultValue = "0", description = "The x coordinate in points.")
    protected Float x;
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(name = "y", defaultValue = "0", description = "The y coordinate in points.")
    protected Float y;

    /**
     * Gets the value of the width property.
     *
     * 0 is returned if not set
     */
    public float getWidth() {
        // An unset width reads as 0f, so getWidth() alone cannot tell an explicit 0 from a missing
        // value; use isSetWidth() for that.
        if (width == null) {
            return 0f;
        } else {
            return width;
        }
    }

    /**
     * Sets the value of the width property.
     */
    public void setWidth(float value) {
        // The float is boxed on assignment, so after this call the width counts as set even when
        // the value is 0.
        this.width = value;
    }

    /**
     * Gets a value indicating whether the width property is set.
     */
    public boolean isSetWidth() {
        return (this.width!= null);
    }

    /**
     * Unsets the value of the width property.
     */
    public void unsetWidth() {
        // Resets the field to null, so the width attribute is omitted again on the next
        // serialization.
        this.width = null;
    }

    /**
     * Gets the value of the height property.
     *
     * 0 is returned if not set
     */
    public float getHeight() {
        // Follows the same rule as width: an absent height and an explicit 0 both read as 0f.
        if (height == null) {
            return 0f;
        } else {
            return height;
        }
    }

    /**
     * Sets the value of the height property.
     */
    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets a value indicating whether the height property is set.
     */
    public boolean isSetHeight() {
        return (this.height!= null);
    }

    /**
     * Unsets the value of the height property.
     */
    public void unsetHeight() {
        this.height = null;
    }

    /**
     * Gets the value of the x property.
     *
     * 0 is returned if not set
     */
    public float getX() {
        // Same null-to-0f rule; only isSetX() shows whether x was supplied.
        if (x == null) {
            return 0f;
        } else {
            return x;
        }
    }

    /**
     * Sets the value of the x property.
     */
    public void setX(float value) {
        this.x = value;
    }

    /**
     * Gets a value indicating whether the x property is set.
     */
    public boolean isSetX() {
        return (this.x!= null);
    }

    /**
     * Unsets the value of the x property.
     */
    public void unsetX() {
        this.x = null;
    }

    /**
     * Gets the value of the y property.
     *
     * 0 is returned if not set
     */
    public float getY() {
        // Same null-to-0f rule; only isSetY() shows whether y was supplied.
        if (y == null) {
            return 0f;
        } else {
            return y;
        }
    }

    /**
     * Sets the value of the y property.
     */
    public void setY(float value) {
        this.y = value;
    }

    /**
     * Gets a value indicating whether the y property is set.
     */
    public boolean isSetY() {
        return (this.y!= null);
    }

    /**
     * Unsets the value of the y property.
     */
    public void unsetY() {
        this.y = null;
    }

}
