/*
 * Describes the border drawn around a rendered geometric element: its width, its solid or dashed
 * style, and the dash and gap lengths for the dashed style. The fields are nullable wrappers bound
 * directly to XML attributes and JSON properties, so unset options are omitted from output. The
 * getters fill in the schema defaults: width 1, style SOLID, and dash and gap lengths of 3. Dash
 * and gap lengths are stored regardless of style; this class keeps no link between them.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BorderType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Border",
        description = "Defines a border for a rendered geometrical element.")
public class BorderType {

    /**
     * The minimum of 0 is schema metadata only; the setter stores any int.
     */
    @XmlAttribute(name = "borderWidth")
    @Schema(name = "borderWidth",
            description = "Defines the border width/strength/thickness.",
            defaultValue = "1",
            minimum = "0")
    @JsonProperty(value = "borderWidth", defaultValue = "1")
    protected Integer borderWidth;

    @XmlAttribute(name = "borderStyle")
    @Schema(name = "borderStyle",
            description = "Defines the border style.\n\n" +
                    "*   solid = A solid line border.\n" +
                    "*   dashed = A dashed border using the given dash and gap length.",
            defaultValue = "solid")
    @JsonProperty(value = "borderStyle", defaultValue = "solid")
    protected BorderStyleType borderStyle;

    @XmlAttribute(name = "dashLength")
    @Schema(name = "dashLength",
            description = "The interval length of dashes for a border with a \"dashed\" style.",
            defaultValue = "3",
            minimum = "1")
    @JsonProperty(value = "dashLength", defaultValue = "3")
    protected Integer dashLength;

    @XmlAttribute(name = "gapLength")
    @Schema(name = "gapLength",
            description = "The interval length of gaps for a border with a \"dashed\" style.",
            defaultValue = "3",
            minimum = "1")
    @JsonProperty(value = "gapLength", defaultValue = "3")
    protected Integer gapLength;


    /**
     * Example: a border given only borderStyle="dashed" reads back width 1, dash 3 and gap 3 from
     * these getters, while isSetBorderWidth, isSetDashLength and isSetGapLength stay false.
     */
    public int getBorderWidth() {
        if (borderWidth == null) {
            return 1;
        } else {
            return borderWidth;
        }
    }

    public void setBorderWidth(int value) {
        this.borderWidth = value;
    }

    public boolean isSetBorderWidth() {
        return (borderWidth != null);
    }

    public void unsetBorderWidth() {
        this.borderWidth = null;
    }

    /**
     * Falls back to BorderStyleType.SOLID, the constant whose token is the declared default
     * "solid".
     */
    public BorderStyleType getBorderStyle() {
        if (borderStyle == null) {
            return BorderStyleType.SOLID;
        } else {
            return borderStyle;
        }
    }

    /**
     * Takes the enum object, so passing null is how this option is cleared; there is no separate
     * unset method for it.
     */
    public void setBorderStyle(BorderStyleType value) {
        this.borderStyle = value;
    }

    public boolean isSetBorderStyle() {
        return (borderStyle != null);
    }

    public int getDashLength() {
        if (dashLength == null) {
            return 3;
        } else {
            return dashLength;
        }
    }

    /**
     * Stored whatever the current style is; a solid border keeps this value too.
     */
    public void setDashLength(int value) {
        this.dashLength = value;
    }

    public boolean isSetDashLength() {
        return (dashLength != null);
    }

    public void unsetDashLength() {
        this.dashLength = null;
    }

    public int getGapLength() {
        if (gapLength == null) {
            return 3;
        } else {
            return gapLength;
        }
    }

    public void setGapLength(int value) {
        this.gapLength = value;
    }

    public boolean isSetGapLength() {
        return (gapLength != null);
    }

    public void unsetGapLength() {
        this.gapLength = null;
    }

}
