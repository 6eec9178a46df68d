/*
 * Maps the six transition directions between their XML/JSON strings and Java constants. value()
 * gives a constant's string and fromValue parses one back. TransitionType keeps one in its
 * direction field, and its getter returns NONE when that field is unset. NONE therefore covers
 * both an explicit "none" and an absent attribute.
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
 * enumAsRef = false inlines the six values where the type is used instead of publishing a separate
 * component. The OpenAPI name is Metadata_TransitionDirection, not the Java name.
 */
@XmlType(name = "TransitionDirection")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_TransitionDirection",
        description = "The direction of the transition animation (provided that it can be applied to the animation).\n" +
                      "\n" +
                      "*   leftToRight = From left to right\n" +
                      "*   bottomToTop = From bottom to top\n" +
                      "*   rightToLeft = From right to left\n" +
                      "*   topToBottom = From top to bottom\n" +
                      "*   topLeftToBottomRight = From top left to bottom right\n" +
                      "*   none = Use the default value for the animation",
        enumAsRef = false,
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(
                        name = "enumName",
                        value = "Metadata_TransitionDirection"
                )
        )
)
public enum TransitionDirection {


    // Each constructor argument repeats the constant's XmlEnumValue and JsonProperty string and
    // must stay equal to both. Otherwise fromValue and the XML or JSON binders would map that
    // constant differently.
    @XmlEnumValue("leftToRight")
    @Schema(name = "leftToRight")
    
    @JsonProperty("leftToRight")
    LEFT_TO_RIGHT("leftToRight"),


    @XmlEnumValue("bottomToTop")
    @Schema(name = "bottomToTop")
    
    @JsonProperty("bottomToTop")
    BOTTOM_TO_TOP("bottomToTop"),


    @XmlEnumValue("rightToLeft")
    @Schema(name = "rightToLeft")
    
    @JsonProperty("rightToLeft")
    RIGHT_TO_LEFT("rightToLeft"),


    @XmlEnumValue("topToBottom")
    @Schema(name = "topToBottom")
    
    @JsonProperty("topToBottom")
    TOP_TO_BOTTOM("topToBottom"),


    @XmlEnumValue("topLeftToBottomRight")
    @Schema(name = "topLeftToBottomRight")
    
    @JsonProperty("topLeftToBottomRight")
    TOP_LEFT_TO_BOTTOM_RIGHT("topLeftToBottomRight"),


    @XmlEnumValue("none")
    @Schema(name = "none")
    
    @JsonProperty("none")
    NONE("none");
    // Final and set once per constant; the six strings are distinct, so fromValue finds at most
    // one match.
    private final String value;

    TransitionDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // This is a linear, case-sensitive scan: "topToBottom" returns TOP_TO_BOTTOM on the fourth
    // comparison, while "TopToBottom" or null falls through to the exception.
    public static TransitionDirection fromValue(String v) {
        for (TransitionDirection c: TransitionDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unknown input is rejected rather than mapped to NONE, and the exception message is the
        // rejected string itself.
        throw new IllegalArgumentException(v);
    }

}
