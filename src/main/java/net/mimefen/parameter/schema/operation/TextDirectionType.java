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
 * Specifies the text reading direction for the display program's read aloud.
 * <p>
 * <ul>
 * <li>leftToRight = From left to right.</li>
 * <li>rightToLeft = From right to left. (Including vertical fonts, such as:
 * Chinese, Japanese, Korean, etc.).</li>
 * </ul>
 *
 * <p>Java class for TextDirectionType.
 *
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>{@code
 * <simpleType name="TextDirectionType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="leftToRight"/>
 *     <enumeration value="rightToLeft"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 *
 */
@XmlType(name = "TextDirectionType")
@XmlEnum
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    enumAsRef = false, description = "Specifies the text reading direction for the display program's read aloud.\n\n*   leftToRight = From left to right.\n*   rightToLeft = From right to left. (Including vertical fonts, such as: Chinese, Japanese, Korean, etc.).", name = "Operation_TextDirection", extensions = {@Extension(
    properties = {
        @ExtensionProperty(name = "enumName", value = "Operation_TextDirection")
    }, name = "x-mimefen-codegen"
)}
)
public enum TextDirectionType {

    // The string passed to each constant must equal its @XmlEnumValue and @JsonProperty. fromValue
    // and value() use the constructor string, so changing one alone breaks round-trips.
    @XmlEnumValue("leftToRight")
    @JsonProperty("leftToRight")
    @Schema(name = "leftToRight")
    LEFT_TO_RIGHT("leftToRight"),
    @XmlEnumValue("rightToLeft")
    @JsonProperty("rightToLeft")
    @Schema(name = "rightToLeft")
    RIGHT_TO_LEFT("rightToLeft");
    private final String value;

    TextDirectionType(final String v) {
        value = v;
    }

    // Returns the wire form, e.g. "leftToRight", not the constant name LEFT_TO_RIGHT.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive: "LeftToRight" and "LEFT_TO_RIGHT" both fail.
    public static TextDirectionType fromValue(final String v) {
        for (TextDirectionType c : TextDirectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unknown input throws instead of returning null. For null input no equals matches, so
        // this throws with the message "null".
        throw new IllegalArgumentException(v);
    }

}
