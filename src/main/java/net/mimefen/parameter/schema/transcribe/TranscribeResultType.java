package net.mimefen.parameter.schema.transcribe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TranscribeResultType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TranscribeResultType", propOrder = {
        "error",
        "message"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName("transcribeResultType")
@Schema(name = "TranscribeResultType")
public class TranscribeResultType {

    // The schema default of 0 matches the Java default of a primitive int. A missing error element
    // therefore reads the same as an explicit 0.
    @XmlElement(defaultValue = "0")
    @JsonProperty(value = "error", defaultValue = "0")
    @Schema(name = "error", defaultValue = "0")
    protected int error;
    // The schema default is an empty string, but the Java field starts null. An empty message and
    // a missing one are told apart only through isSetMessage.
    @XmlElement(required = true, defaultValue = "")
    @JsonProperty(value = "message", defaultValue = "")
    @Schema(name = "message", defaultValue = "")
    protected String message;

    /**
     * Gets the value of the error property.
     */
    public int getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     */
    public void setError(int value) {
        this.error = value;
    }

    /**
     * Returns {@code true} if the {@code error} property has been set and {@code false otherwise}.
     */
    public boolean isSetError() {
        // Always true because the primitive field cannot be absent. A zero error looks the same
        // whether it was sent or not.
        return true;
    }

    /**
     * Gets the value of the message property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Returns {@code true} if the {@code message} property has been set and {@code false otherwise}.
     */
    public boolean isSetMessage() {
        return (this.message != null);
    }

}
