/*
 * Binds an RGB colour to three optional XML attributes and JSON properties named r, g and b. Each
 * component is a nullable Float read with a fallback of 0, so a Color element without attributes
 * reads as black (0, 0, 0). isSet and unset track whether each component was given.
 */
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
 * An RGB colour with components from 0 to 1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Color")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Color", description = "An RGB colour with components from 0 to 1.")
public class Color {

    /**
     * Nothing in the class keeps a component within 0 to 1; values are stored as given.
     */
    @XmlAttribute(name = "r")
    @JsonProperty(value = "r", defaultValue = "0")
    @Schema(name = "r", defaultValue = "0")
    protected Float r;

    @XmlAttribute(name = "g")
    @JsonProperty(value = "g", defaultValue = "0")
    @Schema(name = "g", defaultValue = "0")
    protected Float g;

    @XmlAttribute(name = "b")
    @JsonProperty(value = "b", defaultValue = "0")
    @Schema(name = "b", defaultValue = "0")
    protected Float b;

    /**
     * Unset reads as 0.
     */
    public float getR() {
        // Unset and an explicit 0.0F read the same; isSetR tells them apart.
        if (r == null) {
            return 0.0F;
        } else {
            return r;
        }
    }

    /**
     * For example, setR(1.0F) with g and b unset gives red (1, 0, 0) from the three getters.
     */
    public void setR(float value) {
        this.r = value;
    }

    public boolean isSetR() {
        return (this.r != null);
    }

    public void unsetR() {
        this.r = null;
    }

    /**
     * Unset reads as 0.
     */
    public float getG() {
        if (g == null) {
            return 0.0F;
        } else {
            return g;
        }
    }

    public void setG(float value) {
        this.g = value;
    }

    public boolean isSetG() {
        return (this.g != null);
    }

    public void unsetG() {
        this.g = null;
    }

    /**
     * Unset reads as 0.
     */
    public float getB() {
        if (b == null) {
            return 0.0F;
        } else {
            return b;
        }
    }

    public void setB(float value) {
        this.b = value;
    }

    public boolean isSetB() {
        return (this.b != null);
    }

    public void unsetB() {
        // Clears the blue component so getB falls back to 0.0F and JSON output omits it.
        this.b = null;
    }
}
