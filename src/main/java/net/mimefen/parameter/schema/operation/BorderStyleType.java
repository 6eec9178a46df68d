/*
 * Enumerates the two border styles, solid and dashed, each tied to the lowercase token used in
 * XML, JSON and schema output; fromValue maps a token back to its constant.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the display style of a border.
 * * solid = A solid line border.
 * * dashed = A dashed border using the given dash and gap length.
 *
 */
@XmlType(name = "BorderStyleType")
@XmlEnum
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_BorderStyle",
        enumAsRef = false,
        description = "Defines the border style.\n\n" +
                "*   solid = A solid line border.\n" +
                "*   dashed = A dashed border using the given dash and gap length.",
        extensions = @Extension(name = "x-mimefen-codegen",
                properties = {
                        @ExtensionProperty(name = "enumName",
                                value = "Operation_BorderStyle")
                })
)
public enum BorderStyleType {
    /**
     * A solid line border.
     */
    @Schema(name = "solid")
    @XmlEnumValue("solid")
    @JsonProperty("solid")
    SOLID("solid"),

    /**
     * A dashed border with given length of dashes and gaps.
     */
    @Schema(name = "dashed")
    @XmlEnumValue("dashed")
    @JsonProperty("dashed")
    DASHED("dashed");


    // The wire token for this constant, and the only thing fromValue compares against.
    private final String value;

    // Each constant passes its token here when the enum class initializes.
    BorderStyleType(String v) {
        value = v;
    }

    // Returns the lowercase token, for example "solid" for SOLID, not the constant name.
    public String value() {
        return value;
    }

    // Scans the constants in declaration order and compares tokens with case-sensitive equals.
    // "dashed" yields DASHED, while "Dashed", an unknown token or null matches nothing and ends in
    // an IllegalArgumentException whose message is the input.
    public static BorderStyleType fromValue(String v) {
        for (BorderStyleType c : BorderStyleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
