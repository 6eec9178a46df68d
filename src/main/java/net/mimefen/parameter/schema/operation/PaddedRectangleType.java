/*
 * Holds a rectangle's size, its four edge paddings, its unit and its coordinate origin as a
 * parameter object that JAXB binds to XML attributes and Jackson binds to JSON properties, both
 * straight through the fields. Each field is a nullable wrapper, so a value that was never given
 * can be told apart from one given as zero. The getters turn null into the schema default, the
 * isSet methods report whether a value was stored, and the unset methods clear it again. Jackson's
 * getter and setter detection is off, so serialization sees the raw nulls rather than the getters'
 * defaults.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Used to define a rectangle with padding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaddedRectangleType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PaddedRectangle", description = "Used to define a rectangle with padding.")
public class PaddedRectangleType {

    /**
     * JAXB and Jackson both write this field directly, so a document that omits width leaves it
     * null; the defaultValue here only describes the default, which getWidth applies.
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "0")
    @Schema(name = "width", defaultValue = "0", description = "Width of the rectangle.")
    protected Float width;

    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "0")
    @Schema(name = "height", defaultValue = "0", description = "Height of the rectangle.")
    protected Float height;

    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "0")
    @Schema(name = "left", defaultValue = "0", description = "The padding at the left edge.")
    protected Float left;

    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "0")
    @Schema(name = "right", defaultValue = "0", description = "The padding at the right edge.")
    protected Float right;

    @XmlAttribute(name = "top")
    @JsonProperty(value = "top", defaultValue = "0")
    @Schema(name = "top", defaultValue = "0", description = "The padding at the upper edge.")
    protected Float top;

    @XmlAttribute(name = "bottom")
    @JsonProperty(value = "bottom", defaultValue = "0")
    @Schema(name = "bottom", defaultValue = "0", description = "The padding at the lower edge.")
    protected Float bottom;

    /**
     * With NON_DEFAULT inclusion a null here is left out of JSON output, so a serialized object
     * carries only the values that were actually set.
     */
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(name = "metrics", defaultValue = "mm", description = "Unit for the values:\n\n*   pt = Points (1/72 inch)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters")
    protected MetricsType metrics;

    @XmlAttribute(name = "coordinates")
    @JsonProperty(value = "coordinates", defaultValue = "user")
    @Schema(name = "coordinates", defaultValue = "user", description = "Used to define the coordinate system and, accordingly, the origin for the position arguments.\n\n*   user = User coordinate system (origin at top left)\n*   pdf = PDF coordinate system (origin at bottom left)")
    protected CoordinatesType coordinates;

    /**
     * Width of the rectangle.
     * Unset reads as 0.
     */
    public float getWidth() {
        // Null means the value was never supplied or was cleared. It reads as 0.0F, which callers
        // cannot tell from an explicit 0 without isSetWidth.
        if (width == null) {
            return 0.0F;
        } else {
            return width;
        }
    }

    /**
     * The primitive parameter is autoboxed, so this setter can never store null; unsetWidth is the
     * only way back to the unset state.
     */
    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Example: after setWidth(0) this returns true, while getWidth still gives 0.0F, the same as
     * when nothing was set.
     */
    public boolean isSetWidth() {
        return (this.width != null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    /**
     * Height of the rectangle.
     * Unset reads as 0.
     */
    public float getHeight() {
        if (height == null) {
            return 0.0F;
        } else {
            return height;
        }
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public boolean isSetHeight() {
        return (this.height != null);
    }

    public void unsetHeight() {
        this.height = null;
    }

    /**
     * The padding at the left edge.
     * Unset reads as 0.
     */
    public float getLeft() {
        // Same null-to-zero rule as the other padding getters; a negative stored value is returned
        // unchanged, as the setters do no range check.
        if (left == null) {
            return 0.0F;
        } else {
            return left;
        }
    }

    public void setLeft(float value) {
        this.left = value;
    }

    public boolean isSetLeft() {
        return (this.left != null);
    }

    public void unsetLeft() {
        this.left = null;
    }

    /**
     * The padding at the right edge.
     * Unset reads as 0.
     */
    public float getRight() {
        if (right == null) {
            return 0.0F;
        } else {
            return right;
        }
    }

    public void setRight(float value) {
        this.right = value;
    }

    public boolean isSetRight() {
        return (this.right != null);
    }

    public void unsetRight() {
        this.right = null;
    }

    /**
     * The padding at the upper edge.
     * Unset reads as 0.
     */
    public float getTop() {
        if (top == null) {
            return 0.0F;
        } else {
            return top;
        }
    }

    public void setTop(float value) {
        this.top = value;
    }

    public boolean isSetTop() {
        return (this.top != null);
    }

    public void unsetTop() {
        this.top = null;
    }

    /**
     * The padding at the lower edge.
     * Unset reads as 0.
     */
    public float getBottom() {
        if (bottom == null) {
            return 0.0F;
        } else {
            return bottom;
        }
    }

    public void setBottom(float value) {
        this.bottom = value;
    }

    public boolean isSetBottom() {
        return (this.bottom != null);
    }

    public void unsetBottom() {
        this.bottom = null;
    }

    /**
     * Unit for the values:
     * <p>
     * *   pt = Points (1/72 inch)
     * *   px = Pixels (1/96 inch)
     * *   mm = Millimeters
     * Unset reads as "mm".
     */
    public MetricsType getMetrics() {
        if (metrics == null) {
            // Returns the MM constant; callers cannot tell this fallback from an explicit MM
            // without isSetMetrics.
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    /**
     * Because it takes the enum reference, this setter accepts null, which puts the field back to
     * its unset state and makes getMetrics return MM again.
     */
    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

    /**
     * Used to define the coordinate system and, accordingly, the origin for the position
     * arguments.
     * <p>
     * *   user = User coordinate system (origin at top left)
     * *   pdf = PDF coordinate system (origin at bottom left)
     * Unset reads as "user".
     */
    public CoordinatesType getCoordinates() {
        if (coordinates == null) {
            // Null falls back to USER, the constant described as the top-left origin.
            return CoordinatesType.USER;
        } else {
            return coordinates;
        }
    }

    /**
     * Passing null clears the stored value, just as for setMetrics.
     */
    public void setCoordinates(CoordinatesType value) {
        this.coordinates = value;
    }

    public boolean isSetCoordinates() {
        return (this.coordinates != null);
    }
}
