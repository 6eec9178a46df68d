/*
 * Describes where the visual signature field sits and how large it is: width, height, x, y, the
 * unit they are measured in, and the coordinate system whose origin x and y refer to. Every
 * attribute is a boxed field left null until set, and its getter returns the schema default
 * instead. The defaults are width 50, height 10, x and y 0, unit MM and coordinates USER. A fresh
 * instance therefore yields a 50 by 10 millimetre field at the origin of the user coordinate
 * system. The isSet methods report explicit values, and the four numeric attributes also have
 * unset methods.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePositionType")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SignaturePosition", description = "Used to define the position of the visual signature.")
public class SignaturePositionType {

    /**
     * Float rather than float, so that null can mean "not given"; NON_DEFAULT inclusion then drops
     * the field from JSON output.
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "50")
    @Schema(name = "width", defaultValue = "50", minimum = "0", description = "The signature field's width")
    protected Float width;
    @XmlAttribute(name = "height")
    @JsonProperty(value = "height", defaultValue = "10")
    @Schema(name = "height", defaultValue = "10", minimum = "0", description = "The signature field's height")
    protected Float height;
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(name = "x", defaultValue = "0", minimum = "0", description = "X-axis position.")
    protected Float x;
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(name = "y", defaultValue = "0", minimum = "0", description = "Y-axis position.")
    protected Float y;
    /**
     * One unit applies to width, height, x and y together, so changing it reinterprets all four
     * numbers. For example, a width of 50 means 50 mm by default but 50 points under the pt unit.
     */
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(name = "metrics", defaultValue = "mm", description = "Unit for the X-axis/Y-axis position and signature field height and width arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
    protected MetricsType metrics;
    /**
     * Chooses which corner x and y are measured from: top left in the user system and bottom left
     * in the pdf system, per the schema description.
     */
    @XmlAttribute(name = "coordinates")
    @JsonProperty(value = "coordinates", defaultValue = "user")
    @Schema(name = "coordinates", defaultValue = "user", description = "Used to define the coordinate system and, accordingly, the origin for the position arguments.\n\n*   user = User coordinate system (origin at top left)\n*   pdf = PDF coordinate system (origin at bottom left)")
    protected CoordinatesType coordinates;

    /**
     * Returns 50 when width is unset; a set value is unboxed unchanged.
     */
    public float getWidth() {
        if (width == null) {
            return 50F;
        } else {
            return width;
        }
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public boolean isSetWidth() {
        return (this.width != null);
    }

    public void unsetWidth() {
        this.width = null;
    }

    /**
     * Defaults to 10 when unset, so together with the width default the field measures 50 by 10 in
     * the current unit.
     */
    public float getHeight() {
        if (height == null) {
            return 10F;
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
     * The cast yields 0.0f, so x and y default to the origin of whichever system getCoordinates()
     * reports.
     */
    public float getX() {
        if (x == null) {
            return (float) 0;
        } else {
            return x;
        }
    }

    /**
     * Stores the boxed value, so isSetX() becomes true even when 0 matches the default.
     */
    public void setX(float value) {
        this.x = value;
    }

    public boolean isSetX() {
        return (this.x != null);
    }

    public void unsetX() {
        this.x = null;
    }

    public float getY() {
        if (y == null) {
            return (float) 0;
        } else {
            return y;
        }
    }

    public void setY(float value) {
        this.y = value;
    }

    public boolean isSetY() {
        return (this.y != null);
    }

    public void unsetY() {
        this.y = null;
    }

    /**
     * Defaults to the MM unit. Metrics has no unset method, so setMetrics(null) returns it to the
     * default.
     */
    public MetricsType getMetrics() {
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

    /**
     * Defaults to the USER system. As with metrics, setCoordinates(null) is the only way back to
     * the default.
     */
    public CoordinatesType getCoordinates() {
        if (coordinates == null) {
            return CoordinatesType.USER;
        } else {
            return coordinates;
        }
    }

    public void setCoordinates(CoordinatesType value) {
        this.coordinates = value;
    }

    public boolean isSetCoordinates() {
        return (this.coordinates != null);
    }

}
