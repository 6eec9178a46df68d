package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

/**
 * Components are XML attributes. The 0 to 1 range is only declared in Schema; the setters store
 * any float as given, so 1.5 or NaN is kept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorType")
@JsonAutoDetect(
        getterVisibility=NONE,
        setterVisibility=NONE,
        isGetterVisibility=NONE
)
@JsonInclude(NON_NULL)
@Schema( name = "Metadata_Color")
public class ColorType {

    /**
     * Boxed Float so that absent differs from an explicit 0: getR returns 0.0 for both, and only
     * isSetR tells them apart. The same applies to b and g.
     */
    @XmlAttribute(name = "r")
    @JsonProperty(value = "r",defaultValue = "0")
    @Schema(name = "r", defaultValue = "0", minimum = "0", maximum = "1")
    protected Float r;

    @XmlAttribute(name = "b")
    @JsonProperty(value = "b",defaultValue = "0")
    @Schema(name = "b", defaultValue = "0", minimum = "0", maximum = "1")
    protected Float b;

    @XmlAttribute(name = "g")
    @JsonProperty(value = "g",defaultValue = "0")
    @Schema(name = "g", defaultValue = "0", minimum = "0", maximum = "1")
    protected Float g;

    /**
     * Gets the value of the r property.
     *
     */
    public float getR() {
        // Guards against unboxing null. The 0.0 here matches the declared defaultValue "0".
        if (r == null) {
            return  0.0F;
        } else {
            return r;
        }
    }

    /**
     * Sets the value of the r property.
     *
     */
    public void setR(float value) {
        // Autoboxes, so after any call isSetR is true, even for 0.
        this.r = value;
    }

    /**
     * Gets whether r is set.
     *
     * @return is r property set?
     */
    public boolean isSetR() {
        return (this.r!= null);
    }

    /**
     * Restores the absent state: getR then yields 0.0, and r is left out of JSON by NON_NULL.
     */
    public void unsetR() {
        this.r= null;
    }
    /**
     * Gets the value of the b property.
     *
     */
    public float getB() {
        // Same null default as getR.
        if (b == null) {
            return  0.0F;
        } else {
            return b;
        }
    }

    /**
     * Sets the value of the b property.
     *
     */
    public void setB(float value) {
        this.b = value;
    }

    /**
     * Gets whether b is set.
     *
     * @return is b property set?
     */
    public boolean isSetB() {
        return (this.b!= null);
    }

    public void unsetB() {
        this.b= null;
    }
    /**
     * Gets the value of the g property.
     *
     */
    public float getG() {
        // Same null default as getR.
        if (g == null) {
            return  0.0F;
        } else {
            return g;
        }
    }

    /**
     * Sets the value of the g property.
     *
     */
    public void setG(float value) {
        this.g = value;
    }

    /**
     * Gets whether g is set.
     *
     * @return is g property set?
     */
    public boolean isSetG() {
        return (this.g!= null);
    }

    public void unsetG() {
        this.g= null;
    }

}
