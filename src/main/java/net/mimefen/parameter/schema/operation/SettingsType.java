/*
 * Holds the two optional groups of general call settings, execution and http. JAXB binds the
 * fields directly and writes them in that element order, and Jackson binds the same annotated
 * fields rather than the accessors. Either group may be null. The isSet methods report whether a
 * group was supplied, and a null group is left out when the object is written.
 */
package net.mimefen.parameter.schema.operation;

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
 * General settings of the web service call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingsType", propOrder = {"execution", "http"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Settings",
        description = "General settings of the web service call.")
public class SettingsType {

    // Stays null unless an execution element was given. No default object is created, so callers
    // check isSetExecution before reading it.
    @XmlElement(name = "execution")
    @JsonProperty(value = "execution")
    @Schema(name = "execution")
    protected ExecutionSettingsType execution;

    @XmlElement(name = "http")
    @JsonProperty(value = "http")
    @Schema(name = "http",
            description = "Settings for the HTTP requests made to load data from a uri.")
    protected HttpSettingsType http;

    public ExecutionSettingsType getExecution() {
        return execution;
    }

    public void setExecution(ExecutionSettingsType value) {
        this.execution = value;
    }

    // A plain null test: true as soon as any ExecutionSettingsType object was stored, even one
    // whose own values are all unset.
    public boolean isSetExecution() {
        return (this.execution != null);
    }

    /**
     * Settings for the HTTP requests made to load data from a uri.
     */
    public HttpSettingsType getHttp() {
        return http;
    }

    // Passing null removes the group again, so isSetHttp returns false afterwards.
    public void setHttp(HttpSettingsType value) {
        this.http = value;
    }

    public boolean isSetHttp() {
        return (this.http != null);
    }
}
