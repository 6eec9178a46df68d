/*
 * Carries four optional attributes for one Office application: a start-up test flag and three
 * millisecond timings. Each is a nullable wrapper that JAXB and Jackson read directly, while the
 * typed getters map null to false or 0. Setting stores an explicit value and unsetting puts the
 * field back to null. So isSet tells a written value apart from a default even when both read the
 * same through the getter.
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
 * Defines the settings of one Office application of the Office bridge.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OfficeBridgeAppType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_OfficeBridgeApp", description = "Defines the settings of one Office application of the Office bridge.")
public class OfficeBridgeAppType {

    /**
     * Null until the value is read from input or set; isUseExecutionTest treats null as false.
     */
    @XmlAttribute(name = "useExecutionTest")
    @JsonProperty(value = "useExecutionTest", defaultValue = "false")
    @Schema(name = "useExecutionTest", description = "true = The application is tested at start.", defaultValue = "false")
    protected Boolean useExecutionTest;

    /**
     * Kept nullable so that an explicit 0 can be told apart from an absent attribute through
     * isSetOleStartWaitTime.
     */
    @XmlAttribute(name = "oleStartWaitTime")
    @JsonProperty(value = "oleStartWaitTime", defaultValue = "0")
    @Schema(name = "oleStartWaitTime", description = "Wait time after the start of the application in milliseconds.", defaultValue = "0")
    protected Integer oleStartWaitTime;

    @XmlAttribute(name = "oleTerminationTimeout")
    @JsonProperty(value = "oleTerminationTimeout", defaultValue = "0")
    @Schema(name = "oleTerminationTimeout", description = "Wait time for the end of the application in milliseconds.", defaultValue = "0")
    protected Integer oleTerminationTimeout;

    @XmlAttribute(name = "minExecutionTime")
    @JsonProperty(value = "minExecutionTime", defaultValue = "0")
    @Schema(name = "minExecutionTime", description = "Minimum run time of a conversion in milliseconds.", defaultValue = "0")
    protected Integer minExecutionTime;

    /**
     * Returns false when the attribute is absent.
     */
    public boolean isUseExecutionTest() {
        // Unboxing a null Boolean would throw NullPointerException, so the null case is handled
        // before the wrapper is returned.
        if (useExecutionTest == null) {
            return false;
        } else {
            return useExecutionTest;
        }
    }

    public void setUseExecutionTest(boolean value) {
        // After setUseExecutionTest(false), the getter still returns false, but
        // isSetUseExecutionTest becomes true.
        this.useExecutionTest = value;
    }

    public boolean isSetUseExecutionTest() {
        return (this.useExecutionTest != null);
    }

    public void unsetUseExecutionTest() {
        // Back at null, the getter falls back to false again.
        this.useExecutionTest = null;
    }

    /**
     * Returns 0 when the attribute is absent.
     */
    public int getOleStartWaitTime() {
        // A null field returns 0, the same as an explicit 0, so only isSetOleStartWaitTime
        // separates the two cases.
        if (oleStartWaitTime == null) {
            return 0;
        } else {
            return oleStartWaitTime;
        }
    }

    public void setOleStartWaitTime(int value) {
        this.oleStartWaitTime = value;
    }

    public boolean isSetOleStartWaitTime() {
        return (this.oleStartWaitTime != null);
    }

    public void unsetOleStartWaitTime() {
        this.oleStartWaitTime = null;
    }

    /**
     * Returns 0 when the attribute is absent.
     */
    public int getOleTerminationTimeout() {
        // Same null-to-0 rule as the start wait time.
        if (oleTerminationTimeout == null) {
            return 0;
        } else {
            return oleTerminationTimeout;
        }
    }

    public void setOleTerminationTimeout(int value) {
        this.oleTerminationTimeout = value;
    }

    public boolean isSetOleTerminationTimeout() {
        return (this.oleTerminationTimeout != null);
    }

    public void unsetOleTerminationTimeout() {
        this.oleTerminationTimeout = null;
    }

    /**
     * Returns 0 when the attribute is absent.
     */
    public int getMinExecutionTime() {
        // Same null-to-0 rule. No range check is applied anywhere in this class, so a negative
        // value that was set comes back unchanged.
        if (minExecutionTime == null) {
            return 0;
        } else {
            return minExecutionTime;
        }
    }

    public void setMinExecutionTime(int value) {
        this.minExecutionTime = value;
    }

    public boolean isSetMinExecutionTime() {
        return (this.minExecutionTime != null);
    }

    public void unsetMinExecutionTime() {
        this.minExecutionTime = null;
    }
}
