/*
 * Enumerates the twelve page transition animation styles, pairing each constant with the
 * lower-case string under which it appears in XML, JSON and the OpenAPI schema. The single field
 * keeps that string; value() returns it, and fromValue resolves a string to the matching constant,
 * throwing when none matches.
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
 * The enum is documented as Operation_TransitionStyle, and because enumAsRef is false its values
 * are inlined into each schema that uses it rather than referenced.
 */
@XmlType(name = "TransitionStyleType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
        description = "The style of transition animation.\n" +
                "\n" +
                "*   blinds = Crossfades\n" +
                "*   box = Crossfades in a rectangular pattern\n" +
                "*   cover = Covers\n" +
                "*   dissolve = Dissolves\n" +
                "*   fade = Fades\n" +
                "*   fly = Page flies in\n" +
                "*   glitter = Page dissolves and is replaced\n" +
                "*   push = Page is pushed out\n" +
                "*   split = Splits page\n" +
                "*   uncover = Uncovers page\n" +
                "*   wipe = Wipes page\n" +
                "*   none = No special effect",
        name = "Operation_TransitionStyle",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "enumName", value = "Operation_TransitionStyle")}
                )
        }
)
public
enum TransitionStyleType {

    // Each constant's wire string is its name in lower case, for example GLITTER is "glitter". The
    // mapping is written out in the annotations and the constructor argument rather than computed,
    // so a renamed constant keeps its wire form only if these strings stay unchanged.
    @XmlEnumValue("blinds")
    @io.swagger.v3.oas.annotations.media.Schema(name = "blinds")
    @JsonProperty("blinds")
    BLINDS("blinds"),
    @XmlEnumValue("box")
    @io.swagger.v3.oas.annotations.media.Schema(name = "box")
    @JsonProperty("box")
    BOX("box"),
    @XmlEnumValue("cover")
    @io.swagger.v3.oas.annotations.media.Schema(name = "cover")
    @JsonProperty("cover")
    COVER("cover"),
    @XmlEnumValue("dissolve")
    @io.swagger.v3.oas.annotations.media.Schema(name = "dissolve")
    @JsonProperty("dissolve")
    DISSOLVE("dissolve"),
    @XmlEnumValue("fade")
    @io.swagger.v3.oas.annotations.media.Schema(name = "fade")
    @JsonProperty("fade")
    FADE("fade"),
    @XmlEnumValue("fly")
    @io.swagger.v3.oas.annotations.media.Schema(name = "fly")
    @JsonProperty("fly")
    FLY("fly"),
    @XmlEnumValue("glitter")
    @io.swagger.v3.oas.annotations.media.Schema(name = "glitter")
    @JsonProperty("glitter")
    GLITTER("glitter"),
    @XmlEnumValue("push")
    @io.swagger.v3.oas.annotations.media.Schema(name = "push")
    @JsonProperty("push")
    PUSH("push"),
    @XmlEnumValue("split")
    @io.swagger.v3.oas.annotations.media.Schema(name = "split")
    @JsonProperty("split")
    SPLIT("split"),
    @XmlEnumValue("uncover")
    @io.swagger.v3.oas.annotations.media.Schema(name = "uncover")
    @JsonProperty("uncover")
    UNCOVER("uncover"),
    @XmlEnumValue("wipe")
    @io.swagger.v3.oas.annotations.media.Schema(name = "wipe")
    @JsonProperty("wipe")
    WIPE("wipe"),
    @XmlEnumValue("none")
    @io.swagger.v3.oas.annotations.media.Schema(name = "none")
    @JsonProperty("none")
    NONE("none");
    // Per-constant wire string, final and assigned only in the constructor.
    private final java.lang.String value;

    TransitionStyleType(java.lang.String v) {
        value = v;
    }

    public java.lang.String value() {
        return value;
    }

    // Walks the twelve constants in declaration order and compares the stored string with
    // String.equals. The input is not trimmed or lower-cased, so " fade" or "Fade" fails, and a
    // null input also matches nothing.
    public static TransitionStyleType fromValue(java.lang.String v) {
        for (TransitionStyleType c : TransitionStyleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached only when no constant matched; the unmatched string becomes the exception
        // message, so callers see which value was rejected.
        throw new IllegalArgumentException(v);
    }

}
