/*
 * Lists the nine positions a background or watermark can take on the page. They form a
 * three-by-three grid, named vertical position first and horizontal second, and each maps to the
 * camelCase text used in XML and JSON.
 */
package net.mimefen.parameter.schema.extraction.info;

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
 * Published to OpenAPI as Metadata_Alignment; its description lists every wire value with a label,
 * so a new constant needs an entry there as well.
 */
@XmlType(name = "Alignment")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_Alignment",
        enumAsRef = false,
        description = "The alignment of a background or watermark on the page.\n\n*   topLeft = Top left\n*   topCenter = Top center\n*   topRight = Top right\n*   centerLeft = Center left\n*   centerCenter = Center\n*   centerRight = Center right\n*   bottomLeft = Bottom left\n*   bottomCenter = Bottom center\n*   bottomRight = Bottom right",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Metadata_Alignment")
        )
)
public enum Alignment {

    // Each constant's annotation values and constructor argument must be the same string, because
    // JAXB and Jackson read the annotations while value() and fromValue read the field;
    // CENTER_CENTER, for example, is written and parsed as "centerCenter".
    @XmlEnumValue("topLeft")
    @Schema(name = "topLeft")
    @JsonProperty("topLeft")
    TOP_LEFT("topLeft"),
    @XmlEnumValue("topCenter")
    @Schema(name = "topCenter")
    @JsonProperty("topCenter")
    TOP_CENTER("topCenter"),
    @XmlEnumValue("topRight")
    @Schema(name = "topRight")
    @JsonProperty("topRight")
    TOP_RIGHT("topRight"),
    @XmlEnumValue("centerLeft")
    @Schema(name = "centerLeft")
    @JsonProperty("centerLeft")
    CENTER_LEFT("centerLeft"),
    @XmlEnumValue("centerCenter")
    @Schema(name = "centerCenter")
    @JsonProperty("centerCenter")
    CENTER_CENTER("centerCenter"),
    @XmlEnumValue("centerRight")
    @Schema(name = "centerRight")
    @JsonProperty("centerRight")
    CENTER_RIGHT("centerRight"),
    @XmlEnumValue("bottomLeft")
    @Schema(name = "bottomLeft")
    @JsonProperty("bottomLeft")
    BOTTOM_LEFT("bottomLeft"),
    @XmlEnumValue("bottomCenter")
    @Schema(name = "bottomCenter")
    @JsonProperty("bottomCenter")
    BOTTOM_CENTER("bottomCenter"),
    @XmlEnumValue("bottomRight")
    @Schema(name = "bottomRight")
    @JsonProperty("bottomRight")
    BOTTOM_RIGHT("bottomRight");

    private final String value;

    Alignment(String v) {
        value = v;
    }

    // Returns the wire text, such as "bottomRight" for BOTTOM_RIGHT.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static Alignment fromValue(String v) {
        // Scans all nine constants in order and returns the first equal value; "centerCenter"
        // gives CENTER_CENTER, while "center" or "CenterCenter" throws.
        for (Alignment c : Alignment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
