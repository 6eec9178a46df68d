/*
 * Pairs one keystore alias with its password, both held as nullable strings filled from XML
 * attributes or JSON properties. Each getter hands back an empty string for a missing value, so
 * code that must know whether the configuration named the alias or the password has to ask
 * isSetAlias or isSetPassword.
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
 * Defines the password of one keystore entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeystoreEntryType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_KeystoreEntry", description = "Defines the password of one keystore entry.")
public class KeystoreEntryType {

    /**
     * Nothing here ties alias to password; an entry may carry either, both or neither.
     */
    @XmlAttribute(name = "alias")
    @JsonProperty(value = "alias", defaultValue = "")
    @Schema(name = "alias", description = "Alias of the entry.", defaultValue = "")
    protected String alias;

    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password of the entry.", defaultValue = "")
    protected String password;

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getAlias() {
        if (alias == null) {
            return "";
        } else {
            return alias;
        }
    }

    /**
     * A null argument puts the alias back into the absent state, which isSetAlias then reports as
     * false.
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    public boolean isSetAlias() {
        return (this.alias != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getPassword() {
        // The stored password is returned exactly as given, with no decoding or masking in this
        // class.
        if (password == null) {
            return "";
        } else {
            return password;
        }
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }
}
