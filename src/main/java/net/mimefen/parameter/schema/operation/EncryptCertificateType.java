/*
 * Holds the parameters of certificate-based encryption: a list of recipients plus the key type and
 * content-encryption choice. The list is created lazily by its getter and filled through it. The
 * two enum settings stay null until set, and their getters supply AES_256 and ENCRYPT_ALL in that
 * case.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Encrypts the document for the certificates of one or more recipients.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptCertificateType", propOrder = {
        "recipient"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_EncryptCertificate", description = "Encrypts the document for the certificates of one or more recipients.")
public class EncryptCertificateType {

    // Null until getRecipient() is called or JAXB or Jackson fills it from input; the XML element
    // is repeated once per recipient.
    @XmlElement(name = "recipient")
    @JsonProperty("recipient")
    @Schema(name = "recipient", description = "A recipient of the document, with a certificate and the access permissions.")
    protected List<RecipientType> recipient;

    // Null means not given. Because Jackson sees fields and not the defaulting getter, an unset
    // key is left out of JSON output rather than written as "aes_256".
    @XmlAttribute(name = "encryptionKey")
    @JsonProperty(value = "encryptionKey", defaultValue = "aes_256")
    @Schema(name = "encryptionKey", defaultValue = "aes_256", description = "Selects the encryption algorithm and key length.")
    protected PdfEncryptionKeyType encryptionKey;

    @XmlAttribute(name = "contentEncryption")
    @JsonProperty(value = "contentEncryption", defaultValue = "encryptAll")
    @Schema(name = "contentEncryption", defaultValue = "encryptAll", description = "Selects which parts of the document are encrypted.")
    protected PdfContentEncryptionType contentEncryption;

    /**
     * A recipient of the document, with a certificate and the access permissions.
     * The live list is returned and created on first access, so entries are added through it.
     */
    public List<RecipientType> getRecipient() {
        // Lazy creation means callers never see null, and entries added to the returned list are
        // stored. No setter exists for the list.
        if (recipient == null) {
            recipient = new ArrayList<>();
        }
        return this.recipient;
    }

    public boolean isSetRecipient() {
        // A list that exists but holds no recipient counts as unset, for example right after a
        // bare getRecipient() on a new instance.
        return ((this.recipient != null) && (!this.recipient.isEmpty()));
    }

    public void unsetRecipient() {
        this.recipient = null;
    }

    /**
     * Selects the encryption algorithm and key length.
     * Unset reads as "aes_256".
     */
    public PdfEncryptionKeyType getEncryptionKey() {
        if (encryptionKey == null) {
            return PdfEncryptionKeyType.AES_256;
        } else {
            return encryptionKey;
        }
    }

    // No unset method exists for the enum fields; passing null restores the unset state and the
    // getter's default.
    public void setEncryptionKey(PdfEncryptionKeyType value) {
        this.encryptionKey = value;
    }

    public boolean isSetEncryptionKey() {
        return (this.encryptionKey != null);
    }

    /**
     * Selects which parts of the document are encrypted.
     * Unset reads as "encryptAll".
     */
    public PdfContentEncryptionType getContentEncryption() {
        if (contentEncryption == null) {
            return PdfContentEncryptionType.ENCRYPT_ALL;
        } else {
            return contentEncryption;
        }
    }

    public void setContentEncryption(PdfContentEncryptionType value) {
        this.contentEncryption = value;
    }

    public boolean isSetContentEncryption() {
        return (this.contentEncryption != null);
    }
}
