/*
 * Pairs a certificate with an optional private key for XML and JSON binding. The certificate is
 * declared required to the binders and the schema, while the setters here accept null for both
 * fields.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * A certificate (as a PEM file) and, optionally, the matching private key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyPairType", propOrder = {"certificate", "privateKey"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_KeyPair",
        description = "A certificate (as a PEM file) and, optionally, the matching private key.")
public class KeyPairType {

    // Marked required for XML, JSON and the schema alike. Still, getCertificate returns null when
    // nothing was set, so isSetCertificate is the way to check.
    @XmlElement(name = "certificate", required = true)
    @JsonProperty(value = "certificate", required = true)
    @Schema(name = "certificate", required = true)
    protected CertificateFileDataType certificate;

    // Optional: a key pair may carry only the certificate, in which case getPrivateKey returns
    // null and isSetPrivateKey is false.
    @XmlElement(name = "privateKey")
    @JsonProperty(value = "privateKey")
    @Schema(name = "privateKey")
    protected PrivateKeyFileDataType privateKey;

    public CertificateFileDataType getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateFileDataType value) {
        this.certificate = value;
    }

    public boolean isSetCertificate() {
        return (this.certificate != null);
    }

    public PrivateKeyFileDataType getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKeyFileDataType value) {
        this.privateKey = value;
    }

    public boolean isSetPrivateKey() {
        return (this.privateKey != null);
    }
}
