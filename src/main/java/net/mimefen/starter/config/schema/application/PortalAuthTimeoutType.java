/*
 * Holds two optional timing attributes for portal sessions, as nullable fields with getter
 * defaults of 30 and 60. The schema gives the timeout in minutes and the warning in seconds. So
 * the defaults mean 30 × 60 = 1800 seconds of inactivity, with the warning 60 seconds before that
 * point.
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
 * Defines the session timeout of the portal page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalAuthTimeoutType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalAuthTimeout", description = "Defines the session timeout of the portal page.")
public class PortalAuthTimeoutType {

    /**
     * Minutes, per the schema description; null until the value is read or set.
     */
    @XmlAttribute(name = "sessionTimeout")
    @JsonProperty(value = "sessionTimeout", defaultValue = "30")
    @Schema(name = "sessionTimeout", description = "Minutes without activity after which the portal logs out.", defaultValue = "30")
    protected Integer sessionTimeout;

    /**
     * Seconds, unlike sessionTimeout. No code here keeps it below the timeout once converted.
     */
    @XmlAttribute(name = "warningTime")
    @JsonProperty(value = "warningTime", defaultValue = "60")
    @Schema(name = "warningTime", description = "Seconds before the logout at which the portal warns.", defaultValue = "60")
    protected Integer warningTime;

    /**
     * Returns 30 when the attribute is absent.
     */
    public int getSessionTimeout() {
        // Null gives 30, the same as an explicit 30; isSetSessionTimeout separates the two.
        if (sessionTimeout == null) {
            return 30;
        } else {
            return sessionTimeout;
        }
    }

    public void setSessionTimeout(int value) {
        this.sessionTimeout = value;
    }

    public boolean isSetSessionTimeout() {
        return (this.sessionTimeout != null);
    }

    /**
     * After unsetting, getSessionTimeout returns 30 again.
     */
    public void unsetSessionTimeout() {
        this.sessionTimeout = null;
    }

    /**
     * Returns 60 when the attribute is absent.
     */
    public int getWarningTime() {
        // Null gives 60.
        if (warningTime == null) {
            return 60;
        } else {
            return warningTime;
        }
    }

    public void setWarningTime(int value) {
        this.warningTime = value;
    }

    public boolean isSetWarningTime() {
        return (this.warningTime != null);
    }

    public void unsetWarningTime() {
        this.warningTime = null;
    }
}
