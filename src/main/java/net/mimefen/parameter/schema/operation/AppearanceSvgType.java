/*
 * Describes an SVG used as an annotation appearance: the SVG in data, whether its aspect ratio is
 * kept, and which axis keeps its size when it is. JAXB and Jackson bind the fields directly, so
 * missing values stay null. The getters substitute true and AxisType.X, and the isSet methods
 * report what was given explicitly.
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
 * An SVG image used as the appearance of an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppearanceSvgType", propOrder = {
        "data"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_AppearanceSvg", description = "An SVG image used as the appearance of an annotation.")
public class AppearanceSvgType {

    @JsonProperty("data")
    @Schema(name = "data", description = "The SVG data.")
    protected AppearanceFileDataType data;
    @XmlAttribute(name = "preserveAspectRatio")
    @JsonProperty(value = "preserveAspectRatio", defaultValue = "true")
    @Schema(name = "preserveAspectRatio", defaultValue = "true", description = "If set to true, the aspect ratio of the source shall be kept when fitting it into the annotation rectangle.")
    protected Boolean preserveAspectRatio;
    // Per the schema text, this axis matters only while preserveAspectRatio holds. The class
    // stores the two fields independently, so an axis can be set while the flag is false.
    @XmlAttribute(name = "aspectRatioAxis")
    @JsonProperty(value = "aspectRatioAxis", defaultValue = "x")
    @Schema(name = "aspectRatioAxis", defaultValue = "x", description = "Selects the axis whose dimension is kept, when the aspect ratio is preserved.")
    protected AxisType aspectRatioAxis;

    /**
     * The SVG data.
     */
    public AppearanceFileDataType getData() {
        return data;
    }

    public void setData(AppearanceFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * If set to true, the aspect ratio of the source shall be kept when fitting it into the
     * annotation rectangle.
     */
    public boolean isPreserveAspectRatio() {
        // Null reads as true, the same fallback as the image and PDF variants of this flag.
        if (preserveAspectRatio == null) {
            return true;
        } else {
            return preserveAspectRatio;
        }
    }

    public void setPreserveAspectRatio(boolean value) {
        this.preserveAspectRatio = value;
    }

    public boolean isSetPreserveAspectRatio() {
        return (this.preserveAspectRatio != null);
    }

    public void unsetPreserveAspectRatio() {
        this.preserveAspectRatio = null;
    }

    /**
     * Selects the axis whose dimension is kept, when the aspect ratio is preserved.
     */
    public AxisType getAspectRatioAxis() {
        // Null falls back to AxisType.X, which keeps the width and lets the height follow the
        // aspect ratio. The literal default "x" in both annotations must name this same constant.
        if (aspectRatioAxis == null) {
            return AxisType.X;
        } else {
            return aspectRatioAxis;
        }
    }

    // There is no unset method, so passing null here returns the axis to unset, after which
    // getAspectRatioAxis again reports X.
    public void setAspectRatioAxis(AxisType value) {
        this.aspectRatioAxis = value;
    }

    public boolean isSetAspectRatioAxis() {
        return (this.aspectRatioAxis != null);
    }
}
