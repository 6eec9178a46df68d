/*
 * Enumerates the twelve transition animation styles, blinds through none, each tied to one
 * lowercase wire string. The same string is declared in @XmlEnumValue for JAXB, in @JsonProperty
 * for Jackson, in @Schema for the OpenAPI document, and as the constructor argument read by
 * value() and fromValue. The value none selects no special effect. Adding a style means adding a
 * constant whose four strings are equal and extending the schema description text to list it.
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
 * Because enumAsRef is false, the OpenAPI schema inlines these twelve values wherever the enum is
 * used rather than referencing a shared component.
 */
@XmlType(name = "OutlineTransitionStyleType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_OutlineTransitionStyle",
        enumAsRef = false,
        description = "The style of transition animation.\n\n*   blinds = Crossfades\n*   box = Crossfades in a rectangular pattern\n*   cover = Covers\n*   dissolve = Dissolves\n*   fade = Fades\n*   fly = Page flies in\n*   glitter = Page dissolves and is replaced\n*   push = Page is pushed out\n*   split = Splits page\n*   uncover = Uncovers page\n*   wipe = Wipes page\n*   none = No special effect",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_OutlineTransitionStyle")
        )
)
public enum OutlineTransitionStyleType {

    /**
     * Crossfades
     */
    @XmlEnumValue("blinds")
    @Schema(name = "blinds")
    @JsonProperty("blinds")
    BLINDS("blinds"),
    /**
     * Crossfades in a rectangular pattern
     */
    @XmlEnumValue("box")
    @Schema(name = "box")
    @JsonProperty("box")
    BOX("box"),
    /**
     * Covers
     */
    @XmlEnumValue("cover")
    @Schema(name = "cover")
    @JsonProperty("cover")
    COVER("cover"),
    /**
     * Dissolves
     */
    @XmlEnumValue("dissolve")
    @Schema(name = "dissolve")
    @JsonProperty("dissolve")
    DISSOLVE("dissolve"),
    /**
     * Fades
     */
    @XmlEnumValue("fade")
    @Schema(name = "fade")
    @JsonProperty("fade")
    FADE("fade"),
    /**
     * Page flies in
     */
    @XmlEnumValue("fly")
    @Schema(name = "fly")
    @JsonProperty("fly")
    FLY("fly"),
    /**
     * Page dissolves and is replaced
     */
    @XmlEnumValue("glitter")
    @Schema(name = "glitter")
    @JsonProperty("glitter")
    GLITTER("glitter"),
    /**
     * Page is pushed out
     */
    @XmlEnumValue("push")
    @Schema(name = "push")
    @JsonProperty("push")
    PUSH("push"),
    /**
     * Splits page
     */
    @XmlEnumValue("split")
    @Schema(name = "split")
    @JsonProperty("split")
    SPLIT("split"),
    /**
     * Uncovers page
     */
    @XmlEnumValue("uncover")
    @Schema(name = "uncover")
    @JsonProperty("uncover")
    UNCOVER("uncover"),
    /**
     * Wipes page
     */
    @XmlEnumValue("wipe")
    @Schema(name = "wipe")
    @JsonProperty("wipe")
    WIPE("wipe"),
    /**
     * No special effect
     */
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none");

    // The wire string equals the lowercase constant name, but fromValue compares only this field,
    // so it and valueOf are not interchangeable. valueOf("fade") fails, while fromValue("fade")
    // gives FADE.
    private final String value;

    OutlineTransitionStyleType(String v) {
        value = v;
    }

    // Returns the lowercase wire string, for example "glitter" for GLITTER, whereas name() returns
    // the uppercase constant name.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static OutlineTransitionStyleType fromValue(String v) {
        // Each call copies the twelve-entry values() array and compares in declaration order. As a
        // result, "none" is checked last, after eleven misses.
        for (OutlineTransitionStyleType c : OutlineTransitionStyleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // "FADE", "" and null are all rejected alike, and the message carries the input as given.
        throw new IllegalArgumentException(v);
    }

}
