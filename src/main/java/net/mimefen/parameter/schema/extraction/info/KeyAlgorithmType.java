/*
 * Enumerates the encryption algorithms a document can report (none, RC4 or AES), mapping each
 * constant to the lower-case string used for it in XML, JSON and the schema; value() and fromValue
 * convert in both directions.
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

@XmlType(name = "KeyAlgorithmType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        name = "Metadata_KeyAlgorithm",
        enumAsRef = false,
        description = "The algorithm the document is encrypted with.\n\n*   none = The document is not encrypted.\n*   rc4 = RC4 encryption.\n*   aes = AES encryption.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "enumName", value = "Metadata_KeyAlgorithm")
        )
)
public enum KeyAlgorithmType {

    // Constant names differ from the strings: RC_4 is written as "rc4", so Enum.valueOf("rc4")
    // fails and string input must go through fromValue.
    @XmlEnumValue("none")
    @Schema(name = "none")
    @JsonProperty("none")
    NONE("none"),
    @XmlEnumValue("rc4")
    @Schema(name = "rc4")
    @JsonProperty("rc4")
    RC_4("rc4"),
    @XmlEnumValue("aes")
    @Schema(name = "aes")
    @JsonProperty("aes")
    AES("aes");

    private final String value;

    KeyAlgorithmType(String v) {
        value = v;
    }

    // Returns the string the annotations use, e.g. "rc4" for RC_4.
    public String value() {
        return value;
    }

    // The match is exact and case-sensitive; anything else, null included, throws.
    public static KeyAlgorithmType fromValue(String v) {
        // Case matters: "AES" finds no constant, and only "aes" maps to AES.
        for (KeyAlgorithmType c : KeyAlgorithmType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The thrown message is the input string, or null when v was null.
        throw new IllegalArgumentException(v);
    }

}
