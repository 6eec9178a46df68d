package net.mimefen.system.keystore;

import com.fasterxml.jackson.annotation.JsonCreator;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores the password for a keystore and all passwords for accessing private keys in the keystore.
 */
@Schema(name = "KeyStore_Password",
        description = "Stores the password for a keystore and all passwords for accessing private keys in the keystore.")
public class KeyStorePassword {

    @Nullable
    private String keyStorePassword = null;
    /**
     * A concurrent map is used so that readers of getAliases can iterate while update changes
     * entries.
     */
    private Map<String, String> aliases = new ConcurrentHashMap<>();

    /**
     * Constructs object
     */
    @JsonCreator
    public KeyStorePassword() {
        //empty constructor for exchange
    }

    /**
     * Constructs object
     */
    public KeyStorePassword(@Nullable String keyStorePassword) {
        // A null argument keeps the field at null, so the result matches the no-argument
        // constructor.
        if (keyStorePassword != null) {
            this.keyStorePassword = keyStorePassword;
        }
    }

    /**
     * Constructs object
     */
    public KeyStorePassword(@NotNull KeyStorePassword keyStorePassword) {
        // Copying through update means that entries whose key or value is null are not taken over.
        update(keyStorePassword);
    }

    /**
     * Updates this object with another instance.
     */
    public synchronized void update(@NotNull KeyStorePassword keyStorePassword) {
        // A null keystore password in the other instance keeps the current one, so it cannot be
        // used to clear this password.
        if (keyStorePassword.getKeyStorePassword() != null) {
            this.keyStorePassword = keyStorePassword.getKeyStorePassword();
        }
        for (Map.Entry<String, String> entry : keyStorePassword.getAliases().entrySet()) {
            // Entries with a null key are skipped, because the concurrent map rejects null keys.
            if (entry.getKey() == null) {
                continue;
            }
            // Null values delete alias entries
            if (entry.getValue() == null) {
                aliases.remove(entry.getKey());
                continue;
            }
            // An existing alias is overwritten, while aliases not mentioned in the other instance
            // are kept.
            aliases.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the password for a keystore.
     */
    @Nullable
    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    /**
     * Sets the password for a keystore.
     */
    public void setKeyStorePassword(@Nullable String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    /**
     * Returns all passwords for private keys in the keystore.
     */
    @NotNull
    public Map<String, String> getAliases() {
        // This returns the live map rather than a copy, so changes made by the caller affect this
        // object directly.
        return aliases;
    }

    /**
     * Sets all passwords for private keys in the keystore.
     */
    public void setAliases(@Nullable Map<String, String> aliases) {
        // A null argument is ignored, so the alias map is never null.
        if (aliases != null) {
            this.aliases = aliases;
        }
    }

}
