/*
 * Lists the keystore formats this instance supports, each with its KeyStore type name, the name of
 * its security provider and a default file extension, and creates KeyStore objects for them.
 * fromName turns a string into a constant and falls back to NONE. The first two
 * getKeyStoreInstance overloads look up the installed provider by name through searchProvider.
 * They then hand off to the three-argument variant, which picks how to create the store from the
 * type and can attach a callback handler to the provider.
 */
package net.mimefen.server.worker.signature.keystore;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * KeyStore type supported by this instance
 */
@Schema(name = "Admin_KeystoreType", enumAsRef = true)
public enum KeyStoreType {
    /**
     * Undefined keystore type
     */
    @JsonProperty("none")
    NONE("NONE", "", ""),
    /**
     * Java keystore
     */
    @JsonProperty("jks")
    JKS("JKS", "SUN", "jks"),
    /**
     * PKCS#11 keystore
     */
    @JsonProperty("pcks11")
    PKCS11("PKCS11", "SunPKCS11", ""),
    /**
     * PKCS#12 keystore
     */
    @JsonProperty("pkcs12")
    PKCS12("PKCS12", "BC", "pfx");

    /**
     * Keystore type name
     */
    private final String name;
    /**
     * name of provider
     */
    private final String provider;
    /**
     * default extension
     */
    private final String extension;

    /**
     * Constructor with KeyStore type name
     *
     * @param name keystore type name as required by {@link KeyStore#getInstance(String)}
     */
    KeyStoreType(String name, String provider, String extension) {
        // NONE and PKCS11 carry an empty extension, so getDefaultExtension gives no file suffix
        // for them.
        this.name = name;
        this.provider = provider;
        this.extension = extension;
    }

    @NotNull
    public static KeyStoreType fromName(@Nullable String name) {
        try {
            // Null and empty input are caught here because valueOf would throw
            // NullPointerException on null, which the catch below does not handle.
            if (StringUtils.isEmpty(name)) {
                return NONE;
            }
            // valueOf matches the constant name exactly and is case-sensitive, so "PKCS12" gives
            // PKCS12 while "pkcs12" or "pfx" throw and become NONE.
            return KeyStoreType.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return NONE;
        }
    }

    private static Provider searchProvider(@NotNull KeyStoreType keyStoreType) throws NoSuchProviderException {
        // Only providers registered with Security in this JVM are found; null means none with that
        // name is installed.
        Provider provider = Security.getProvider(keyStoreType.getProviderName());
        if (provider == null) {
            throw new NoSuchProviderException("No provider for '" + keyStoreType.getProviderName() + "' available");
        }
        return provider;
    }

    @NotNull
    public static KeyStore getKeyStoreInstance(@NotNull KeyStoreType keyStoreType) throws KeyStoreException, NoSuchProviderException {
        // Passes a PasswordProtection with a null password. The builder path receives it, while
        // the PKCS12 path ignores it.
        return getKeyStoreInstance(keyStoreType, searchProvider(keyStoreType), new KeyStore.PasswordProtection(null));
    }

    @NotNull
    public static KeyStore getKeyStoreInstance(@NotNull KeyStoreType keyStoreType, @NotNull KeyStore.ProtectionParameter protectionParameter) throws KeyStoreException, NoSuchProviderException {
        return getKeyStoreInstance(keyStoreType, searchProvider(keyStoreType), protectionParameter);
    }

    @NotNull
    public static KeyStore getKeyStoreInstance(@NotNull KeyStoreType keyStoreType, @NotNull Provider provider, @NotNull KeyStore.ProtectionParameter protectionParameter) throws KeyStoreException, NoSuchProviderException {
        // KeyStore from Provider
        KeyStore keyStore;
        // NONE reaches the default branch and fails with a NoSuchProviderException that has no
        // message.
        switch (keyStoreType) {
            case PKCS11:
            case JKS:
                // A KeyStore.Builder returns a store whose load has already been called with the
                // protection parameter, so PKCS11 and JKS stores are ready to use; failures
                // surface from getKeyStore as KeyStoreException.
                KeyStore.Builder builder = KeyStore.Builder.newInstance(keyStoreType.getName(), provider, protectionParameter);
                keyStore = builder.getKeyStore();
                break;
            case PKCS12:
                // use static getInstance(type, provider) to get an instance of the given provider
                keyStore = KeyStore.getInstance(keyStoreType.getName(), provider);
                break;
            default:
                throw new NoSuchProviderException();
        }
        // set CallbackHandler on AuthProvider
        if (provider instanceof AuthProvider && protectionParameter instanceof KeyStore.CallbackHandlerProtection) {
            // Applies only when the provider is an AuthProvider and the caller passed a
            // CallbackHandlerProtection; the handler is then set on the provider that the created
            // store reports.
            KeyStore.CallbackHandlerProtection callbackHandlerProtection = (KeyStore.CallbackHandlerProtection) protectionParameter;
            ((AuthProvider) keyStore.getProvider()).setCallbackHandler(callbackHandlerProtection.getCallbackHandler());
        }
        return keyStore;
    }

    /**
     * Get the type name
     *
     * @return keystore type name as required by {@link KeyStore#getInstance(String)}
     */
    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getProviderName() {
        return provider;
    }

    @Nullable
    public Provider getProvider() {
        // Resolves the provider again on each call and returns null when it is not installed,
        // whereas searchProvider throws instead.
        return Security.getProvider(provider);
    }

    @NotNull
    public String getDefaultExtension() {
        return extension;
    }

}
