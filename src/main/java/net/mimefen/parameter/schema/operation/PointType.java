/*
 * Holds a point as x and y attributes, plus the unit they are measured in and the coordinate
 * system whose origin they count from. Every field is nullable, and each getter substitutes the
 * default from its annotations. An empty point element therefore reads as (0, 0) in millimetres in
 * the user system. The isSet and unset methods let callers tell an explicit zero from an absent
 * value.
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
 * Used to select a point on a page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PointType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Point", description = "Used to select a point on a page.")
public class PointType {

    /**
     * Boxed Float, so an absent x stays null and getX returns 0.
     */
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(name = "x", defaultValue = "0", description = "X-axis position.")
    protected Float x;
    /**
     * Handled the same way as x: null reads as 0 and is reported by isSetY.
     */
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(name = "y", defaultValue = "0", description = "Y-axis position.")
    protected Float y;
    /**
     * Unit for x and y. Null means MetricsType.MM.
     */
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(name = "metrics", defaultValue = "mm", description = "Unit for the position and dimension arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
    protected MetricsType metrics;
    /**
     * Null means CoordinatesType.USER, whose origin the schema description places at the top left.
     */
    @XmlAttribute(name = "coordinates")
    @JsonProperty(value = "coordinates", defaultValue = "user")
    @Schema(name = "coordinates", defaultValue = "user", description = "Used to define the coordinate system and, accordingly, the origin for the position arguments.\n\n*   user = User coordinate system (origin at top left)\n*   pdf = PDF coordinate system (origin at bottom left)")
    protected CoordinatesType coordinates;

    /**
     * X-axis position.
     */
    public float getX() {
        // Example: a point with only y=25 set reads back as x 0, y 25, unit MM and coordinates
        // USER, with isSetX() false and isSetY() true.
        if (x == null) {
            return 0F;
        } else {
            return x;
        }
    }

    /**
     * Primitive float, so this setter cannot clear x; unsetX does that.
     */
    public void setX(float value) {
        this.x = value;
    }

    public boolean isSetX() {
        return (this.x != null);
    }

    /**
     * Returns x to null, so getX gives 0 and isSetX gives false.
     */
    public void unsetX() {
        this.x = null;
    }

    /**
     * Y-axis position.
     */
    public float getY() {
        if (y == null) {
            return 0F;
        } else {
            return y;
        }
    }

    /**
     * Primitive float, so clearing y needs unsetY.
     */
    public void setY(float value) {
        this.y = value;
    }

    public boolean isSetY() {
        return (this.y != null);
    }

    /**
     * Returns y to null, so getY gives 0 and isSetY gives false.
     */
    public void unsetY() {
        this.y = null;
    }

    /**
     * Unit for the position and dimension arguments:
     */
    public MetricsType getMetrics() {
        // MM matches the mm defaultValue in the annotations on the metrics field.
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    /**
     * Accepts null, which puts the unit back to its MM default.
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
     */
    public CoordinatesType getCoordinates() {
        // USER matches the user defaultValue in the annotations on the coordinates field.
        if (coordinates == null) {
            return CoordinatesType.USER;
        } else {
            return coordinates;
        }
    }

    /**
     * Accepts null, which makes getCoordinates fall back to USER.
     */
    public void setCoordinates(CoordinatesType value) {
        this.coordinates = value;
    }

    public boolean isSetCoordinates() {
        return (this.coordinates != null);
    }
}
