/*
 * Holds the billing, password and settings parts that every request bean shares. It has no root
 * element of its own, so only its subclasses are read or written as a whole request. JAXB and
 * Jackson both bind the protected fields directly. Because getter detection is switched off, the
 * isSet methods never appear as JSON properties. In the REST resources a request arrives as a
 * subclass, is turned into operation data together with its service type, and is checked against
 * the schema before any job runs.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.operation.BillingType;
import net.mimefen.parameter.schema.operation.PdfPasswordType;
import net.mimefen.parameter.schema.operation.SettingsType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parts every web service request has: billing information, the passwords of the document and
 * the general settings. Each service's request adds the parameters of that service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseOperation", propOrder = {"billing", "password", "settings"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "BaseOperation", description = "The parts every web service request has.")
public abstract class BaseOperation {

    // Optional, like the other two parts. A null value is left out of the JSON output and makes
    // isSetBilling return false.
    @XmlElement(name = "billing")
    @JsonProperty("billing")
    @Schema(name = "billing")
    protected BillingType billing;

    // propOrder fixes the XML order as billing, password, settings, and all three come before any
    // element a subclass declares.
    @XmlElement(name = "password")
    @JsonProperty("password")
    @Schema(name = "password")
    protected PdfPasswordType password;

    // Also optional. A request without settings simply leaves this field null, and isSetSettings
    // then returns false.
    @XmlElement(name = "settings")
    @JsonProperty("settings")
    @Schema(name = "settings")
    protected SettingsType settings;

    public BillingType getBilling() {
        return billing;
    }

    public void setBilling(BillingType value) {
        this.billing = value;
    }

    public boolean isSetBilling() {
        return (this.billing != null);
    }

    public PdfPasswordType getPassword() {
        return password;
    }

    public void setPassword(PdfPasswordType value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }

    public SettingsType getSettings() {
        return settings;
    }

    public void setSettings(SettingsType value) {
        this.settings = value;
    }

    public boolean isSetSettings() {
        return (this.settings != null);
    }
}
