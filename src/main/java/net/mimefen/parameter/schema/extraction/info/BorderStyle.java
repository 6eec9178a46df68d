package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Selects a border style for a drawn shape's outline.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BorderStyle")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        description = "Selects a border style for a drawn shape's outline.",
        name = "Metadata_BorderStyle"
)
@SuppressWarnings("all")
public class BorderStyle {

    /**
     * style is a plain String, not an enum, so custom values pass through untouched. The schema
     * asks readers to treat unknown styles as solid, but getStyle returns the raw text and maps
     * nothing. It returns "S" when unset.
     */
    @XmlAttribute(
            name = "style"
    )
    @JsonProperty(value = "style", defaultValue = "S")
    @Schema(
            name = "style",
            defaultValue = "S",
            description = "The style of the shapes border.\n" +
                    "\n" +
                    "*   S = Solid\n" +
                    "*   D = Dashed\n" +
                    "*   B = Beveled\n" +
                    "*   I = Inset\n" +
                    "*   U = Underline\n" +
                    "\n" +
                    "**Important:** Further custom styles may be contained and shall default to a solid border if unknown."
    )
    protected String style;
    /**
     * The default width is 1 point. The schema minimum of 0 is not enforced by setWidth.
     */
    @XmlAttribute(name = "width")
    @JsonProperty(value = "width", defaultValue = "1")
    @Schema(
            name = "width",
            defaultValue = "1",
            description = "The border width/line thickness in points.",
            minimum = "0"
    )
    protected Float width;
    /**
     * The dash array is kept as unparsed text. Nothing here splits or validates it, and an unset
     * pattern reads as "".
     */
    @XmlAttribute(name = "dashPattern")
    @JsonProperty(value = "dashPattern", defaultValue = "")
    @Schema(
            name = "dashPattern",
            defaultValue = "",
            description = "The dash pattern (array) of a dashed border. The dash array contains the unit lengths of alternating dashes and gaps, that shall be cycled through along the length of the border."
    )
    protected String dashPattern;
    /**
     * dashPhase defaults to 0 when unset, which is indistinguishable from an explicit 0 except
     * through isSetDashPhase.
     */
    @XmlAttribute(name = "dashPhase")
    @JsonProperty(value = "dashPhase", defaultValue = "0")
    @Schema(
            name = "dashPhase",
            defaultValue = "0",
            description = "The phase of the dash pattern."
    )
    protected Integer dashPhase;
    /**
     * The default here is "", not "S", although "S" is the value documented as applying no effect.
     * Code comparing against "S" must also handle "".
     */
    @XmlAttribute(name = "effectStyle")
    @JsonProperty(value = "effectStyle", defaultValue = "")
    @Schema(
            name = "effectStyle",
            defaultValue = "",
            description = "The border effect to apply to the border shape.\n" +
                    "\n" +
                    "*   S = Apply no border effects.\n" +
                    "*   C = Apply a cloud pattern to the border shape."
    )
    protected String effectStyle;
    @XmlAttribute(name = "effectIntensity")
    @JsonProperty(value = "effectIntensity", defaultValue = "0")
    @Schema(
            name = "effectIntensity",
            defaultValue = "0",
            description = "The intensity of a possibly set cloud effect, in a range from 0 to 2."
    )
    protected Float effectIntensity;
    /**
     * As with other colors, CollapsedStringAdapter normalises whitespace on XML input only. The
     * six-digit hex pattern is not checked on set.
     */
    @XmlAttribute(name = "interiorColor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "interiorColor", defaultValue = "#4800FF")
    @Schema(
            name = "interiorColor",
            defaultValue = "#4800FF",
            description = "The interior (fill) color for the shape.",
            pattern = "#[0-9a-fA-F]{6}"
    )
    protected String interiorColor;

    /**
     * Gets the value of the style property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStyle() {
        // "S" when unset matches the schema default. Any other string, including unknown ones, is
        // returned as stored.
        if (style == null) {
            return "S";
        } else {
            return style;
        }
    }

    /**
     * Sets the value of the style property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setStyle(String value) {
        this.style = value;
    }

    /**
     * Returns true if the style property is set
     * @return true if set
     */
    public boolean isSetStyle() {
        return this.style != null;
    }

    /**
     * Gets the value of the width property.
     *
     */
    public float getWidth() {
        if (width == null) {
            return 1.0F;
        } else {
            return width;
        }
    }

    /**
     * Sets the value of the width property.
     *
     */
    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Returns true if the width property is set
     * @return true if set
     */
    public boolean isSetWidth() {
        return this.width != null;
    }

    /**
     * Unsets the width property
     */
    public void unsetWidth() {
        this.width = null;
    }

    /**
     * Gets the value of the dashPattern property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDashPattern() {
        if (dashPattern == null) {
            return "";
        } else {
            return dashPattern;
        }
    }

    /**
     * Sets the value of the dashPattern property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setDashPattern(String value) {
        this.dashPattern = value;
    }

    /**
     * Returns true if the dashPattern property is set
     * @return true if set
     */
    public boolean isSetDashPattern() {
        return this.dashPattern != null;
    }

    /**
     * Gets the value of the dashPhase property.
     *
     */
    public int getDashPhase() {
        if (dashPhase == null) {
            return 0;
        } else {
            return dashPhase;
        }
    }

    /**
     * Sets the value of the dashPhase property.
     *
     */
    public void setDashPhase(int value) {
        this.dashPhase = value;
    }

    /**
     * Returns true if the dashPhase property is set
     * @return true if set
     */
    public boolean isSetDashPhase() {
        return this.dashPhase != null;
    }

    /**
     * Unsets the dashPhase property
     */
    public void unsetDashPhase() {
        this.dashPhase = null;
    }

    /**
     * Gets the value of the effectStyle property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEffectStyle() {
        if (effectStyle == null) {
            return "";
        } else {
            return effectStyle;
        }
    }

    /**
     * Sets the value of the effectStyle property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setEffectStyle(String value) {
        this.effectStyle = value;
    }

    /**
     * Returns true if the effectStyle property is set
     * @return true if set
     */
    public boolean isSetEffectStyle() {
        return this.effectStyle != null;
    }

    /**
     * Gets the value of the effectIntensity property.
     *
     */
    public float getEffectIntensity() {
        if (effectIntensity == null) {
            return 0.0F;
        } else {
            return effectIntensity;
        }
    }

    /**
     * Sets the value of the effectIntensity property.
     *
     */
    public void setEffectIntensity(float value) {
        this.effectIntensity = value;
    }

    /**
     * Returns true if the effectIntensity property is set
     * @return true if set
     */
    public boolean isSetEffectIntensity() {
        return this.effectIntensity != null;
    }

    /**
     * Unsets the effectIntensity property
     */
    public void unsetEffectIntensity() {
        this.effectIntensity = null;
    }

    /**
     * Gets the value of the interiorColor property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInteriorColor() {
        // This returns "#4800FF" when unset, matching the schema default. Keep the two literals
        // identical.
        if (interiorColor == null) {
            return "#4800FF";
        } else {
            return interiorColor;
        }
    }

    /**
     * Sets the value of the interiorColor property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setInteriorColor(String value) {
        this.interiorColor = value;
    }

    /**
     * Returns true if the interiorColor property is set
     * @return true if set
     */
    public boolean isSetInteriorColor() {
        return this.interiorColor != null;
    }

}
