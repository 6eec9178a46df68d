package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines an HTTP connector.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorType", propOrder = {"ssl"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_Connector", description = "Defines an HTTP connector.")
public class ConnectorType {

    @XmlElement(name = "ssl")
    @JsonProperty("ssl")
    @Schema(name = "ssl", description = "SSL settings; none = plain HTTP.")
    protected SSLType ssl;

    @XmlAttribute(name = "host")
    @JsonProperty(value = "host", defaultValue = "127.0.0.1")
    @Schema(name = "host", description = "Address the connector listens on.", defaultValue = "127.0.0.1")
    protected String host;

    // Boxed so an absent port is distinct from one set explicitly; after setPort(8080), isSetPort
    // is true even though getPort returns 8080 either way.
    @XmlAttribute(name = "port")
    @JsonProperty(value = "port", defaultValue = "8080")
    @Schema(name = "port", description = "Port of the connector.", defaultValue = "8080")
    protected Integer port;

    /**
     * Null when the element is absent.
     */
    public SSLType getSsl() {
        return ssl;
    }

    public void setSsl(SSLType value) {
        this.ssl = value;
    }

    public boolean isSetSsl() {
        return (this.ssl != null);
    }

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
     * Returns 8080 when the attribute is absent.
     */
    public int getPort() {
        if (port == null) {
            return 8080;
        } else {
            return port;
        }
    }

    public void setPort(int value) {
        this.port = value;
    }

    public boolean isSetPort() {
        return (this.port != null);
    }

    // Returns the field to null, so getPort falls back to 8080 and the attribute is omitted when
    // written.
    public void unsetPort() {
        this.port = null;
    }
}
