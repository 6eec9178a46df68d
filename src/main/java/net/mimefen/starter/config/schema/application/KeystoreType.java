/*
 * Describes the global keystore: its format, its password and a list of per-entry passwords. The
 * two attributes follow the pattern of a nullable field with a defaulting getter and an isSet
 * check, while the entries form a repeated element held in a lazily created list. There is no
 * setter for the list; callers add or remove entries through the list that getEntry returns.
 */
package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the global keystore (file "keystore" in the keystore folder).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeystoreType", propOrder = {"entry"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Keystore", description = "Defines the global keystore (file \"keystore\" in the keystore folder).")
public class KeystoreType {

    // Null until getEntry or deserialization creates it.
    @XmlElement(name = "entry")
    @JsonProperty("entry")
    @Schema(name = "entry", description = "Passwords of single keystore entries.")
    protected List<KeystoreEntryType> entry;

    @XmlAttribute(name = "type")
    @JsonProperty(value = "type", defaultValue = "NONE")
    @Schema(name = "type", description = "Type of the keystore; NONE = no keystore.", defaultValue = "NONE")
    protected KeystoreFormatType type;

    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password of the keystore.", defaultValue = "")
    protected String password;

    /**
     * The live list (created on first use), never null; changes go straight into this object.
     */
    public List<KeystoreEntryType> getEntry() {
        if (entry == null) {
            entry = new ArrayList<>();
        }
        return this.entry;
    }

    // An empty list counts as not set, so adding an entry and removing it again reads the same as
    // never touching the list.
    public boolean isSetEntry() {
        return ((this.entry != null) && (!this.entry.isEmpty()));
    }

    // Drops the list entirely; a list obtained earlier from getEntry is no longer attached, and
    // changes made to it are lost.
    public void unsetEntry() {
        this.entry = null;
    }

    /**
     * Returns NONE when the attribute is absent.
     */
    public KeystoreFormatType getType() {
        // A missing type reads as NONE, the same as a configuration that names NONE explicitly;
        // isSetType separates the two cases.
        if (type == null) {
            return KeystoreFormatType.NONE;
        } else {
            return type;
        }
    }

    public void setType(KeystoreFormatType value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type != null);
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

    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }
}
