/*
 * Lists the seven split modes and maps each constant to its wire string. That string is the same
 * in XML and JSON through XmlEnumValue and JsonProperty, and the value field holds it as well.
 * fromValue turns such a string back into a constant and value returns it, so the two are inverses
 * over the seven strings. The Swagger extension and the description affect only the generated API
 * schema.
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
 * Selects how the document is split.
 */
@XmlType(name = "SplitModeType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SplitMode",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_SplitMode")
                        }
                )
        },
        description = "Selects how the document is split.\n\n*   first = Keeps the pages from the page given by \"pages\" to the end.\n*   last = Keeps the pages up to and including the page given by \"pages\".\n*   list = Keeps the pages selected by \"pages\" in one document.\n*   single = Writes each page selected by \"pages\" to its own document.\n*   burst = Writes each page to its own document.\n*   each = Starting at \"startPage\", writes every n-th page (n given by \"pages\") to its own document.\n*   group = Starting at \"startPage\", writes groups of n pages (n given by \"pages\") to their own documents.")
public enum SplitModeType {

    // For each constant, the XML, JSON and schema names and the constructor argument must stay
    // identical, since fromValue compares against the constructor argument only.
    @XmlEnumValue("first")
    @Schema(name = "first")
    @JsonProperty("first")
    FIRST("first"),
    @XmlEnumValue("last")
    @Schema(name = "last")
    @JsonProperty("last")
    LAST("last"),
    @XmlEnumValue("list")
    @Schema(name = "list")
    @JsonProperty("list")
    LIST("list"),
    @XmlEnumValue("single")
    @Schema(name = "single")
    @JsonProperty("single")
    SINGLE("single"),
    @XmlEnumValue("burst")
    @Schema(name = "burst")
    @JsonProperty("burst")
    BURST("burst"),
    @XmlEnumValue("each")
    @Schema(name = "each")
    @JsonProperty("each")
    EACH("each"),
    @XmlEnumValue("group")
    @Schema(name = "group")
    @JsonProperty("group")
    GROUP("group");
    // The constant's wire string, set once by the constructor.
    private final String value;

    SplitModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static SplitModeType fromValue(String v) {
        // A linear scan over the seven constants: fromValue("burst") returns BURST at the fifth
        // step, while "Burst" matches none.
        for (SplitModeType c : SplitModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached when no constant matches. This includes null, because equals(null) is false for
        // every constant, and the exception message is then null.
        throw new IllegalArgumentException(v);
    }

}
