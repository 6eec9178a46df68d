package net.mimefen.starter.realm;

import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPURL;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.util.ssl.SSLUtil;

import java.security.GeneralSecurityException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

import net.mimefen.starter.config.schema.server.UserStorageType;

import org.apache.catalina.realm.RealmBase;
import org.apache.commons.lang3.StringUtils;
import org.apache.juli.logging.LogFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The realm of the users of an LDAP server (server.xml: user storage "ldap"). A user is searched with the bind DN of
 * the settings, its password is checked by a bind as that user, and the names of the groups it is a member of are its
 * roles.
 */
public class LdapRealm extends RealmBase implements AutoCloseable {

    private static final Logger LOGGER = LoggerFactory.getLogger(LdapRealm.class);

    private final UserStorageType.Ldap ldap;

    @Nullable
    private LDAPConnection connection;

    /**
     * @param userStorageType user storage of the server.xml; without LDAP settings the defaults apply
     */
    public LdapRealm(@NotNull UserStorageType userStorageType) {
        this.ldap = userStorageType.isSetLdap() ? userStorageType.getLdap() : new UserStorageType.Ldap();
        // RealmBase logs through the container's log, which a realm used outside a container does not get
        containerLog = LogFactory.getLog(LdapRealm.class);
    }

    /**
     * Opens a connection to the server of the settings, bound with the bind DN (anonymous without one).
     */
    @NotNull
    private LDAPConnection open(@Nullable String bindDn, @Nullable String password) throws LDAPException {
        LDAPURL url = new LDAPURL(ldap.getUrl());
        SocketFactory socketFactory = null;
        if ("ldaps".equalsIgnoreCase(url.getScheme())) {
            try {
                socketFactory = new SSLUtil().createSSLSocketFactory();
            } catch (GeneralSecurityException ex) {
                // The failure is wrapped so that callers deal with LDAPException alone.
                throw new LDAPException(ResultCode.CONNECT_ERROR, ex.getMessage(), ex);
            }
        }
        LDAPConnection ldapConnection = new LDAPConnection(socketFactory, url.getHost(), url.getPort());
        // An empty or null DN leaves the connection anonymous.
        if (!StringUtils.isEmpty(bindDn)) {
            try {
                ldapConnection.bind(bindDn, password);
            } catch (LDAPException ex) {
                // Closes the connection here so a refused bind does not leave an open socket
                // behind.
                ldapConnection.close();
                throw ex;
            }
        }
        return ldapConnection;
    }

    /**
     * Connects to the LDAP server (again, if connected).
     *
     * @throws LDAPException if the server cannot be reached or refuses the bind DN
     */
    public synchronized void connect() throws LDAPException {
        // Closing first means a repeated connect replaces the old connection instead of leaking
        // it.
        close();
        connection = open(ldap.getBindDn(), ldap.getBindPassword());
    }

    @NotNull
    private synchronized LDAPConnection connection() throws LDAPException {
        // Connects lazily, and again after the server has dropped the connection.
        if (connection == null || !connection.isConnected()) {
            connect();
        }
        return connection;
    }

    /**
     * Finds a user and its groups.
     *
     * @param username      the user name
     * @param password      the password, checked only if asked
     * @param checkPassword true = the password must be the user's (an empty one never is)
     * @return the user with its groups as roles, or null if the user is unknown or the password is wrong
     * @throws LDAPException if the server cannot be asked
     */
    @Nullable
    public Principal validateUser(@NotNull String username, @NotNull String password, boolean checkPassword) throws LDAPException {
        LDAPConnection ldapConnection = connection();
        // encodeValue escapes filter metacharacters in the name, so the name cannot change the
        // structure of the filter.
        Filter userFilter = Filter.create(ldap.getUserFilter().replace("{0}", Filter.encodeValue(username)));
        // The attribute list "1.1" asks for no attributes; only the DN is needed.
        SearchResult userResult = ldapConnection.search(ldap.getUserBaseDn(), SearchScope.SUB, userFilter, "1.1");
        // Both no match and several matches count as an unknown user, so an ambiguous name never
        // authenticates.
        if (userResult.getEntryCount() != 1) {
            return null;
        }
        String userDn = userResult.getSearchEntries().get(0).getDN();
        if (checkPassword) {
            // An LDAP simple bind with a DN and an empty password is an unauthenticated bind,
            // which servers may accept. It is refused here before any bind is attempted.
            if (password.isEmpty()) {
                return null;
            }
            // the bind as the user is the check of the password
            try (LDAPConnection ignored = open(userDn, password)) {
                LOGGER.debug("User '{}' authenticated at the LDAP server '{}'", username, ldap.getUrl());
            } catch (LDAPException ex) {
                // Only invalid credentials mean a wrong password. Any other error is thrown on to
                // the caller.
                if (ex.getResultCode().equals(ResultCode.INVALID_CREDENTIALS)) {
                    return null;
                }
                throw ex;
            }
        }
        // This search runs on the shared connection with the bind DN's rights, not the user's.
        Filter groupFilter = Filter.create(ldap.getGroupFilter().replace("{0}", Filter.encodeValue(userDn)));
        SearchResult groupResult = ldapConnection.search(ldap.getGroupBaseDn(), SearchScope.SUB, groupFilter, ldap.getGroupNameAttribute());
        List<String> roles = new ArrayList<>();
        for (SearchResultEntry entry : groupResult.getSearchEntries()) {
            String role = entry.getAttributeValue(ldap.getGroupNameAttribute());
            if (role != null) {
                roles.add(role);
            }
        }
        // The role list may be empty when the user is in no group.
        return new UserPrincipal(username, roles);
    }

    /**
     * Checks name and password at the LDAP server; an unreachable server counts as a failed login (and is logged).
     */
    @Override
    @Nullable
    public Principal authenticate(String username, String credentials) {
        // A missing name or password fails without contacting the server.
        if (username == null || credentials == null) {
            return null;
        }
        try {
            return validateUser(username, credentials, true);
        } catch (LDAPException ex) {
            LOGGER.error("Unable to authenticate user '{}' at the LDAP server '{}': {}", username, ldap.getUrl(), ex.getExceptionMessage());
            return null;
        }
    }

    /**
     * An LDAP server does not give passwords away.
     */
    @Override
    @Nullable
    protected String getPassword(String username) {
        return null;
    }

    @Override
    @Nullable
    protected Principal getPrincipal(String username) {
        // Looks the user up without a password check. A server error gives null, the same as an
        // unknown user.
        try {
            return validateUser(username, "", false);
        } catch (LDAPException ex) {
            LOGGER.error("Unable to find user '{}' at the LDAP server '{}': {}", username, ldap.getUrl(), ex.getExceptionMessage());
            return null;
        }
    }

    /**
     * Closes the connection to the LDAP server.
     */
    @Override
    public synchronized void close() {
        // Calling this again after a close does nothing.
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public String toString() {
        return "LDAP " + ldap.getUrl();
    }
}
