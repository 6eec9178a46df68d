/*
 * Lists the keystore formats a configuration can name, tying each constant to the same text for
 * XML and JSON through matching XmlEnumValue and JsonProperty annotations; value and fromValue
 * convert between constant and text.
 */
package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines the type of a keystore.
 */
@XmlType(name = "KeystoreFormatType")
@XmlEnum
@Schema(name = "Server_KeystoreFormat", enumAsRef = true, description = "Defines the type of a keystore.")
public enum KeystoreFormatType {

    @XmlEnumValue("NONE")
    @JsonProperty("NONE")
    NONE("NONE"),

    @XmlEnumValue("JKS")
    @JsonProperty("JKS")
    JKS("JKS"),

    @XmlEnumValue("PKCS11")
    @JsonProperty("PKCS11")
    PKCS11("PKCS11"),

    @XmlEnumValue("PKCS12")
    @JsonProperty("PKCS12")
    PKCS12("PKCS12");

    private final String value;

    KeystoreFormatType(String v) {
        value = v;
    }

    /**
     * The value as written in the configuration file.
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; anything else throws IllegalArgumentException with the rejected input.
     */
    public static KeystoreFormatType fromValue(String v) {
        // Linear scan of the four constants: fromValue("jks") reaches the throw, and so does
        // fromValue(null), as no stored value equals null.
        for (KeystoreFormatType c : KeystoreFormatType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
