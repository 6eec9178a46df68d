/*
 * Lists the allowed path draw modes for SVG output, each tied to the lowercase string used for it
 * in XML and JSON. value() yields that string and fromValue maps it back. A round trip such as
 * fromValue(READABLE.value()) gives READABLE.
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

@XmlType(name = "SvgPathDrawModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_SvgPathDrawMode",
        enumAsRef = false,
        description = "Selects how the paths of the created SVGs are written.\n\n*   compact = Path data is written in compressed form (shortest notation).\n*   readable = Path data is written uncompressed, one command at a time.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_SvgPathDrawMode")
        )
)
public enum SvgPathDrawModeType {

    /**
     * Path data is written in compressed form (shortest notation).
     */
    @XmlEnumValue("compact")
    @Schema(name = "compact")
    @JsonProperty("compact")
    COMPACT("compact"),
    /**
     * Path data is written uncompressed, one command at a time.
     */
    @XmlEnumValue("readable")
    @Schema(name = "readable")
    @JsonProperty("readable")
    READABLE("readable");

    // Has to stay equal to the constant's XmlEnumValue and JsonProperty names. The XML and JSON
    // bindings read the annotations, while fromValue and value() read this field.
    private final String value;

    SvgPathDrawModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static SvgPathDrawModeType fromValue(String v) {
        // Compares in declaration order with c.value.equals(v). A null v just fails every match
        // and reaches the throw, rather than raising NullPointerException.
        for (SvgPathDrawModeType c : SvgPathDrawModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected string itself, for example "Compact" for a wrongly
        // cased input.
        throw new IllegalArgumentException(v);
    }

}
