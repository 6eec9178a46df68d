/*
 * Names the two axes, x and y, along which an aspect-preserving fit keeps its size, each constant
 * carrying its lower-case wire text for XML, JSON and the API schema. value() gives the text and
 * fromValue maps it back; AppearanceSvgType uses X when its axis is unset.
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
 * enumAsRef is false, so the generated API schema inlines these two values wherever the enum is
 * used.
 */
@XmlType(name = "AxisType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_Axis",
        enumAsRef = false,
        description = "Selects the axis along which the aspect ratio shall be kept.\n\n*   x = The width is kept and the height follows the aspect ratio.\n*   y = The height is kept and the width follows the aspect ratio.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_Axis")
        )
)
public enum AxisType {

    /**
     * The width is kept and the height follows the aspect ratio.
     */
    @XmlEnumValue("x")
    @Schema(name = "x")
    @JsonProperty("x")
    X("x"),
    /**
     * The height is kept and the width follows the aspect ratio.
     */
    @XmlEnumValue("y")
    @Schema(name = "y")
    @JsonProperty("y")
    Y("y");

    // Holds the lower-case text while the constant names are upper case, so valueOf("x") would
    // throw where fromValue("x") returns X.
    private final String value;

    AxisType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static AxisType fromValue(String v) {
        // At most two comparisons: "y" fails against X and matches Y, while "Y" fails both and
        // throws.
        for (AxisType c : AxisType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
