/*
 * Holds the six optional attributes of a background alignment for both XML (JAXB) and JSON
 * (Jackson) binding. Each value sits in a wrapper field where null means absent. Getters fill in
 * the defaults declared on the fields, setters take primitives, isSet tells an explicit value from
 * a default, and unset returns the field to absent. Getter and setter detection is off, so Jackson
 * reads and writes the annotated fields directly. A default therefore never appears in the output
 * on its own, and NON_DEFAULT leaves null fields out.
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
 * The alignment of a background.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BGAlignmentType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "BGAlignmentType", description = "The alignment of a background.")
public class BGAlignmentType {

    /**
     * Nullable so that an absent attribute can be told apart from an explicit 1; every field below
     * follows the same pattern.
     */
    @XmlAttribute(name = "horizalign")
    @JsonProperty(value = "horizalign", defaultValue = "1")
    @Schema(name = "horizalign", defaultValue = "1", description = "0 = left, 1 = center, 2 = right.")
    protected Integer horizalign;

    @XmlAttribute(name = "horizvalue")
    @JsonProperty(value = "horizvalue", defaultValue = "0")
    @Schema(name = "horizvalue", defaultValue = "0", description = "The horizontal offset.")
    protected Float horizvalue;

    @XmlAttribute(name = "textalign")
    @JsonProperty(value = "textalign", defaultValue = "0")
    @Schema(name = "textalign", defaultValue = "0")
    protected Integer textalign;

    @XmlAttribute(name = "unit")
    @JsonProperty(value = "unit", defaultValue = "1")
    @Schema(name = "unit", defaultValue = "1", description = "The unit of the offsets.")
    protected Integer unit;

    @XmlAttribute(name = "vertalign")
    @JsonProperty(value = "vertalign", defaultValue = "1")
    @Schema(name = "vertalign", defaultValue = "1", description = "0 = top, 1 = center, 2 = bottom.")
    protected Integer vertalign;

    @XmlAttribute(name = "vertvalue")
    @JsonProperty(value = "vertvalue", defaultValue = "0")
    @Schema(name = "vertvalue", defaultValue = "0", description = "The vertical offset.")
    protected Float vertvalue;

    /**
     * 0 = left, 1 = center, 2 = right.
     * Unset reads as 1.
     */
    public int getHorizalign() {
        // Null covers both a missing attribute and a call to unsetHorizalign; either way the
        // caller gets 1, the declared default.
        if (horizalign == null) {
            return 1;
        } else {
            return horizalign;
        }
    }

    /**
     * Boxes the value, so isSetHorizalign becomes true even for setHorizalign(1), and the
     * attribute is then written out although it equals the default.
     */
    public void setHorizalign(int value) {
        this.horizalign = value;
    }

    /**
     * The only way to tell an explicit value from the default, since the getter returns 1 in both
     * cases.
     */
    public boolean isSetHorizalign() {
        return (this.horizalign != null);
    }

    /**
     * Back to absent: the getter yields 1 again and the field is dropped from JSON output.
     */
    public void unsetHorizalign() {
        this.horizalign = null;
    }

    /**
     * The horizontal offset.
     * Unset reads as 0.
     */
    public float getHorizvalue() {
        // An absent offset gives 0.0F.
        if (horizvalue == null) {
            return 0.0F;
        } else {
            return horizvalue;
        }
    }

    public void setHorizvalue(float value) {
        this.horizvalue = value;
    }

    public boolean isSetHorizvalue() {
        return (this.horizvalue != null);
    }

    public void unsetHorizvalue() {
        this.horizvalue = null;
    }

    /**
     * Unset reads as 0.
     */
    public int getTextalign() {
        // Falls back to 0, the defaultValue declared on the field.
        if (textalign == null) {
            return 0;
        } else {
            return textalign;
        }
    }

    public void setTextalign(int value) {
        this.textalign = value;
    }

    public boolean isSetTextalign() {
        return (this.textalign != null);
    }

    public void unsetTextalign() {
        this.textalign = null;
    }

    /**
     * The unit of the offsets.
     * Unset reads as 1.
     */
    public int getUnit() {
        // This fallback of 1 repeats the defaultValue in the JsonProperty and Schema annotations,
        // so all three must change together.
        if (unit == null) {
            return 1;
        } else {
            return unit;
        }
    }

    public void setUnit(int value) {
        this.unit = value;
    }

    public boolean isSetUnit() {
        return (this.unit != null);
    }

    public void unsetUnit() {
        this.unit = null;
    }

    /**
     * 0 = top, 1 = center, 2 = bottom.
     * Unset reads as 1.
     */
    public int getVertalign() {
        if (vertalign == null) {
            return 1;
        } else {
            return vertalign;
        }
    }

    /**
     * No range check: values outside 0 to 2 are stored as given.
     */
    public void setVertalign(int value) {
        this.vertalign = value;
    }

    public boolean isSetVertalign() {
        return (this.vertalign != null);
    }

    public void unsetVertalign() {
        this.vertalign = null;
    }

    /**
     * The vertical offset.
     * Unset reads as 0.
     */
    public float getVertvalue() {
        // Unset and an explicit 0.0F read the same here; only isSetVertvalue tells them apart.
        if (vertvalue == null) {
            return 0.0F;
        } else {
            return vertvalue;
        }
    }

    public void setVertvalue(float value) {
        this.vertvalue = value;
    }

    public boolean isSetVertvalue() {
        return (this.vertvalue != null);
    }

    public void unsetVertvalue() {
        // Clears the explicit offset so isSetVertvalue reports false again.
        this.vertvalue = null;
    }
}
