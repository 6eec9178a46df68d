/*
 * Logs in through two realms. XmlRealm works over a UserConfig loaded from a copy of the shipped
 * users.xml, and LdapRealm works against an in-memory LDAP directory started for the test.
 * authenticate returns a UserPrincipal with roles on success and null on a wrong password or an
 * unknown user. The XML test also changes a password through updateData and checks that the same
 * realm object accepts it, so the realm reads the current user list of its UserConfig rather than
 * one taken at construction.
 */
package net.mimefen.starter.realm;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.Principal;

import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.UserConfig;
import net.mimefen.starter.config.schema.server.UserStorageType;
import net.mimefen.starter.config.schema.users.UserListType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RealmTest {

    private static final File SCHEMAS = new File("server/resources/schemas");

    @Test
    void usersXmlLogin(@TempDir File folder) throws Exception {
        // The copy keeps the password change below away from the shipped users.xml.
        Files.copy(new File("server/config/users.xml").toPath(), new File(folder, "users.xml").toPath());
        UserConfig userConfig = ConfigFactory.load(ConfigFile.USER, UserConfig.class, folder, SCHEMAS);
        XmlRealm realm = new XmlRealm(userConfig);

        Principal admin = realm.authenticate("admin", "admin");
        assertTrue(admin instanceof UserPrincipal && ((UserPrincipal) admin).hasRole("admin"));
        assertNull(realm.authenticate("admin", "user"));

        // a password given in clear through the administration is stored in hashed form and logs in
        UserListType users = userConfig.getCopyOfUserList();
        // The entry at index 1 is the one that logs in as "user" further down.
        users.getUser().get(1).setPassword("secret");
        userConfig.updateData(users, true);
        // A fresh load reads the stored file, so the stored form is compared, not the object in
        // memory.
        assertNotEquals("secret", ConfigFactory.load(ConfigFile.USER, UserConfig.class, folder, SCHEMAS).getData().getUser().get(1).getPassword());
        assertTrue(realm.authenticate("user", "secret") instanceof UserPrincipal);
        assertNull(realm.authenticate("user", "user"));
    }

    @Test
    void ldapLogin() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=org");
        // Port 0 lets the listener take a free port, which the URL below reads back with
        // getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.startListening();
        directory.add("dn: dc=example,dc=org", "objectClass: domain", "dc: example");
        directory.add("dn: uid=alice,dc=example,dc=org", "objectClass: inetOrgPerson", "uid: alice", "cn: Alice", "sn: A", "userPassword: secret");
        // Alice is a member of this group entry, and the role asserted for her below bears the
        // group's cn.
        directory.add("dn: cn=mimefen,dc=example,dc=org", "objectClass: groupOfNames", "cn: mimefen", "member: uid=alice,dc=example,dc=org");

        UserStorageType userStorage = new UserStorageType();
        userStorage.setLdap(new UserStorageType.Ldap());
        userStorage.getLdap().setUrl("ldap://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + directory.getListenPort());
        userStorage.getLdap().setUserBaseDn("dc=example,dc=org");
        userStorage.getLdap().setGroupBaseDn("dc=example,dc=org");
        // LdapRealm is closed by try-with-resources. The finally block stops the directory even
        // when an assertion fails, and shutDown(true) also closes open connections.
        try (LdapRealm realm = new LdapRealm(userStorage)) {
            Principal alice = realm.authenticate("alice", "secret");
            assertTrue(alice instanceof UserPrincipal && ((UserPrincipal) alice).hasRole("mimefen"));
            assertNull(realm.authenticate("alice", "wrong"));
            assertNull(realm.authenticate("alice", ""));
            assertNull(realm.authenticate("bob", "secret"));
        } finally {
            directory.shutDown(true);
        }
    }
}
