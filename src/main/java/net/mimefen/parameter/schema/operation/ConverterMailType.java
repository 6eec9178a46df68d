/*
 * Holds the options for converting mails: one optional attachmentMode attribute that JAXB and
 * Jackson bind through the field. Getter and setter detection is off for Jackson, and a null
 * attachmentMode is left out of JSON output.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Options for the conversion of mails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterMailType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ConverterMail",
        description = "Options for the conversion of mails.")
public class ConverterMailType {

    // Stored as an XML attribute, not an element. Null means not given, and the getter then
    // returns null rather than a default.
    @XmlAttribute(name = "attachmentMode")
    @JsonProperty(value = "attachmentMode")
    @Schema(name = "attachmentMode",
            description = "How the attachments of the mail are handled. Without it the attachments are only embedded.")
    protected AttachmentModeType attachmentMode;

    /**
     * How the attachments of the mail are handled. Without it the attachments are only embedded.
     */
    public AttachmentModeType getAttachmentMode() {
        return attachmentMode;
    }

    // Setting null clears the attribute again; there is no separate unset method.
    public void setAttachmentMode(AttachmentModeType value) {
        this.attachmentMode = value;
    }

    // True when a mode was read or set.
    public boolean isSetAttachmentMode() {
        return (this.attachmentMode != null);
    }
}
