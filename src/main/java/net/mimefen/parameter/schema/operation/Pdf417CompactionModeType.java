/*
 * Maps each PDF417 compaction mode between its Java constant and the lowercase text used on the
 * wire. JAXB takes that text from @XmlEnumValue, Jackson takes it from @JsonProperty and the
 * OpenAPI schema takes it from @Schema. Each constant also passes the same text to its
 * constructor, so value() and fromValue agree with both formats. fromValue scans values() in
 * declaration order and returns the first constant whose text equals the argument.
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
 * The compaction mode of a PDF417 barcode: auto, text, numeric or byte.
 */
@XmlType(name = "Pdf417CompactionModeType")
@XmlEnum
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Pdf417CompactionMode",
        enumAsRef = false,
        extensions = @Extension(name = "x-mimefen-codegen", properties = @ExtensionProperty(name = "enumName", value = "Operation_Pdf417CompactionMode")),
        description = "The compaction mode of a PDF417 barcode: auto, text, numeric or byte.")
public enum Pdf417CompactionModeType {

    // Keep the four strings on each constant identical. If one differs, XML, JSON, the schema and
    // fromValue stop using the same text.
    @XmlEnumValue("auto")
    @JsonProperty("auto")
    @Schema(name = "auto")
    AUTO("auto"),
    @XmlEnumValue("text")
    @JsonProperty("text")
    @Schema(name = "text")
    TEXT("text"),
    @XmlEnumValue("numeric")
    @JsonProperty("numeric")
    @Schema(name = "numeric")
    NUMERIC("numeric"),
    @XmlEnumValue("byte")
    @JsonProperty("byte")
    @Schema(name = "byte")
    BYTE("byte");

    // Wire text for this constant. It is set once by the constructor and read by value() and
    // fromValue.
    private final String value;

    Pdf417CompactionModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Matching is exact and case-sensitive; unknown text throws IllegalArgumentException.
    public static Pdf417CompactionModeType fromValue(String v) {
        // A null argument matches nothing, because equals is called on the constant's own text.
        // The loop then falls through to the exception below, whose message is null.
        for (Pdf417CompactionModeType c : Pdf417CompactionModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected text itself. For example, fromValue("Auto") throws with the
        // message Auto.
        throw new IllegalArgumentException(v);
    }
}
