/*
 * Holds one optional on/off flag for a single sanitize part, bound to the XML attribute and JSON
 * property "enabled". The field is a nullable Boolean so that "not given" stays distinct from
 * false. isEnabled reads null as true, isSetEnabled reports whether a value was given, and
 * unsetEnabled restores the not-given state.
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

/**
 * Selects whether a part of the document is sanitized.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SanitizeOptionType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SanitizeOption", description = "Selects whether a part of the document is sanitized.")
public class SanitizeOptionType {

    /**
     * Field access, plus turned-off getter detection, means serializers read this field directly.
     * A null is therefore left out of the output rather than written as true.
     */
    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "true")
    @Schema(name = "enabled", defaultValue = "true", description = "If \"true\", this part of the document is sanitized.")
    protected Boolean enabled;

    /**
     * If "true", this part of the document is sanitized.
     * Unset reads as true.
     */
    public boolean isEnabled() {
        if (enabled == null) {
            return true;
        } else {
            // Unboxing cannot meet null here, because the branch above already returned.
            return enabled;
        }
    }

    /**
     * The parameter is a primitive, so this setter can never store null. Only unsetEnabled returns
     * the field to the unset state.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isSetEnabled() {
        return (this.enabled != null);
    }

    public void unsetEnabled() {
        this.enabled = null;
    }
}
