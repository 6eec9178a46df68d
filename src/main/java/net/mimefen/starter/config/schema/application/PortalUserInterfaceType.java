/*
 * Groups two optional child elements of the portal user interface, written in propOrder sequence
 * with limits before tooltips. Both getters return null when the element is missing rather than
 * building a default object. Callers must check isSetLimits or isSetTooltips, or handle null,
 * before reading nested values such as getUploadSize or isEnabled.
 */
package net.mimefen.starter.config.schema.application;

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
 * Defines the user interface of the portal page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalUserInterfaceType", propOrder = {"limits", "tooltips"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalUserInterface", description = "Defines the user interface of the portal page.")
public class PortalUserInterfaceType {

    // Jackson reads and writes this field directly because getter and setter detection is off, and
    // the NON_DEFAULT rule leaves a null value out of the JSON.
    @XmlElement(name = "limits")
    @JsonProperty("limits")
    @Schema(name = "limits", description = "Limits of the user interface.")
    protected PortalUserInterfaceLimitsType limits;

    @XmlElement(name = "tooltips")
    @JsonProperty("tooltips")
    @Schema(name = "tooltips", description = "Tooltips of the user interface.")
    protected PortalUserInterfaceTooltipsType tooltips;

    /**
     * Null when the element is absent.
     */
    public PortalUserInterfaceLimitsType getLimits() {
        return limits;
    }

    // Passing null removes the element again, after which isSetLimits is false and getLimits
    // returns null.
    public void setLimits(PortalUserInterfaceLimitsType value) {
        this.limits = value;
    }

    public boolean isSetLimits() {
        return (this.limits != null);
    }

    /**
     * Null when the element is absent.
     */
    public PortalUserInterfaceTooltipsType getTooltips() {
        return tooltips;
    }

    // As with setLimits, null clears the element, so getTooltips returns null and isSetTooltips is
    // false.
    public void setTooltips(PortalUserInterfaceTooltipsType value) {
        this.tooltips = value;
    }

    public boolean isSetTooltips() {
        return (this.tooltips != null);
    }
}
