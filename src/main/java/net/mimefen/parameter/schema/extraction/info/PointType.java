/*
 * Holds an x/y coordinate pair in points; it extends PositionsType and is extended by
 * AnnotationPointType, and both values bind as XML attributes and JSON properties. Each coordinate
 * is a nullable Float, so an absent value stays distinct from zero: the getters report 0 when
 * unset, isSet tells the two cases apart, and unset returns the field to null so it is omitted
 * again from JSON output.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PointType")
@XmlSeeAlso({
        AnnotationPointType.class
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
        name = "Metadata_Point",
        description = "Defines a point."
)
public class PointType extends PositionsType {

    // Null means the x attribute was absent; with NON_NULL inclusion it is then left out of JSON.
    @XmlAttribute(name = "x")
    @JsonProperty(value = "x", defaultValue = "0")
    @Schema(
            name = "x",
            defaultValue = "0",
            description = "The x coordinate in points."
    )
    protected Float x;
    @XmlAttribute(name = "y")
    @JsonProperty(value = "y", defaultValue = "0")
    @Schema(
            name = "y",
            defaultValue = "0",
            description = "The y coordinate in points."
    )
    protected Float y;

    // Returns 0 for an unset x, so a point at the origin and a point with no x read the same here.
    // Use isSetX to tell them apart.
    public float getX() {
        if (x == null) {
            return 0;
        } else {
            return x;
        }
    }

    /**
     * Legt den Wert der x-Eigenschaft fest.
     */
    public void setX(float value) {
        // Stores a boxed value, so after any call isSetX is true, even when the value is 0.
        this.x = value;
    }

    /**
     * Gets whether the x property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetX() {
        return (this.x != null);
    }

    public void unsetX() {
        this.x = null;
    }

    public float getY() {
        if (y == null) {
            return 0;
        } else {
            return y;
        }
    }

    /**
     * Legt den Wert der y-Eigenschaft fest.
     */
    public void setY(float value) {
        this.y = value;
    }

    /**
     * Gets whether the y property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetY() {
        return (this.y != null);
    }

    // Resets y to null, making getY return 0 and isSetY return false.
    public void unsetY() {
        this.y = null;
    }

}
