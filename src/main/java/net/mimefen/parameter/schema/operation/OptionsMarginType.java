/*
 * Describes four edge offsets plus the unit they are measured in, for placing an inner element
 * inside an outer one. It follows the same pattern as the font options: nullable wrapper fields
 * hold only what was supplied, getters substitute 0 or millimetres, isSet reports presence and
 * unset clears a value. The offsets are plain numbers whose meaning depends on getMetrics, so a
 * reader must combine each offset with the unit.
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
 * Binding is field-based for both XML and JSON, so deserialising leaves absent attributes null,
 * and null fields are omitted from JSON output. The defaults in the annotations are metadata only;
 * the actual fallbacks come from the getters.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "OptionsMarginType")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Defines the outer offsets between an inner element and an outer element.",
        name = "Operation_OptionsMargin")
public class OptionsMarginType {

    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "0")
    @Schema(name = "left", defaultValue = "0", description = "The offset from the left edge of the surrounding element.")
    protected Float left;

    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "0")
    @Schema(name = "right", defaultValue = "0", description = "The offset from the right edge of the surrounding element.")
    protected Float right;

    @XmlAttribute(name = "top")
    @JsonProperty(value = "top", defaultValue = "0")
    @Schema(name = "top", defaultValue = "0", description = "The offset from the upper edge of the surrounding element.")
    protected Float top;

    @XmlAttribute(name = "bottom")
    @JsonProperty(value = "bottom", defaultValue = "0")
    @Schema(name = "bottom", defaultValue = "0", description = "The offset from the bottom edge of the surrounding element.")
    protected Float bottom;

    /**
     * Gives the unit for all four offsets together; for example, left 5 with metrics pt means 5
     * points, while the same 5 with the default means 5 millimetres.
     */
    @XmlAttribute(name = "metrics")
    @JsonProperty(value = "metrics", defaultValue = "mm")
    @Schema(name = "metrics", defaultValue = "mm",
            description = "Unit for box specifications:\n\n" +
                    "*   pt = Points(1/72 inch)\n" +
                    "*   pc = Picas(12 points)\n" +
                    "*   px = Pixels(1/96 inch)\n" +
                    "*   mm = Millimeters\n" +
                    "*   in = Inches")
    protected MetricsType metrics;

    /**
     * Returns 0 when left is unset, so "no offset" and "explicit 0" give the same number;
     * isSetLeft separates the two cases.
     */
    public float getLeft() {
        if (left == null) {
            return ((float) 0);
        } else {
            return left;
        }
    }

    /**
     * Negative and fractional values are stored without checks, because the setter takes any
     * float.
     */
    public void setLeft(float value) {
        this.left = value;
    }

    public boolean isSetLeft() {
        return (this.left != null);
    }

    /**
     * Clearing returns the field to the absent state, so it is dropped from JSON output and
     * getLeft returns 0 again.
     */
    public void unsetLeft() {
        this.left = null;
    }

    public float getRight() {
        if (right == null) {
            return ((float) 0);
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

    public float getTop() {
        if (top == null) {
            return ((float) 0);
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

    public float getBottom() {
        if (bottom == null) {
            return ((float) 0);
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
     * An unset unit reads as MM, which matches the schema default and keeps the offsets meaningful
     * without a stored unit.
     */
    public MetricsType getMetrics() {
        if (metrics == null) {
            return MetricsType.MM;
        } else {
            return metrics;
        }
    }

    /**
     * Passing null here is the way to clear the unit, since no separate unset method exists for
     * it.
     */
    public void setMetrics(MetricsType value) {
        this.metrics = value;
    }

    public boolean isSetMetrics() {
        return (this.metrics != null);
    }

}
