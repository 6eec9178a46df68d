/*
 * Describes an outgoing proxy as five optional XML attributes, bound field by field by JAXB and
 * Jackson. Each field stays null when its attribute is missing, and the matching getter
 * substitutes the default, so no getter returns null while the isSet methods report whether a
 * value was given. The port is the only primitive-typed value and so the only one with an unset
 * method. The string attributes are cleared by passing null to their setters.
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
 * Defines a proxy for outgoing HTTP requests.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProxyType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Proxy", description = "Defines a proxy for outgoing HTTP requests.")
public class ProxyType {

    @XmlAttribute(name = "scheme")
    @JsonProperty(value = "scheme", defaultValue = "http")
    @Schema(name = "scheme", description = "Scheme of the proxy.", defaultValue = "http")
    protected String scheme;

    @XmlAttribute(name = "host")
    @JsonProperty(value = "host", defaultValue = "")
    @Schema(name = "host", description = "Host of the proxy.", defaultValue = "")
    protected String host;

    @XmlAttribute(name = "port")
    @JsonProperty(value = "port", defaultValue = "0")
    @Schema(name = "port", description = "Port of the proxy.", defaultValue = "0")
    protected Integer port;

    @XmlAttribute(name = "userName")
    @JsonProperty(value = "userName", defaultValue = "")
    @Schema(name = "userName", description = "User name for the proxy.", defaultValue = "")
    protected String userName;

    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password for the proxy.", defaultValue = "")
    protected String password;

    /**
     * Returns http when the attribute is absent.
     */
    public String getScheme() {
        // A scheme set to any non-null string is returned as is; only null falls back to http.
        if (scheme == null) {
            return "http";
        } else {
            return scheme;
        }
    }

    /**
     * Passing null returns the attribute to absent, after which getScheme gives http again and
     * isSetScheme is false.
     */
    public void setScheme(String value) {
        this.scheme = value;
    }

    public boolean isSetScheme() {
        return (this.scheme != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getHost() {
        if (host == null) {
            return "";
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
     * Returns 0 when the attribute is absent.
     */
    public int getPort() {
        // Checking null first keeps the unboxing from throwing; absent yields 0, and setPort(8080)
        // yields 8080.
        if (port == null) {
            return 0;
        } else {
            return port;
        }
    }

    /**
     * Boxes the value, so setPort(0) marks the port as set even though getPort returns 0 either
     * way; use unsetPort to go back to absent.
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
     * Returns an empty string when the attribute is absent.
     */
    public String getUserName() {
        if (userName == null) {
            return "";
        } else {
            return userName;
        }
    }

    /**
     * Passing null clears the user name to absent; isSetUserName then returns false and
     * getUserName gives an empty string.
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    public boolean isSetUserName() {
        return (this.userName != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getPassword() {
        if (password == null) {
            return "";
        } else {
            return password;
        }
    }

    /**
     * As with the other string setters, null here means absent rather than an explicit value.
     */
    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }
}
