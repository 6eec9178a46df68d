/*
 * Names the four algorithm and key-length choices for PDF encryption and converts each between its
 * Java constant and wire text such as rc4_128. JAXB, Jackson and the OpenAPI schema all take the
 * text from the annotations on each constant. Those annotations match the constructor argument
 * that value() returns. fromValue reverses value(), checking the constants in declaration order.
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
 * Selects the encryption algorithm and key length.
 */
@XmlType(name = "PdfEncryptionKeyType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PdfEncryptionKey",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_PdfEncryptionKey")
                        }
                )
        },
        description = "Selects the encryption algorithm and key length.\n\n*   rc4_40 = RC4 with a key length of 40 bit\n*   rc4_128 = RC4 with a key length of 128 bit\n*   aes_128 = AES with a key length of 128 bit\n*   aes_256 = AES with a key length of 256 bit")
public enum PdfEncryptionKeyType {

    // The constant names put an underscore after RC that the wire text lacks. name() gives
    // RC_4_40, while value() gives rc4_40, and only value() matches the XML and JSON form.
    @XmlEnumValue("rc4_40")
    @Schema(name = "rc4_40")
    @JsonProperty("rc4_40")
    RC_4_40("rc4_40"),
    @XmlEnumValue("rc4_128")
    @Schema(name = "rc4_128")
    @JsonProperty("rc4_128")
    RC_4_128("rc4_128"),
    @XmlEnumValue("aes_128")
    @Schema(name = "aes_128")
    @JsonProperty("aes_128")
    AES_128("aes_128"),
    @XmlEnumValue("aes_256")
    @Schema(name = "aes_256")
    @JsonProperty("aes_256")
    AES_256("aes_256");
    // Wire text of the constant, for example aes_256 for AES_256. The constructor sets it once and
    // never changes it.
    private final String value;

    PdfEncryptionKeyType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static PdfEncryptionKeyType fromValue(String v) {
        // Example: fromValue("aes_128") skips RC_4_40 and RC_4_128 and returns AES_128 on the
        // third comparison. fromValue("AES_128") matches no constant and throws with that text as
        // the message.
        for (PdfEncryptionKeyType c : PdfEncryptionKeyType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
