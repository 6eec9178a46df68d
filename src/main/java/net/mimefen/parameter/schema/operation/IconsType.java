/*
 * Lists the icons a file attachment annotation can show, each tied to the exact string used in
 * XML, JSON and the schema. value() gives that string for writing, and fromValue turns such a
 * string back into a constant by scanning the constants in declaration order.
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
 * The wire names are set per constant below, not taken from the constant names, so PUSH_PIN is
 * written as "pushPin".
 */
@XmlType(name = "IconsType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_Icons",
        enumAsRef = false,
        description = "The icon of the file attachment annotation.\n\n*   paperclip = A paperclip.\n*   graph = A graph.\n*   pushPin = A push pin.\n*   tag = A tag.\n*   none = No visible icon.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Operation_Icons")
        )
)
public enum IconsType {

    /**
     * A paperclip.
     */
    @XmlEnumValue("paperclip")
    @Schema(name = "paperclip")
    @JsonProperty("paperclip")
    PAPERCLIP("paperclip"),
    /**
     * A graph.
     */
    @XmlEnumValue("graph")
    @Schema(name = "graph")
    @JsonProperty("graph")
    GRAPH("graph"),
    /**
     * A push pin.
     */
    @XmlEnumValue("pushPin")
    @Schema(name = "pushPin")
    @JsonProperty("pushPin")
    PUSH_PIN("pushPin"),
    /**
     * A tag.
     */
    @XmlEnumValue("tag")
    @Schema(name = "tag")
    @JsonProperty("tag")
    TAG("tag"),
    /**
     * No visible icon.
     */
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none");

    // The wire string for this constant. It must match the XmlEnumValue, JsonProperty and Schema
    // names on the same constant, or value() and fromValue would disagree with what JAXB and
    // Jackson use.
    private final String value;

    IconsType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static IconsType fromValue(String v) {
        // values() returns a fresh array on each call and is scanned in order. Example:
        // fromValue("pushPin") returns PUSH_PIN, while fromValue("PUSH_PIN") matches nothing and
        // throws.
        for (IconsType c : IconsType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
