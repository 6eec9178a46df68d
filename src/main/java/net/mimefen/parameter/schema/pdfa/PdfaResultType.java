/*
 * Holds the outcome of a report as two integer codes and a message, written as child elements
 * error, sub-error and message in that order. Zero codes and a null message are left out of JSON,
 * since they match a new instance.
 */
package net.mimefen.parameter.schema.pdfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaResultType", propOrder = {
    "error",
    "subError",
    "message"
})
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName(value = "pdfaResultType")
@Schema(name = "PdfaResultType")
public class PdfaResultType {

    // The declared default of 0 matches the int field's own initial value, so an unset code reads
    // as 0.
    @XmlElement(defaultValue = "0")
    @JsonProperty(value = "error", defaultValue = "0")
    @Schema(name = "error", defaultValue = "0")
    protected int error;
    // Named sub-error in XML but subError in JSON.
    @XmlElement(name = "sub-error", defaultValue = "0")
    @JsonProperty(value = "subError", defaultValue = "0")
    @Schema(name = "subError", defaultValue = "0")
    protected int subError;
    // Declares an empty-string default, yet a new object holds null here until a setter or
    // unmarshalling fills it.
    @XmlElement(required = true, defaultValue = "")
    @JsonProperty(value = "message", defaultValue = "")
    @Schema(name = "message", defaultValue = "")
    protected String message;

    public int getError() {
        return error;
    }

    public void setError(int value) {
        this.error = value;
    }

    // Always true because an int has no absent state; isSetSubError behaves the same.
    public boolean isSetError() {
        return true;
    }

    public int getSubError() {
        return subError;
    }

    public void setSubError(int value) {
        this.subError = value;
    }

    public boolean isSetSubError() {
        return true;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    // Only null is unset; an empty message counts as set.
    public boolean isSetMessage() {
        return (this.message!= null);
    }

}
