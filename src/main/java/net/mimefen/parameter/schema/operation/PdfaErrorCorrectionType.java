/*
 * Carries one optional flag, written as the enabled attribute, that turns on the repair step of a
 * PDF/A conversion. The flag is a nullable Boolean, so isSetEnabled can tell an explicit false
 * from an absent attribute, while isEnabled reads absence as false.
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
 * Repairs a corrupt document before the conversion is repeated, when a conversion fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaErrorCorrectionType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_PdfaErrorCorrection",
        description = "Repairs a corrupt document before the conversion is repeated, when a conversion fails.")
public class PdfaErrorCorrectionType {

    // Boxed so that null can mean the attribute was not given. Jackson leaves a null field out of
    // JSON output under NON_DEFAULT inclusion.
    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "false")
    @Schema(name = "enabled", defaultValue = "false",
            description = "Whether the repair is tried.")
    protected Boolean enabled;

    /**
     * Whether the repair is tried.
     */
    public boolean isEnabled() {
        if (enabled == null) {
            return false;
        } else {
            return enabled;
        }
    }

    // Takes a primitive, so this setter cannot clear the flag; unsetEnabled does that.
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isSetEnabled() {
        return (this.enabled != null);
    }

    // Returns the field to null, so isSetEnabled becomes false and isEnabled falls back to false.
    // setEnabled(false) gives the same isEnabled result but leaves isSetEnabled true.
    public void unsetEnabled() {
        this.enabled = null;
    }
}
