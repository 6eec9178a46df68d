/*
 * Carries the SVG output settings as a standalone data object, with no superclass. JAXB binds it
 * to XML attributes and Jackson binds it to JSON through the fields, since getter and setter
 * detection is off. Its three settings match those of SvgType, which extends ImageBaseType
 * instead. Each field is a nullable wrapper: the getter turns null into the schema default, and
 * the isSet method tells whether a value was supplied.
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
 * Selects parameters for the creation of SVGs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SvgFormatType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SvgFormat", description = "Selects parameters for the creation of SVGs.")
public class SvgFormatType {

    /**
     * Null reads as COMPACT. There is no unset method, so setPathDrawMode(null) restores the unset
     * state.
     */
    @XmlAttribute(name = "pathDrawMode")
    @JsonProperty(value = "pathDrawMode", defaultValue = "compact")
    @Schema(name = "pathDrawMode", defaultValue = "compact", description = "Selects how the paths of the created SVGs are written.\n\n*   compact = Path data is written in compressed form (shortest notation).\n*   readable = Path data is written uncompressed, one command at a time.")
    protected SvgPathDrawModeType pathDrawMode;
    /**
     * Null reads as CENTRALIZE. setGraphicsStateMode(null) clears it, as no unset method exists.
     */
    @XmlAttribute(name = "graphicsStateMode")
    @JsonProperty(value = "graphicsStateMode", defaultValue = "centralize")
    @Schema(name = "graphicsStateMode", defaultValue = "centralize", description = "Selects how the graphics states of the created SVGs are written.\n\n*   centralize = Graphics states are collected and shared by the elements that use them.\n*   inline = Every element carries its own graphics state.")
    protected SvgGraphicsStateModeType graphicsStateMode;
    /**
     * Boxed so that null can mean not given. The setter takes a primitive int, so
     * unsetDecimalPrecision is needed to clear it. No check here enforces the schema minimum of 0.
     */
    @XmlAttribute(name = "decimalPrecision")
    @JsonProperty(value = "decimalPrecision", defaultValue = "2")
    @Schema(name = "decimalPrecision", defaultValue = "2", minimum = "0", description = "The number of decimal places of the numbers written to the SVGs.")
    protected Integer decimalPrecision;

    /**
     * Selects how the paths of the created SVGs are written.
     */
    public SvgPathDrawModeType getPathDrawMode() {
        if (pathDrawMode == null) {
            return SvgPathDrawModeType.COMPACT;
        } else {
            return pathDrawMode;
        }
    }

    public void setPathDrawMode(SvgPathDrawModeType value) {
        this.pathDrawMode = value;
    }

    public boolean isSetPathDrawMode() {
        return (this.pathDrawMode != null);
    }

    /**
     * Selects how the graphics states of the created SVGs are written.
     */
    public SvgGraphicsStateModeType getGraphicsStateMode() {
        if (graphicsStateMode == null) {
            return SvgGraphicsStateModeType.CENTRALIZE;
        } else {
            return graphicsStateMode;
        }
    }

    public void setGraphicsStateMode(SvgGraphicsStateModeType value) {
        this.graphicsStateMode = value;
    }

    public boolean isSetGraphicsStateMode() {
        return (this.graphicsStateMode != null);
    }

    /**
     * The number of decimal places of the numbers written to the SVGs.
     */
    public int getDecimalPrecision() {
        // Example: when unset, this returns 2 and isSetDecimalPrecision is false. After
        // setDecimalPrecision(3) it returns 3, and after unsetDecimalPrecision it is back to 2.
        if (decimalPrecision == null) {
            return 2;
        } else {
            return decimalPrecision;
        }
    }

    public void setDecimalPrecision(int value) {
        // The int is autoboxed into the Integer field. This makes isSetDecimalPrecision true even
        // when the value equals the default 2.
        this.decimalPrecision = value;
    }

    public boolean isSetDecimalPrecision() {
        return (this.decimalPrecision != null);
    }

    public void unsetDecimalPrecision() {
        this.decimalPrecision = null;
    }
}
