/*
 * Holds the address and credentials of a time stamp authority as three optional string attributes,
 * bound through the fields by JAXB and Jackson. A missing attribute leaves its field null, each
 * getter turns that into an empty string, and the isSet methods tell whether the attribute was
 * given at all. There are no unset methods; passing null to a setter clears the value.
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
 * Defines the time stamp authority (RFC 3161) used for signatures.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TsaType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Tsa", description = "Defines the time stamp authority (RFC 3161) used for signatures.")
public class TsaType {

    @XmlAttribute(name = "url")
    @JsonProperty(value = "url", defaultValue = "")
    @Schema(name = "url", description = "URL of the time stamp authority; empty = none.", defaultValue = "")
    protected String url;

    @XmlAttribute(name = "username")
    @JsonProperty(value = "username", defaultValue = "")
    @Schema(name = "username", description = "User name for the time stamp authority.", defaultValue = "")
    protected String username;

    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password for the time stamp authority.", defaultValue = "")
    protected String password;

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getUrl() {
        // Only null takes the fallback; any stored string is returned through the else branch and
        // counts as set for isSetUrl.
        if (url == null) {
            return "";
        } else {
            return url;
        }
    }

    /**
     * No check of the URL format happens here; any string, including null, is stored unchanged.
     */
    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isSetUrl() {
        return (this.url != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getUsername() {
        if (username == null) {
            return "";
        } else {
            return username;
        }
    }

    /**
     * Null resets the user name to absent, so isSetUsername becomes false.
     */
    public void setUsername(String value) {
        this.username = value;
    }

    public boolean isSetUsername() {
        return (this.username != null);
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
     * Null resets the password to absent, so getPassword returns an empty string and isSetPassword
     * returns false.
     */
    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }
}
