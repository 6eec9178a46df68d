package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access for JAXB and no getter detection for Jackson mean the output reflects the stored
 * fields. A flag that was never set is omitted, not written as false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PasswordType")
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        JsonInclude.Include.NON_NULL
)
@Schema(
        name = "Metadata_Password",
        description = "An element of this type shall contain information concerning the used encryption and the used encryption key."
)
public class PasswordType {
    @XmlAttribute(name = "hasOpenPassword")
    @JsonProperty(value = "hasOpenPassword", defaultValue = "false")
    @Schema(
            name = "hasOpenPassword",
            defaultValue = "false",
            description = "If this is set to \"true\", the document is encrypted and requires a password to be opened."
    )
    protected Boolean hasOpenPassword;
    @XmlAttribute(name = "hasPermissionPassword")
    @JsonProperty(value = "hasPermissionPassword", defaultValue = "false")
    @Schema(
            name = "hasPermissionPassword",
            defaultValue = "false",
            description = "If this is set to \"true\", the document has a change protection and a password is required to claim ownership and modify the document."
    )
    protected Boolean hasPermissionPassword;
    @XmlAttribute(name = "hasAsymmetricEncryption")
    @JsonProperty(value = "hasAsymmetricEncryption", defaultValue = "false")
    @Schema(
            name = "hasAsymmetricEncryption",
            defaultValue = "false",
            description = "If this is set to \"true\", the document is asymmetrically encrypted and a matching private key is required to decrypt it. Otherwise the document is symetrically encrypted and requires a password."
    )
    protected Boolean hasAsymmetricEncryption;
    /**
     * The minimum of 0 is schema metadata only; setKeyLength stores any int.
     */
    @XmlAttribute(name = "keyLength")
    @JsonProperty(value = "keyLength", defaultValue = "0")
    @Schema(
            name = "keyLength",
            defaultValue = "0",
            description = "The Bit length of the key used for encryption.",
            minimum = "0"
    )
    protected Integer keyLength;
    /**
     * The "none" default exists only as schema and JSON metadata. The field itself starts as null,
     * and getKeyAlgorithm supplies NONE.
     */
    @XmlAttribute(name = "keyAlgorithm")
    @JsonProperty(value = "keyAlgorithm", defaultValue = "none")
    @Schema(
            name = "keyAlgorithm",
            defaultValue = "none",
            description = "The algorithm used for encryption.\n\n*   none = The document is not encrypted.\n*   aes = The document has been encrypted using the Advanced Encryption Standard.\n*   rc4 = The document has been encrypted using the RC4 cipher."
    )
    protected KeyAlgorithmType keyAlgorithm;

    /**
     * Ruft den Wert der hasOpenPassword-Eigenschaft ab.
     *
     */
    public boolean isHasOpenPassword() {
        // An unset flag reads as false, the same as an explicit false; isSetHasOpenPassword tells
        // the two apart. The other two flags follow the same rule.
        if (hasOpenPassword == null) {
            return false;
        } else {
            return hasOpenPassword;
        }
    }

    /**
     * Legt den Wert der hasOpenPassword-Eigenschaft fest.
     *
     */
    public void setHasOpenPassword(boolean value) {
        this.hasOpenPassword = value;
    }

    /**
     * Gets whether the hasOpenPassword property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetHasOpenPassword() {
        return (this.hasOpenPassword != null);
    }

    public void unsetHasOpenPassword() {
        this.hasOpenPassword = null;
    }

    /**
     * Ruft den Wert der hasPermissionPassword-Eigenschaft ab.
     *
     */
    public boolean isHasPermissionPassword() {
        if (hasPermissionPassword == null) {
            return false;
        } else {
            return hasPermissionPassword;
        }
    }

    /**
     * Legt den Wert der hasPermissionPassword-Eigenschaft fest.
     *
     */
    public void setHasPermissionPassword(boolean value) {
        this.hasPermissionPassword = value;
    }

    /**
     * Gets whether the hasPermissionPassword property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetHasPermissionPassword() {
        return (this.hasPermissionPassword != null);
    }

    public void unsetHasPermissionPassword() {
        this.hasPermissionPassword = null;
    }

    /**
     * Ruft den Wert der hasAsymmetricEncryption-Eigenschaft ab.
     *
     */
    public boolean isHasAsymmetricEncryption() {
        if (hasAsymmetricEncryption == null) {
            return false;
        } else {
            return hasAsymmetricEncryption;
        }
    }

    /**
     * Legt den Wert der hasAsymmetricEncryption-Eigenschaft fest.
     *
     */
    public void setHasAsymmetricEncryption(boolean value) {
        this.hasAsymmetricEncryption = value;
    }

    /**
     * Gets whether the hasAsymmetricEncryption property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetHasAsymmetricEncryption() {
        return (this.hasAsymmetricEncryption != null);
    }

    public void unsetHasAsymmetricEncryption() {
        this.hasAsymmetricEncryption = null;
    }

    /**
     * keyLength is in bits. An unset value reads as 0, so 0 alone does not show whether a length
     * was reported; isSetKeyLength does.
     */
    public int getKeyLength() {
        if (keyLength == null) {
            return 0;
        } else {
            return keyLength;
        }
    }

    /**
     * Legt den Wert der keyLength-Eigenschaft fest.
     */
    public void setKeyLength(int value) {
        this.keyLength = value;
    }

    /**
     * Gets whether the keyLength property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetKeyLength() {
        return (this.keyLength != null);
    }

    public void unsetKeyLength() {
        this.keyLength = null;
    }

    /**
     * Ruft den Wert der keyAlgorithm-Eigenschaft ab.
     *
     * @return possible object is
     * {@link KeyAlgorithmType }
     */
    public KeyAlgorithmType getKeyAlgorithm() {
        // Falls back to NONE, so an unset algorithm reads as "not encrypted" even when the flags
        // above are true. None of these getters checks another.
        if (keyAlgorithm == null) {
            return KeyAlgorithmType.NONE;
        } else {
            return keyAlgorithm;
        }
    }

    /**
     * Legt den Wert der keyAlgorithm-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link KeyAlgorithmType }
     */
    public void setKeyAlgorithm(KeyAlgorithmType value) {
        // There is no unsetKeyAlgorithm, so passing null here clears the field. The getter then
        // returns NONE again.
        this.keyAlgorithm = value;
    }

    /**
     * Gets whether the keyAlgorithm property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetKeyAlgorithm() {
        return (this.keyAlgorithm != null);
    }

}
