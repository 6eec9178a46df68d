/*
 * Maps the five units for position and dimension arguments (points, picas, pixels, millimeters,
 * inches) to their lowercase wire text. JAXB reads and writes that text through XmlEnumValue, and
 * Jackson through JsonProperty. The OpenAPI schema lists it by Schema name, while value() and
 * fromValue convert by hand between a constant and the same text.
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
 * The unit of position and dimension arguments:
 */
@XmlType(name = "MetricsType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Metrics",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_Metrics")),
        description = "The unit of position and dimension arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches")
public enum MetricsType {

    // The same string appears four times per constant. The annotations serve JAXB, Jackson and the
    // schema, and the constructor argument serves value() and fromValue. Adding or renaming a unit
    // therefore means changing all four together.
    @XmlEnumValue("pt")
    @JsonProperty("pt")
    @Schema(name = "pt")
    PT("pt"),
    @XmlEnumValue("pc")
    @JsonProperty("pc")
    @Schema(name = "pc")
    PC("pc"),
    @XmlEnumValue("px")
    @JsonProperty("px")
    @Schema(name = "px")
    PX("px"),
    @XmlEnumValue("mm")
    @JsonProperty("mm")
    @Schema(name = "mm")
    MM("mm"),
    @XmlEnumValue("in")
    @JsonProperty("in")
    @Schema(name = "in")
    IN("in");

    private final String value;

    MetricsType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static MetricsType fromValue(String v) {
        for (MetricsType c : MetricsType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null also lands here, because equals is false for null, so the loop finds nothing and
        // the exception carries a null message.
        throw new IllegalArgumentException(v);
    }
}
