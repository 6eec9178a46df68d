package net.mimefen.starter.config.schema.users;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds the classes of this package through this registry.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * JAXB calls these methods while unmarshalling; each one returns a new, empty object.
     */
    public UserListType createUserListType() {
        return new UserListType();
    }

    public UserType createUserType() {
        return new UserType();
    }
}
