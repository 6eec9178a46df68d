package net.mimefen.starter.realm;

import java.security.Principal;

import net.mimefen.starter.config.UserConfig;
import net.mimefen.starter.config.schema.users.UserType;
import net.mimefen.starter.password.PasswordEncryptionService;

import org.apache.catalina.realm.RealmBase;
import org.apache.juli.logging.LogFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The realm of the users of the "users.xml" (server.xml: user storage "xml"). It reads the current user list on each
 * login, so changes made through the administration apply at once.
 */
public class XmlRealm extends RealmBase {

    private final UserConfig userConfig;

    public XmlRealm(@NotNull UserConfig userConfig) {
        this.userConfig = userConfig;
        // Logins are checked through this handler against the stored form, so passwords in
        // users.xml must be in the form it produces.
        setCredentialHandler(PasswordEncryptionService.getInstance());
        // RealmBase logs through the container's log, which a realm used outside a container does not get
        containerLog = LogFactory.getLog(XmlRealm.class);
    }

    @Nullable
    private UserType findUser(@Nullable String username) {
        // The list is searched again on each call, so edits to the users show at the next login.
        // The first user with the name wins, and a null name matches none.
        for (UserType user : userConfig.getData().getUser()) {
            if (user.getName().equals(username)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The stored form of the password, null for an unknown user.
     */
    @Override
    @Nullable
    protected String getPassword(String username) {
        UserType user = findUser(username);
        return user == null ? null : user.getPassword();
    }

    @Override
    @Nullable
    protected Principal getPrincipal(String username) {
        UserType user = findUser(username);
        // The roles of the principal are the roles listed for the user in users.xml.
        return user == null ? null : new UserPrincipal(user.getName(), user.getRole());
    }

    @Override
    public String toString() {
        return "users.xml";
    }
}
