/*
 * Lists the intensity levels an image optimization accepts, each tied to the lowercase text used
 * for it in XML, JSON and the API schema. The value method returns that text, and fromValue maps
 * text back to a constant by scanning the constants in declaration order.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The intensity of an image optimization:
 */
@XmlType(name = "OptimizationIntensityType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OptimizationIntensity",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_OptimizationIntensity")),
        description = "The intensity of an image optimization:\n\n*   off = The optimization is not applied.\n*   low, medium, high = Preset intensities.\n*   value = The intensity given by the matching value attribute.")
public enum OptimizationIntensityType {

    // The three annotations and the constructor argument of each constant carry the same text;
    // changing one without the others makes XML, JSON and value() disagree. Per the schema
    // description, VALUE takes its intensity from a separate value attribute.
    @XmlEnumValue("off")
    @JsonProperty("off")
    @Schema(name = "off")
    OFF("off"),
    @XmlEnumValue("low")
    @JsonProperty("low")
    @Schema(name = "low")
    LOW("low"),
    @XmlEnumValue("medium")
    @JsonProperty("medium")
    @Schema(name = "medium")
    MEDIUM("medium"),
    @XmlEnumValue("high")
    @JsonProperty("high")
    @Schema(name = "high")
    HIGH("high"),
    @XmlEnumValue("value")
    @JsonProperty("value")
    @Schema(name = "value")
    VALUE("value");

    private final String value;

    OptimizationIntensityType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static OptimizationIntensityType fromValue(String v) {
        // Null input never matches, since equals(null) is false, so it ends in the same exception
        // with a null message. Example: "high" matches at the fourth constant, HIGH, and the loop
        // returns there.
        for (OptimizationIntensityType c : OptimizationIntensityType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
