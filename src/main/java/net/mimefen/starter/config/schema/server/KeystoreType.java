/*
 * Describes one keystore file by format, file name, password and key alias, bound as XML
 * attributes and JSON properties straight onto the fields, which stay null when absent. Getters
 * replace null with JKS or an empty string, and the isSet methods tell an absent attribute from a
 * given one, even an empty one. SSLType.Keystore extends this class to reuse these attributes.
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
 * Defines a keystore in the keystore folder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeystoreType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_Keystore", description = "Defines a keystore in the keystore folder.")
public class KeystoreType {

    /**
     * Null here means JKS through getType, not NONE; only the four KeystoreFormatType texts name a
     * format.
     */
    @XmlAttribute(name = "type")
    @JsonProperty(value = "type", defaultValue = "JKS")
    @Schema(name = "type", description = "Type of the keystore.", defaultValue = "JKS")
    protected KeystoreFormatType type;

    /**
     * An explicit file="" stores an empty string, so isSetFile returns true while getFile returns
     * the same "" as when the attribute is absent.
     */
    @XmlAttribute(name = "file")
    @JsonProperty(value = "file", defaultValue = "")
    @Schema(name = "file", description = "File name of the keystore.", defaultValue = "")
    protected String file;

    /**
     * getPassword cannot show whether a password was given empty or left out; isSetPassword tells
     * the two apart.
     */
    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password of the keystore.", defaultValue = "")
    protected String password;

    @XmlAttribute(name = "alias")
    @JsonProperty(value = "alias", defaultValue = "")
    @Schema(name = "alias", description = "Alias of the key entry.", defaultValue = "")
    protected String alias;

    /**
     * Returns JKS when the attribute is absent.
     */
    public KeystoreFormatType getType() {
        // setType(null) brings back this branch; the JKS here has to match the defaultValue in the
        // annotations on type, which only document it.
        if (type == null) {
            return KeystoreFormatType.JKS;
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
    public String getFile() {
        if (file == null) {
            return "";
        } else {
            return file;
        }
    }

    public void setFile(String value) {
        this.file = value;
    }

    public boolean isSetFile() {
        return (this.file != null);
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

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getAlias() {
        // An absent alias and alias="" both come back as an empty string.
        if (alias == null) {
            return "";
        } else {
            return alias;
        }
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    public boolean isSetAlias() {
        return (this.alias != null);
    }
}
