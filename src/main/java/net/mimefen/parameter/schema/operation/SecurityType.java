/*
 * Describes the security operation with three optional children written in this order: encrypt
 * with passwords, encryptCertificate for recipient certificates, and decrypt. The class only
 * stores what was given. Nothing here stops more than one child from being set, and each isSet
 * method reports only its own child. The nested Decrypt has no fields, so a non-null decrypt
 * reference alone is the request. The class description states the document is always decrypted
 * first.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The security operation element can be used to encrypt a document with passwords or certificates,
 * or to remove its encryption. The document is always decrypted first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityType", propOrder = {
        "encrypt",
        "encryptCertificate",
        "decrypt"
})
@JsonRootName("security")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxSecurity",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The security operation element can be used to encrypt a document with passwords or certificates, or to remove its encryption. The document is always decrypted first.")
public class SecurityType extends BaseToolboxType {

    // Null when no encrypt element was given; the getter returns it without building a default.
    @XmlElement(name = "encrypt")
    @JsonProperty("encrypt")
    @Schema(name = "encrypt", description = "Encrypts the document with passwords.")
    protected EncryptType encrypt;

    // Independent of encrypt; both can be non-null at the same time, since nothing in this class
    // rejects that.
    @XmlElement(name = "encryptCertificate")
    @JsonProperty("encryptCertificate")
    @Schema(name = "encryptCertificate", description = "Encrypts the document for the certificates of one or more recipients.")
    protected EncryptCertificateType encryptCertificate;

    // An empty marker object. A plain decrypt element with no content still yields a non-null
    // value here.
    @XmlElement(name = "decrypt")
    @JsonProperty("decrypt")
    @Schema(name = "decrypt", description = "Removes the encryption of the document.")
    protected SecurityType.Decrypt decrypt;

    /**
     * Encrypts the document with passwords.
     */
    public EncryptType getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(EncryptType value) {
        this.encrypt = value;
    }

    public boolean isSetEncrypt() {
        return (this.encrypt != null);
    }

    /**
     * Encrypts the document for the certificates of one or more recipients.
     */
    public EncryptCertificateType getEncryptCertificate() {
        return encryptCertificate;
    }

    public void setEncryptCertificate(EncryptCertificateType value) {
        this.encryptCertificate = value;
    }

    public boolean isSetEncryptCertificate() {
        return (this.encryptCertificate != null);
    }

    /**
     * Removes the encryption of the document.
     */
    public SecurityType.Decrypt getDecrypt() {
        // The returned Decrypt holds no data; only whether it is null matters.
        return decrypt;
    }

    // Passing null withdraws the decrypt request, because absence is how "no decrypt" is
    // expressed.
    public void setDecrypt(SecurityType.Decrypt value) {
        this.decrypt = value;
    }

    // Since Decrypt carries no fields, this check is the whole test for a decrypt request.
    public boolean isSetDecrypt() {
        return (this.decrypt != null);
    }

    /**
     * Removes the encryption of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_DecryptSecurity", description = "Removes the encryption of the document.")
    public static class Decrypt {
    }
}
