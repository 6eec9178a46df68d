/*
 * Represents one user entry: the name and password attributes plus any number of role child
 * elements. Absent attributes stay null and read back as empty strings, and the role list is
 * created on first access.
 */
package net.mimefen.starter.config.schema.users;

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
 * Defines a user with its password (as the password service stores it) and roles.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserType", propOrder = {"role"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Users_User", description = "Defines a user with its password (as the password service stores it) and roles.")
public class UserType {

    // Bound from repeated role elements, with the same lazy, live list handling as
    // UserListType.getUser().
    @XmlElement(name = "role")
    @JsonProperty("role")
    @Schema(name = "role", description = "A role of the user.")
    protected List<String> role;

    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", description = "Name of the user.", defaultValue = "")
    protected String name;

    // Expected in the form PasswordEncryptionService produces: a hex salt, iteration count and hex
    // hash joined by $. Its matches method returns false for any other value, including the empty
    // string that getPassword() gives for an absent attribute.
    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", description = "Password of the user, as the password service stores it.", defaultValue = "")
    protected String password;

    /**
     * The live list (created on first use), never null; changes go straight into this object.
     */
    public List<String> getRole() {
        if (role == null) {
            role = new ArrayList<>();
        }
        return this.role;
    }

    public boolean isSetRole() {
        // False for an empty list as well as for null, so an entry with no roles reports unset.
        return ((this.role != null) && (!this.role.isEmpty()));
    }

    // Afterwards getRole() starts a new empty list, and lists handed out earlier no longer belong
    // to this object.
    public void unsetRole() {
        this.role = null;
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    // The way to tell an absent name from an empty one, since getName() returns an empty string
    // for both.
    public boolean isSetName() {
        return (this.name != null);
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
