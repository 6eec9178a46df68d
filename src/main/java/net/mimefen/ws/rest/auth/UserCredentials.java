package net.mimefen.ws.rest.auth;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.ws.rest.provider.AuthProvider;

import org.apache.catalina.realm.GenericPrincipal;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user of a session or of a SOAP call: name, roles, limits and the keystores whose certificates
 * the user may use.
 */
@Schema(name = "User_Credentials", description = "Information about the user of the session.",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class UserCredentials {

    /**
     * Prefix of the keystore of a user in the keystore folder ("user-[name].jks").
     */
    private static final String KEYSTORE_PREFIX = "user-";

    private static final String KEYSTORE_EXTENSION = ".jks";

    @Schema(description = "Type of the user: named or anonymous")
    @JsonProperty("userType")
    @NotNull
    private final UserType userType;

    @Schema(description = "Name of the user (empty for an anonymous user)")
    @JsonProperty("name")
    @NotNull
    private String name = "";

    @Schema(description = "Roles of the user")
    @JsonProperty("roles")
    @NotNull
    private List<String> roles = new ArrayList<>();

    @Schema(description = "true = the user has the administrator role")
    @JsonProperty("admin")
    private boolean admin = false;

    @NotNull
    private final UserLimits userLimits;

    /**
     * Insertion order is kept: the global keystore first, then the user's. Keys are the origin
     * name and "user-[name]". All access to the map goes through methods synchronized on this.
     */
    private final Map<String, UserKeyStore> userKeyStores = new LinkedHashMap<>();

    /**
     * The field is volatile because getCertificateReader is not synchronized. updateCertificates
     * replaces the whole reader, so callers see either the old one or the new, complete one.
     */
    @NotNull
    private volatile CertificateReader certificateReader = new CertificateReader();

    private UserCredentials(@NotNull UserType userType, @NotNull UserLimits userLimits) {
        this.userType = userType;
        this.userLimits = userLimits;
    }

    /**
     * @return a named user, still to be authenticated.
     */
    @NotNull
    public static UserCredentials createNamedUser(@NotNull UserLimits userLimits) {
        return new UserCredentials(UserType.NAMED, userLimits);
    }

    /**
     * @return an anonymous user with the user role.
     */
    @NotNull
    public static UserCredentials createAnonymousUser(@NotNull UserLimits userLimits, @NotNull String roleNameUser) {
        // The name stays empty and admin stays false. An anonymous user never goes through
        // authenticate.
        UserCredentials userCredentials = new UserCredentials(UserType.ANONYMOUS, userLimits);
        userCredentials.roles.add(roleNameUser);
        return userCredentials;
    }

    /**
     * Takes name and roles of a principal the realm (or a token) vouched for. The principal must
     * have the user role of the provider; the administrator role of the provider makes an admin.
     *
     * @param principal    the authenticated principal, null if the login failed
     * @param authProvider the provider whose role names apply
     * @return {@link Result#SUCCESS}, or the reason the user is refused
     */
    @NotNull
    public Result authenticate(@Nullable Principal principal, @Nullable AuthProvider authProvider) {
        if (principal == null) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_INVALID_LOGIN);
        }
        if (authProvider == null) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_LOCAL_PROVIDER_NO_AVAILABLE);
        }
        // Only a GenericPrincipal carries roles. Any other principal gets an empty list and is
        // refused below with NO_USER_ROLE.
        List<String> principalRoles = principal instanceof GenericPrincipal
                ? List.of(((GenericPrincipal) principal).getRoles())
                : List.of();
        // The check comes before any field is set, so a refused user keeps its previous name and
        // roles.
        if (!principalRoles.contains(authProvider.getRoleNameUser())) {
            return Result.build(Error.WEBSERVICE_AUTHORIZATION_NO_USER_ROLE);
        }
        this.name = principal.getName();
        this.roles = new ArrayList<>(principalRoles);
        // Admin also requires the user role, since a principal without it has already been
        // refused.
        this.admin = principalRoles.contains(authProvider.getRoleNameAdmin());
        return Result.SUCCESS;
    }

    /**
     * Gives the user the global keystore and, for a named user, the keystore "user-[name].jks" of
     * the keystore folder if there is one, and reads their certificates.
     */
    public synchronized void initKeyStores(@NotNull File keyStoreFolder) {
        UserKeyStore globalKeyStore = new UserKeyStore();
        // Entries are keyed by name, so calling this again replaces them instead of adding
        // duplicates.
        userKeyStores.put(globalKeyStore.getKeyStoreOrigin().name(), globalKeyStore);
        if (userType.equals(UserType.NAMED)) {
            // The name is part of the file name, so call this after authenticate.
            File keyStoreFile = new File(keyStoreFolder, KEYSTORE_PREFIX + name + KEYSTORE_EXTENSION);
            if (keyStoreFile.isFile()) {
                userKeyStores.put(KEYSTORE_PREFIX + name, new UserKeyStore(KEYSTORE_PREFIX + name, keyStoreFile));
            }
        }
        updateCertificates();
    }

    /**
     * Reads the certificates of all keystores of the user again (e.g. after a password was given).
     */
    public synchronized void updateCertificates() {
        // Certificates are collected into a new reader and swapped in only at the end, so readers
        // never see a half-filled one.
        CertificateReader reader = new CertificateReader();
        for (UserKeyStore userKeyStore : userKeyStores.values()) {
            userKeyStore.updateKeyStore(reader, name);
        }
        this.certificateReader = reader;
    }

    @Nullable
    public synchronized UserKeyStore findKeyStore(@NotNull String keyStoreName) {
        return userKeyStores.get(keyStoreName);
    }

    @NotNull
    public synchronized Collection<UserKeyStore> getUserKeyStores() {
        // A copy is returned so that callers can iterate without holding the lock.
        return new ArrayList<>(userKeyStores.values());
    }

    /**
     * @return the certificates of the user's keystores (not those of the global keystore).
     */
    @NotNull
    public CertificateReader getCertificateReader() {
        return certificateReader;
    }

    @NotNull
    public UserLimits getUserLimits() {
        return userLimits;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public UserType getUserType() {
        return userType;
    }

    @NotNull
    public List<String> getRoles() {
        // This returns the list itself, not a copy.
        return roles;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Named users logged in with name and password (or a sign-in service); anonymous users without.
     */
    @Schema(name = "User_Type", enumAsRef = true)
    public enum UserType {
        @JsonProperty("named")
        NAMED,
        @JsonProperty("anonymous")
        ANONYMOUS
    }
}
