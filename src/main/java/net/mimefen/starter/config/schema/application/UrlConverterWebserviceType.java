/*
 * Extends the shared web service settings with two optional attributes for page requests, a
 * timeout and a user agent. It inherits the enabled, instances, queueSize and maxLatency
 * attributes. As in the parent, fields stay null when absent, getters substitute defaults and
 * isSet methods report presence. The timeout is an int, so it also has an unset method.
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
 * Defines the settings of the URL converter web service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UrlConverterWebserviceType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_UrlConverterWebservice", description = "Defines the settings of the URL converter web service.")
public class UrlConverterWebserviceType extends WebserviceType {

    @XmlAttribute(name = "timeout")
    @JsonProperty(value = "timeout", defaultValue = "30000")
    @Schema(name = "timeout", description = "Response timeout of the page requests in milliseconds.", defaultValue = "30000")
    protected Integer timeout;

    @XmlAttribute(name = "userAgent")
    @JsonProperty(value = "userAgent", defaultValue = "")
    @Schema(name = "userAgent", description = "User agent of the page requests; empty = the default.", defaultValue = "")
    protected String userAgent;

    /**
     * Returns 30000 when the attribute is absent.
     */
    public int getTimeout() {
        // Null is checked before unboxing; absent gives 30000 milliseconds, which is 30 seconds,
        // and setTimeout(5000) gives 5000.
        if (timeout == null) {
            return 30000;
        } else {
            return timeout;
        }
    }

    /**
     * Boxing makes isSetTimeout true even for 30000; unsetTimeout is the only way back to absent.
     */
    public void setTimeout(int value) {
        this.timeout = value;
    }

    public boolean isSetTimeout() {
        return (this.timeout != null);
    }

    public void unsetTimeout() {
        this.timeout = null;
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getUserAgent() {
        if (userAgent == null) {
            return "";
        } else {
            return userAgent;
        }
    }

    /**
     * Null restores the absent state, after which getUserAgent returns an empty string and
     * isSetUserAgent returns false.
     */
    public void setUserAgent(String value) {
        this.userAgent = value;
    }

    public boolean isSetUserAgent() {
        return (this.userAgent != null);
    }
}
