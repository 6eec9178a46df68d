package net.mimefen.starter.realm;

import java.util.List;

import org.apache.catalina.realm.GenericPrincipal;
import org.jetbrains.annotations.NotNull;

/**
 * A user found by one of the realms of the program, with the roles (or groups) it has there.
 */
public class UserPrincipal extends GenericPrincipal {

    private static final long serialVersionUID = 1L;

    /**
     * Name and roles go straight to GenericPrincipal, whose role checks answer from these roles.
     */
    public UserPrincipal(@NotNull String name, @NotNull List<String> roles) {
        super(name, roles);
    }
}
