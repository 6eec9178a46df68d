/*
 * Enumerates the six directions a page transition animation may run, binding each to a camel-case
 * wire string shared by JAXB, Jackson and the OpenAPI schema. The value none defers to the
 * animation's own default direction, and the schema notes that a direction applies only where the
 * animation can use one. value() gives a constant's wire string, and fromValue scans all constants
 * to turn such a string back into its constant, so the two are inverse over these six strings.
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
 * Because enumAsRef is false, the generated OpenAPI schema lists these values inline wherever the
 * enum is used, not as a separately referenced component. The codegen extension supplies the enum
 * name separately.
 */
@XmlType(name = "OutlineTransitionDirectionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_OutlineTransitionDirection",
        enumAsRef = false,
        description = "The direction of the transition animation (provided that it can be applied to the animation).\n\n*   leftToRight = From left to right\n*   bottomToTop = From bottom to top\n*   rightToLeft = From right to left\n*   topToBottom = From top to bottom\n*   topLeftToBottomRight = From top left to bottom right\n*   none = Use the default value for the animation",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_OutlineTransitionDirection")
        )
)
public enum OutlineTransitionDirectionType {

    /**
     * From left to right
     */
    @XmlEnumValue("leftToRight")
    @Schema(name = "leftToRight")
    @JsonProperty("leftToRight")
    LEFT_TO_RIGHT("leftToRight"),
    /**
     * From bottom to top
     */
    @XmlEnumValue("bottomToTop")
    @Schema(name = "bottomToTop")
    @JsonProperty("bottomToTop")
    BOTTOM_TO_TOP("bottomToTop"),
    /**
     * From right to left
     */
    @XmlEnumValue("rightToLeft")
    @Schema(name = "rightToLeft")
    @JsonProperty("rightToLeft")
    RIGHT_TO_LEFT("rightToLeft"),
    /**
     * From top to bottom
     */
    @XmlEnumValue("topToBottom")
    @Schema(name = "topToBottom")
    @JsonProperty("topToBottom")
    TOP_TO_BOTTOM("topToBottom"),
    /**
     * From top left to bottom right
     */
    @XmlEnumValue("topLeftToBottomRight")
    @Schema(name = "topLeftToBottomRight")
    @JsonProperty("topLeftToBottomRight")
    TOP_LEFT_TO_BOTTOM_RIGHT("topLeftToBottomRight"),
    /**
     * Use the default value for the animation
     */
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none");

    // This field holds the camel-case wire string, which differs from the constant name. For
    // example, LEFT_TO_RIGHT stores "leftToRight".
    private final String value;

    OutlineTransitionDirectionType(String v) {
        value = v;
    }

    // This returns the wire string, not name(). LEFT_TO_RIGHT.value() gives "leftToRight", while
    // name() gives "LEFT_TO_RIGHT".
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static OutlineTransitionDirectionType fromValue(String v) {
        // values() returns a new array on each call, and the scan stops at the first equal string.
        // For example, "topToBottom" is found as the fourth of the six constants.
        for (OutlineTransitionDirectionType c : OutlineTransitionDirectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input, so both "left_to_right" and the constant name
        // "LEFT_TO_RIGHT" end here.
        throw new IllegalArgumentException(v);
    }

}
