/*
 * The root of the users file: a users element holding any number of user elements, bound to a list
 * that is created lazily on first access.
 */
package net.mimefen.starter.config.schema.users;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the users of the "users.xml".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserListType", propOrder = {"user"})
@XmlRootElement(name = "users")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Users_Configuration", description = "Defines the users of the \"users.xml\".")
public class UserListType {

    // Null until getUser() or the binding fills it; with field access, JAXB writes this field
    // directly.
    @XmlElement(name = "user")
    @JsonProperty("user")
    @Schema(name = "user", description = "A user.")
    protected List<UserType> user;

    /**
     * The live list (created on first use), never null; changes go straight into this object.
     */
    public List<UserType> getUser() {
        if (user == null) {
            user = new ArrayList<>();
        }
        return this.user;
    }

    public boolean isSetUser() {
        // An empty list counts as not set. Calling getUser() alone creates an empty list and
        // leaves this false until an element is added.
        return ((this.user != null) && (!this.user.isEmpty()));
    }

    // Drops the list. A later getUser() hands out a new empty one, and lists obtained before no
    // longer belong to this object.
    public void unsetUser() {
        this.user = null;
    }
}
