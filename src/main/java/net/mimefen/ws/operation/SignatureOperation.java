/*
 * Request bean of the signing service. It carries the inherited billing, password and settings
 * plus one signature element. XML and JSON both map straight onto the fields, so a freshly read
 * request holds null in any part the input left out. The isSet methods are the checks for that.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.operation.SignatureType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of signing a PDF document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureOperation", propOrder = {"signature"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "SignatureOperation", description = "The parameters of signing a PDF document.")
public class SignatureOperation extends BaseOperation {

    // Required in the XML, JSON and OpenAPI descriptions, yet nothing in this class rejects a null
    // value.
    @XmlElement(name = "signature", required = true)
    @JsonProperty(value = "signature", required = true)
    @Schema(name = "signature", required = true)
    protected SignatureType signature;

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public boolean isSetSignature() {
        return (this.signature != null);
    }
}
