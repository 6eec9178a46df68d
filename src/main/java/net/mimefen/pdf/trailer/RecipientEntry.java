package net.mimefen.pdf.trailer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigInteger;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.jetbrains.annotations.NotNull;

/**
 * Contains information about a document recipient.
 */
@Schema(name = "Document_Recipient", description = "Contains recipient information")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RecipientEntry {

    /**
     * The X.500 name of the recipient.
     */
    @JsonProperty("issuer")
    private String issuer;

    /**
     * The serial number of the recipient's X.500 certificate.
     */
    @JsonProperty("serialNumber")
    private String serialNumber;

    /**
     * The subject key identifier of the recipient's CA.
     */
    @JsonIgnore
    private String caSubjectKeyIdentifier;

    /**
     * No-argument constructor for JSON deserialization; unlike the other constructor, the key
     * identifier stays null here even though its getter is declared not-null.
     */
    public RecipientEntry() {
        issuer = "";
        serialNumber = "";
        caSubjectKeyIdentifier = null;
    }

    /**
     * Creates a RecipientEntry containing information about the given recipient id
     *
     * @param keyTransRecipientId An instance of {@link KeyTransRecipientId}
     */
    public RecipientEntry(@NotNull final KeyTransRecipientId keyTransRecipientId) {
        // Recipients identified only by subject key identifier carry no issuer
        this.issuer = keyTransRecipientId.getIssuer() != null ? keyTransRecipientId.getIssuer().toString() : "";
        // The serial number is written in lowercase hexadecimal without leading zeros, e.g. 255
        // becomes "ff"; absent serial numbers give an empty string.
        BigInteger ridSerialNumber = keyTransRecipientId.getSerialNumber();
        this.serialNumber = ridSerialNumber != null ? ridSerialNumber.toString(16) : "";
        byte[] subject = keyTransRecipientId.getSubjectKeyIdentifier();
        // The subject key identifier is hex-encoded and is empty when the recipient is identified
        // by issuer and serial number only.
        this.caSubjectKeyIdentifier = subject != null ? Hex.encodeHexString(subject) : "";
    }

    @Schema(description = "The X.500 name of the recipient",
            accessMode = Schema.AccessMode.READ_ONLY)
    public @NotNull String getIssuer() {
        return this.issuer;
    }

    @Schema(description = "The serial number of the recipient's X.500 certificate",
            accessMode = Schema.AccessMode.READ_ONLY)
    public @NotNull String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Excluded from JSON output, so it is only available to Java callers.
     */
    public @NotNull String getCaSubjectKeyIdentifier() {
        return this.caSubjectKeyIdentifier;
    }
}
