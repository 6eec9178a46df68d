/*
 * Lists the two image formats a caller may choose as the fallback when extracting images, each
 * tied to a lowercase token. JAXB, Swagger and Jackson all read that token from the constant's
 * annotations. value() and fromValue() map between the token and the constant.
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
 * Defines the image formats that may be used as the fallback format when extracting images: "png" and "jpeg".
 *
 */
@XmlType(name = "ExtractionImageFormat")
@XmlEnum
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility =JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionImageFormat", description = "Used to specify the format that should be used as the fallback format if extracting an image would result in a format that is not supported.\n\n" +
        "*   png = PNG file\n" +
        "*   jpeg = JPEG file", enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = { @ExtensionProperty(name = "enumName", value = "Operation_ExtractionImageFormat") })
)
public enum ExtractionImageFormat {

    // The token appears in four places for each constant (XmlEnumValue, Schema name, JsonProperty,
    // constructor argument), and all four must stay equal.
    @XmlEnumValue("png")
    @Schema(name = "png")
    @JsonProperty("png")
    PNG("png"),

    @XmlEnumValue("jpeg")
    @Schema(name = "jpeg")
    @JsonProperty("jpeg")
    JPEG("jpeg");

    // The wire token for this constant, fixed at construction and used by fromValue for matching.
    private final String value;

    ExtractionImageFormat(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Compares v against each constant's token with exact String.equals. "png" yields PNG, while
    // "PNG", "jpg" or null throw IllegalArgumentException carrying v.
    public static ExtractionImageFormat fromValue(String v) {
        for (ExtractionImageFormat c : ExtractionImageFormat.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
