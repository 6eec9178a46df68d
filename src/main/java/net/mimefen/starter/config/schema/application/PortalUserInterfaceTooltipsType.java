/*
 * Holds one optional boolean attribute of the portal user interface, bound by JAXB and Jackson
 * through the field. The field stays null when the attribute is missing, so the getter applies the
 * true default, and isSetEnabled and unsetEnabled tell an explicit choice from absence.
 */
package net.mimefen.starter.config.schema.application;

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
 * Defines the tooltips of the portal user interface.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalUserInterfaceTooltipsType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalUserInterfaceTooltips", description = "Defines the tooltips of the portal user interface.")
public class PortalUserInterfaceTooltipsType {

    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "true")
    @Schema(name = "enabled", description = "true = Tooltips are shown.", defaultValue = "true")
    protected Boolean enabled;

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isEnabled() {
        // Testing null first keeps the unboxing below from failing; absent yields true, and
        // setEnabled(false) yields false.
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isSetEnabled() {
        return (this.enabled != null);
    }

    /**
     * This is the only way back to absent, since setEnabled takes a primitive and cannot store
     * null.
     */
    public void unsetEnabled() {
        this.enabled = null;
    }
}
