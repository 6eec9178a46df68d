/*
 * Lists the allowed graphics state modes for SVG output and maps each constant to the string used
 * for it in XML and JSON. value() gives the string of a constant, and fromValue turns such a
 * string back into a constant. So fromValue(c.value()) returns c for both constants.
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

@XmlType(name = "SvgGraphicsStateModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_SvgGraphicsStateMode",
        enumAsRef = false,
        description = "Selects how the graphics states of the created SVGs are written.\n\n*   centralize = Graphics states are collected and shared by the elements that use them.\n*   inline = Every element carries its own graphics state.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_SvgGraphicsStateMode")
        )
)
public enum SvgGraphicsStateModeType {

    /**
     * Graphics states are collected and shared by the elements that use them.
     */
    @XmlEnumValue("centralize")
    @Schema(name = "centralize")
    @JsonProperty("centralize")
    CENTRALIZE("centralize"),
    /**
     * Every element carries its own graphics state.
     */
    @XmlEnumValue("inline")
    @Schema(name = "inline")
    @JsonProperty("inline")
    INLINE("inline");

    // Must equal the name in the constant's XmlEnumValue and JsonProperty annotations. JAXB and
    // Jackson use the annotations, while value() and fromValue use this field, so a rename has to
    // change all of them together.
    private final String value;

    SvgGraphicsStateModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static SvgGraphicsStateModeType fromValue(String v) {
        // Scans both constants in order. equals is called on the constant's value, not on v, so a
        // null argument raises no NullPointerException and instead falls through to the throw.
        for (SvgGraphicsStateModeType c : SvgGraphicsStateModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
