/*
 * Enumerates the eight PDF/A conformance levels accepted here and maps each to a two-character
 * wire text: a part digit followed by a conformance letter. XML, JSON and the schema take the text
 * from the annotations, while value() and fromValue take it from the constructor. The set is not a
 * full cross product: part 1 has a and b but no u, while parts 2 and 3 have all three letters.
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
 * The PDF/A conformance level: the part (1, 2 or 3) followed by the conformance (a = accessible, b
 * = basic, u = unicode).
 */
@XmlType(name = "PdfaLevelType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PdfaLevel",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_PdfaLevel")),
        description = "The PDF/A conformance level: the part (1, 2 or 3) followed by the conformance (a = accessible, b = basic, u = unicode).")
public enum PdfaLevelType {

    // The wire text begins with a digit, which a Java identifier cannot. The XML and JSON form
    // therefore comes only from these annotations, never from the constant name.
    @XmlEnumValue("1a")
    @JsonProperty("1a")
    @Schema(name = "1a")
    PDFA_1A("1a"),
    @XmlEnumValue("1b")
    @JsonProperty("1b")
    @Schema(name = "1b")
    PDFA_1B("1b"),
    @XmlEnumValue("2a")
    @JsonProperty("2a")
    @Schema(name = "2a")
    PDFA_2A("2a"),
    @XmlEnumValue("2b")
    @JsonProperty("2b")
    @Schema(name = "2b")
    PDFA_2B("2b"),
    @XmlEnumValue("2u")
    @JsonProperty("2u")
    @Schema(name = "2u")
    PDFA_2U("2u"),
    @XmlEnumValue("3a")
    @JsonProperty("3a")
    @Schema(name = "3a")
    PDFA_3A("3a"),
    @XmlEnumValue("3b")
    @JsonProperty("3b")
    @Schema(name = "3b")
    PDFA_3B("3b"),
    @XmlEnumValue("3u")
    @JsonProperty("3u")
    @Schema(name = "3u")
    PDFA_3U("3u");

    // Two-character text such as 2b. PDFA_2B is the level PdfaType falls back to when no level is
    // set.
    private final String value;

    PdfaLevelType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static PdfaLevelType fromValue(String v) {
        // Example: fromValue("2u") returns PDFA_2U after five comparisons. fromValue("1u") has no
        // matching constant and throws with the message 1u.
        for (PdfaLevelType c : PdfaLevelType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
