/*
 * Holds what is needed to open an encrypted PDF: an optional key pair as a child element and two
 * password strings as XML attributes. JSON binds to the fields directly, because Jackson getter
 * and setter detection is switched off. The password getters turn an absent value into an empty
 * string, while the isSet methods report whether a value was given. Through isSet, callers can
 * tell a missing password from an empty one. getKeyPair returns null when no key pair is present.
 */
package net.mimefen.parameter.schema.operation;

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
 * The passwords or the key pair needed to open an encrypted PDF document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfPasswordType", propOrder = {"keyPair"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_PdfPassword",
        description = "The passwords or the key pair needed to open an encrypted PDF document.")
public class PdfPasswordType {

    // The only entry in propOrder, because the two passwords are attributes rather than elements.
    @XmlElement(name = "keyPair")
    @JsonProperty(value = "keyPair")
    @Schema(name = "keyPair",
            description = "The key pair of a recipient of a certificate encrypted document.")
    protected KeyPairType keyPair;

    // Null when no user password was given. The JSON default is the empty string, which is also
    // what getOpen returns for null.
    @XmlAttribute(name = "open")
    @JsonProperty(value = "open", defaultValue = "")
    @Schema(name = "open", defaultValue = "",
            description = "The password to open the document (user password).")
    protected String open;

    // Owner password. It stays null until set, and getPermission maps null to an empty string.
    @XmlAttribute(name = "permission")
    @JsonProperty(value = "permission", defaultValue = "")
    @Schema(name = "permission", defaultValue = "",
            description = "The password to change the document's permissions (owner password).")
    protected String permission;

    /**
     * The key pair of a recipient of a certificate encrypted document.
     */
    public KeyPairType getKeyPair() {
        // No default is substituted, so the result can be null. Check isSetKeyPair before using
        // it.
        return keyPair;
    }

    public void setKeyPair(KeyPairType value) {
        this.keyPair = value;
    }

    // True only for a non-null key pair.
    public boolean isSetKeyPair() {
        return (this.keyPair != null);
    }

    /**
     * The password to open the document (user password).
     */
    public String getOpen() {
        // Example: after setOpen(null), getOpen() returns an empty string and isSetOpen() returns
        // false. After setOpen(""), getOpen() is still empty but isSetOpen() returns true.
        if (open == null) {
            return "";
        } else {
            return open;
        }
    }

    // Accepts null, which puts the field back into its unset state.
    public void setOpen(String value) {
        this.open = value;
    }

    public boolean isSetOpen() {
        return (this.open != null);
    }

    /**
     * The password to change the document's permissions (owner password).
     */
    public String getPermission() {
        // Same null-to-empty rule as getOpen. Only isSetPermission distinguishes an absent owner
        // password from an empty one.
        if (permission == null) {
            return "";
        } else {
            return permission;
        }
    }

    // Passing null clears the owner password, so isSetPermission returns false again.
    public void setPermission(String value) {
        this.permission = value;
    }

    public boolean isSetPermission() {
        return (this.permission != null);
    }
}
