/*
 * Defines the ten preset watermark positions and ties each constant to one lowercase wire string,
 * which JAXB, Jackson and the OpenAPI schema all use. The constructor stores that string and
 * value() returns it for writing. fromValue scans the constants in declaration order to turn text
 * back into a constant. CUSTOM stands apart from the nine grid positions, each of which combines a
 * vertical part (top, center, bottom) with a horizontal part (left, center, right).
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
 * Uses one of multiple preset positions in order to position the watermark on the page.
 */
@XmlType(name = "WatermarkPositionModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_WatermarkPositionMode",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_WatermarkPositionMode")
                        }
                )
        },
        description = "Uses one of multiple preset positions in order to position the watermark on the page.\n\n*   custom = Disable the use of a preset position.\n*   top_left = Positions the watermark in the top left corner.\n*   top_center = Positions the watermark in the centre at the top margin.\n*   top_right = Positions the watermark in the top right corner.\n*   center_left = Positions the watermark at the centre of the page, to the left.\n*   center_center = Positions the watermark at the centre of the page.\n*   center_right = Positions the watermark at the centre of the page, to the right.\n*   bottom_left = Positions the watermark in the bottom left corner.\n*   bottom_center = Positions the watermark in the centre at the bottom margin.\n*   bottom_right = Positions the watermark in the bottom right corner.")
public enum WatermarkPositionModeType {

    // Each constant carries the same text four times: in @XmlEnumValue, @Schema, @JsonProperty and
    // the constructor argument. JAXB and Jackson read the annotations, while value() and fromValue
    // read only the constructor argument. Renaming one copy without the others makes these paths
    // disagree.
    @XmlEnumValue("custom")
    @Schema(name = "custom")
    @JsonProperty("custom")
    CUSTOM("custom"),
    @XmlEnumValue("top_left")
    @Schema(name = "top_left")
    @JsonProperty("top_left")
    TOP_LEFT("top_left"),
    @XmlEnumValue("top_center")
    @Schema(name = "top_center")
    @JsonProperty("top_center")
    TOP_CENTER("top_center"),
    @XmlEnumValue("top_right")
    @Schema(name = "top_right")
    @JsonProperty("top_right")
    TOP_RIGHT("top_right"),
    @XmlEnumValue("center_left")
    @Schema(name = "center_left")
    @JsonProperty("center_left")
    CENTER_LEFT("center_left"),
    @XmlEnumValue("center_center")
    @Schema(name = "center_center")
    @JsonProperty("center_center")
    CENTER_CENTER("center_center"),
    @XmlEnumValue("center_right")
    @Schema(name = "center_right")
    @JsonProperty("center_right")
    CENTER_RIGHT("center_right"),
    @XmlEnumValue("bottom_left")
    @Schema(name = "bottom_left")
    @JsonProperty("bottom_left")
    BOTTOM_LEFT("bottom_left"),
    @XmlEnumValue("bottom_center")
    @Schema(name = "bottom_center")
    @JsonProperty("bottom_center")
    BOTTOM_CENTER("bottom_center"),
    @XmlEnumValue("bottom_right")
    @Schema(name = "bottom_right")
    @JsonProperty("bottom_right")
    BOTTOM_RIGHT("bottom_right");
    // The wire text for the constant, which differs from name(): TOP_LEFT.name() is "TOP_LEFT"
    // while value() is "top_left".
    private final String value;

    WatermarkPositionModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static WatermarkPositionModeType fromValue(String v) {
        for (WatermarkPositionModeType c : WatermarkPositionModeType.values()) {
            // The call is c.value.equals(v), not v.equals(...), so a null argument matches nothing
            // instead of throwing NullPointerException here, and it falls through to the exception
            // below. Example: "center_right" returns CENTER_RIGHT on the seventh pass, while
            // "Center_Right" or " center_right" reach the throw.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The rejected text itself becomes the exception message, so a null argument gives a null
        // message.
        throw new IllegalArgumentException(v);
    }

}
