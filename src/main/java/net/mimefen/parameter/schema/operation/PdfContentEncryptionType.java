/*
 * Maps the two content-encryption choices to the exact text used in XML, JSON and the generated
 * schema, and back again. value() returns the stored text. fromValue walks values() and returns
 * the constant whose text equals its argument, and throws otherwise. The camel-case spellings
 * encryptAll and exposeMetadata are the wire form; the constant names ENCRYPT_ALL and
 * EXPOSE_METADATA appear in neither format.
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
 * Selects which parts of the document are encrypted.
 */
@XmlType(name = "PdfContentEncryptionType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PdfContentEncryption",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_PdfContentEncryption")
                        }
                )
        },
        description = "Selects which parts of the document are encrypted.\n\n*   encryptAll = The whole document, including its metadata, is encrypted.\n*   exposeMetadata = Everything but the document's XMP metadata is encrypted.")
public enum PdfContentEncryptionType {

    // Each constant repeats its wire text in @XmlEnumValue, @Schema, @JsonProperty and the
    // constructor argument, and all four have to stay equal. name() gives ENCRYPT_ALL, while
    // value() gives encryptAll.
    @XmlEnumValue("encryptAll")
    @Schema(name = "encryptAll")
    @JsonProperty("encryptAll")
    ENCRYPT_ALL("encryptAll"),
    @XmlEnumValue("exposeMetadata")
    @Schema(name = "exposeMetadata")
    @JsonProperty("exposeMetadata")
    EXPOSE_METADATA("exposeMetadata");
    // Holds the camel-case wire text. The field is final, so a constant's text cannot change once
    // the enum is initialised.
    private final String value;

    PdfContentEncryptionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static PdfContentEncryptionType fromValue(String v) {
        // Example: for fromValue("exposeMetadata"), ENCRYPT_ALL fails the equals test, and
        // EXPOSE_METADATA passes and is returned. "ExposeMetadata" matches neither constant and
        // reaches the throw with that text as its message.
        for (PdfContentEncryptionType c : PdfContentEncryptionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
