/*
 * Holds the shutdown settings of the server configuration, bound by JAXB through the fields and by
 * Jackson through the @JsonProperty fields, since getter and setter detection is off. Each setting
 * stays null until the input or a setter supplies it. The getters put in the default only at read
 * time, and the isSet methods tell a given value from a defaulted one.
 */
package net.mimefen.starter.config.schema.server;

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
 * Defines the port and command that shut the server down.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_Shutdown", description = "Defines the port and command that shut the server down.")
public class ShutdownType {

    /**
     * Null means absent. Jackson's NON_DEFAULT inclusion leaves null fields out of its output, so
     * a host that was never given is not written back.
     */
    @XmlAttribute(name = "host")
    @JsonProperty(value = "host", defaultValue = "127.0.0.1")
    @Schema(name = "host", description = "Address of the shutdown port.", defaultValue = "127.0.0.1")
    protected String host;

    /**
     * Boxed so that absence can be told apart. If the port is absent it is null, getPort() gives
     * 8005 and isSetPort() gives false. If an explicit 0 is given, getPort() gives 0 and
     * isSetPort() gives true.
     */
    @XmlAttribute(name = "port")
    @JsonProperty(value = "port", defaultValue = "8005")
    @Schema(name = "port", description = "The shutdown port; 0 or less = none.", defaultValue = "8005")
    protected Integer port;

    @XmlAttribute(name = "command")
    @JsonProperty(value = "command", defaultValue = "SHUTDOWN")
    @Schema(name = "command", description = "The shutdown command.", defaultValue = "SHUTDOWN")
    protected String command;

    /**
     * Returns 127.0.0.1 when the attribute is absent.
     */
    public String getHost() {
        if (host == null) {
            return "127.0.0.1";
        } else {
            return host;
        }
    }

    public void setHost(String value) {
        this.host = value;
    }

    public boolean isSetHost() {
        return (this.host != null);
    }

    /**
     * Returns 8005 when the attribute is absent.
     */
    public int getPort() {
        // Unboxing happens only on the non-null branch, so a null field never throws here.
        if (port == null) {
            return 8005;
        } else {
            return port;
        }
    }

    /**
     * Takes a primitive, so it cannot clear the value; unsetPort() is the way back to the default.
     */
    public void setPort(int value) {
        this.port = value;
    }

    public boolean isSetPort() {
        return (this.port != null);
    }

    public void unsetPort() {
        this.port = null;
    }

    /**
     * Returns SHUTDOWN when the attribute is absent.
     */
    public String getCommand() {
        if (command == null) {
            return "SHUTDOWN";
        } else {
            return command;
        }
    }

    public void setCommand(String value) {
        this.command = value;
    }

    public boolean isSetCommand() {
        return (this.command != null);
    }
}
