/*
 * Names the six directions a page transition animation can take, and each constant carries the
 * camel-case string used for it in XML, JSON and the OpenAPI schema. value() exposes that string,
 * and fromValue turns an incoming string back into a constant or rejects it.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Published in the schema as Operation_TransitionDirection and inlined wherever it is referenced,
 * because enumAsRef is false.
 */
@XmlType(name = "TransitionDirection")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
        description = "The direction of the transition animation (provided that it can be applied to the animation).\n" +
                "\n" +
                "*   leftToRight = From left to right\n" +
                "*   bottomToTop = From bottom to top\n" +
                "*   rightToLeft = From right to left\n" +
                "*   topToBottom = From top to bottom\n" +
                "*   topLeftToBottomRight = From top left to bottom right\n" +
                "*   none = Use the default value for the animation",
        name = "Operation_TransitionDirection",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "enumName", value = "Operation_TransitionDirection")}
                )
        }
)
public
enum TransitionDirection {

    // Constant names are upper snake case while the wire strings are camel case, so name() and
    // value() differ: TOP_LEFT_TO_BOTTOM_RIGHT.value() is "topLeftToBottomRight". Code that writes
    // strings must use value(), not name() or toString().
    @XmlEnumValue("leftToRight")
    @io.swagger.v3.oas.annotations.media.Schema(name = "leftToRight")
    @JsonProperty("leftToRight")
    LEFT_TO_RIGHT("leftToRight"),
    @XmlEnumValue("bottomToTop")
    @io.swagger.v3.oas.annotations.media.Schema(name = "bottomToTop")
    @JsonProperty("bottomToTop")
    BOTTOM_TO_TOP("bottomToTop"),
    @XmlEnumValue("rightToLeft")
    @io.swagger.v3.oas.annotations.media.Schema(name = "rightToLeft")
    @JsonProperty("rightToLeft")
    RIGHT_TO_LEFT("rightToLeft"),
    @XmlEnumValue("topToBottom")
    @io.swagger.v3.oas.annotations.media.Schema(name = "topToBottom")
    @JsonProperty("topToBottom")
    TOP_TO_BOTTOM("topToBottom"),
    @XmlEnumValue("topLeftToBottomRight")
    @io.swagger.v3.oas.annotations.media.Schema(name = "topLeftToBottomRight")
    @JsonProperty("topLeftToBottomRight")
    TOP_LEFT_TO_BOTTOM_RIGHT("topLeftToBottomRight"),
    @XmlEnumValue("none")
    @io.swagger.v3.oas.annotations.media.Schema(name = "none")
    @JsonProperty("none")
    NONE("none");
    // Holds the wire string passed to the constructor; it is final, so each constant's string is
    // fixed once the class is loaded.
    private final java.lang.String value;

    TransitionDirection(java.lang.String v) {
        value = v;
    }

    public java.lang.String value() {
        return value;
    }

    // Compares the input against each constant's string with exact, case-sensitive equality. The
    // strings are distinct, so at most one can match and the scan order does not change the
    // result. "leftToRight" returns LEFT_TO_RIGHT, while "LEFT_TO_RIGHT" matches nothing and
    // reaches the throw.
    public static TransitionDirection fromValue(java.lang.String v) {
        for (TransitionDirection c : TransitionDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
