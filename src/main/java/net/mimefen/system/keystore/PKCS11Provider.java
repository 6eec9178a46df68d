package net.mimefen.system.keystore;

import java.io.File;
import java.io.IOException;
import java.security.Provider;

import net.mimefen.server.worker.signature.keystore.KeyStoreType;

import org.jetbrains.annotations.NotNull;

/**
 * Class to set provider generically.
 */
public class PKCS11Provider {

    @NotNull
    private Provider provider;

    /**
     * PKCS11Provider
     * @param pkcsConfigFile PKCS11 config file
     * @throws Exception Exception
     */
    public PKCS11Provider(@NotNull File pkcsConfigFile) throws Exception {
        // The provider fails with an IOException instead of a NullPointerException when no PKCS11
        // provider is available.
        Provider provider = KeyStoreType.PKCS11.getProvider();
        if (provider == null) {
            throw new IOException(String.format(
                    "Unable to get '%s' provider",
                    KeyStoreType.PKCS11.getProviderName()));
        }
        // The field is assigned before configuration, so that it is never null.
        this.provider = provider;
        // Configure the provider with the given config file
        this.provider = this.provider.configure(pkcsConfigFile.getAbsolutePath());
    }

    /**
     * @return provider name
     */
    public @NotNull String getName() {
        // A null provider name is mapped to an empty string, which keeps the method's not-null
        // contract.
        return provider.getName() == null ? "" : provider.getName();
    }

    /**
     * @return provider
     */
    public @NotNull Provider getProvider() {
        return provider;
    }

}
