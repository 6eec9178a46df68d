package net.mimefen.system.keystore;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * To be able to use private keys in the keystore, passwords for these private keys need to be set up.
 * Many keystores have the same storePassword as private key password. However, this does not need to be.
 * So additional storePassword to additional alias can be set up.
 */
public class CertificateOptions {

    @Nullable
    private String keyStorePassword;
    @Nullable
    private String wildcardPassword;
    private boolean skipPrivateKeyAccessError;
    /**
     * Keys are alias names, and an alias can hold only one password, so a later addAliasPassword
     * call for the same alias replaces the earlier one.
     */
    private final Map<String, String> aliasPasswordMap = new HashMap<String, String>();
    /**
     * New options refer to the global keystore until setKeyStoreOrigin is called.
     */
    private KeyStoreOrigin keyStoreOrigin = KeyStoreOrigin.GLOBAL;

    /**
     * Creates CertificateOptions for a keystore that can be accessed with passwords later added by addAliasPassword().
     */
    private CertificateOptions() {
        keyStorePassword = null;
        skipPrivateKeyAccessError = false;
    }

    /**
     * Creates CertificateOptions for encrypted keystore.
     *
     * @param keyStorePassword password for the keystore, it is required to access. private keys can have the same password
     */
    private CertificateOptions(@NotNull String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    /**
     * Creates CertificateOptions for encrypted keystore.
     *
     * @param keyStorePassword password for the keystore, it is required to access. private keys can have the same password
     */
    public static CertificateOptions createInstance(@Nullable String keyStorePassword) {
        // A null password selects the no-argument constructor, so getKeyStorePassword stays null
        // rather than holding an empty string.
        return keyStorePassword == null ? new CertificateOptions() : new CertificateOptions(keyStorePassword);
    }

    /**
     * In many cases only one storePassword for the alias is necessary. In other cases, each private key of the keystore has potentially
     * different storePassword. In this case you need to set up the other passwords to get access to all private keys in the keystore.
     *
     * @param aliasName of the private key, for which you already know the storePassword
     * @param password  of the private key
     */
    public @NotNull CertificateOptions addAliasPassword(@NotNull String aliasName, @NotNull String password) {
        // Repeating an alias overwrites its password, and the same instance is returned so that
        // calls can be chained.
        aliasPasswordMap.put(aliasName, password);
        return this;
    }

    /**
     * @return password of keystore
     */
    public @Nullable String getKeyStorePassword() {
        return keyStorePassword;
    }

    /**
     * @return password of private key, or the wildcard password if none is set up for the alias
     */
    public @Nullable String findPassword(@NotNull String aliasName) {
        // An alias-specific password always takes precedence over the wildcard password.
        String password = aliasPasswordMap.get(aliasName);
        if (password != null) {
            return password;
        }
        // The result is null when the alias has no entry and no wildcard password is set.
        return wildcardPassword;
    }

    /**
     * When this is set, callers can be told to continue past private keys that cannot be opened
     * instead of failing.
     */
    public @NotNull CertificateOptions setSkipPrivateKeyAccessError(boolean skipPrivateKeyAccessError) {
        this.skipPrivateKeyAccessError = skipPrivateKeyAccessError;
        return this;
    }

    public boolean isSkipPrivateKeyAccessError() {
        return skipPrivateKeyAccessError;
    }

    /**
     * A value which represents all unknown passwords
     */
    public CertificateOptions setWildcardPassword(@Nullable String wildcardPassword) {
        this.wildcardPassword = wildcardPassword;
        return this;
    }

    public @NotNull KeyStoreOrigin getKeyStoreOrigin() {
        return keyStoreOrigin;
    }

    /**
     * A null argument is accepted here, even though the getter is declared not-null.
     */
    public @NotNull CertificateOptions setKeyStoreOrigin(KeyStoreOrigin keyStoreOrigin) {
        this.keyStoreOrigin = keyStoreOrigin;
        return this;
    }

}
