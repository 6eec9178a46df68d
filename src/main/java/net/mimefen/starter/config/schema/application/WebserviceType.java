/*
 * Serves as the base for the web service settings classes, which inherit its four optional
 * attributes: an enabled switch, the number of concurrent instances, the queue size and the
 * maximum latency in seconds. JAXB and Jackson bind the fields directly, and each field stays null
 * when absent. Getters apply the defaults, isSet methods report presence, and unset methods
 * restore absence. The unset methods are needed because every setter takes a primitive.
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
 * Defines the settings shared by all web services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebserviceType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Webservice", description = "Defines the settings shared by all web services.")
public class WebserviceType {

    @XmlAttribute(name = "enabled")
    @JsonProperty(value = "enabled", defaultValue = "true")
    @Schema(name = "enabled", description = "true = The web service is started.", defaultValue = "true")
    protected Boolean enabled;

    @XmlAttribute(name = "instances")
    @JsonProperty(value = "instances", defaultValue = "2")
    @Schema(name = "instances", description = "Number of jobs the web service runs at the same time.", defaultValue = "2")
    protected Integer instances;

    @XmlAttribute(name = "queueSize")
    @JsonProperty(value = "queueSize", defaultValue = "100")
    @Schema(name = "queueSize", description = "Number of jobs that may wait for a free instance.", defaultValue = "100")
    protected Integer queueSize;

    @XmlAttribute(name = "maxLatency")
    @JsonProperty(value = "maxLatency", defaultValue = "180")
    @Schema(name = "maxLatency", description = "Maximum run time of a job in seconds.", defaultValue = "180")
    protected Integer maxLatency;

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isEnabled() {
        // Null is checked first so the unboxing cannot fail; absent gives true, and
        // setEnabled(false) gives false.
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

    public void unsetEnabled() {
        this.enabled = null;
    }

    /**
     * Returns 2 when the attribute is absent.
     */
    public int getInstances() {
        // Returns whatever was stored, without range checks; absent gives 2, and setInstances(4)
        // gives 4.
        if (instances == null) {
            return 2;
        } else {
            return instances;
        }
    }

    /**
     * Boxes the value, so setInstances(2) counts as set for isSetInstances even though
     * getInstances returns 2 either way.
     */
    public void setInstances(int value) {
        this.instances = value;
    }

    public boolean isSetInstances() {
        return (this.instances != null);
    }

    public void unsetInstances() {
        this.instances = null;
    }

    /**
     * Returns 100 when the attribute is absent.
     */
    public int getQueueSize() {
        // Absent gives 100; a stored value, such as 500 after setQueueSize(500), is unboxed and
        // returned.
        if (queueSize == null) {
            return 100;
        } else {
            return queueSize;
        }
    }

    public void setQueueSize(int value) {
        this.queueSize = value;
    }

    public boolean isSetQueueSize() {
        return (this.queueSize != null);
    }

    /**
     * Clearing to null makes getQueueSize fall back to 100 and isSetQueueSize return false.
     */
    public void unsetQueueSize() {
        this.queueSize = null;
    }

    /**
     * Returns 180 when the attribute is absent.
     */
    public int getMaxLatency() {
        // The value is in seconds per the schema; absent gives 180, which is three minutes.
        if (maxLatency == null) {
            return 180;
        } else {
            return maxLatency;
        }
    }

    public void setMaxLatency(int value) {
        this.maxLatency = value;
    }

    public boolean isSetMaxLatency() {
        return (this.maxLatency != null);
    }

    /**
     * Needed because setMaxLatency takes an int and cannot store null.
     */
    public void unsetMaxLatency() {
        this.maxLatency = null;
    }
}
