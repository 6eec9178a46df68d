package net.mimefen.ws.rest.config.keystore;

import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.KeystoreType;
import net.mimefen.starter.config.schema.server.SSLType;
import net.mimefen.starter.config.schema.server.ServerType;

import org.jetbrains.annotations.NotNull;

public class KeyStoreSettings {
    private final String fileName;
    private final String password;
    private final KeyStoreType keystoreType;

    /**
     * The truststore is always read as JKS, whatever its file holds; a missing truststore section
     * yields the defaults of a new Truststore.
     */
    public KeyStoreSettings(@NotNull ServerType serverType) {
        ServerType.Truststore truststore = serverType.isSetTruststore() ? serverType.getTruststore() :
                new ServerType.Truststore();
        fileName = truststore.getFile();
        password = truststore.getPassword();
        keystoreType = KeyStoreType.JKS;
    }

    public KeyStoreSettings(@NotNull SSLType sslType) {
        SSLType.Keystore keystore = new SSLType.Keystore();
        if (sslType.isSetKeystore()) {
            keystore = sslType.getKeystore();
        }
        fileName = keystore.getFile();
        password = keystore.getPassword();
        // The type comes from the configured value, so an empty keystore section falls back to the
        // default type of a new Keystore.
        keystoreType = KeyStoreType.fromName(keystore.getType().value());
    }

    public KeyStoreSettings(@NotNull ApplicationType applicationTypeType) {
        KeystoreType keystore = applicationTypeType.isSetKeystore() ? applicationTypeType.getKeystore() :
                new KeystoreType();
        // The application keystore always uses this fixed name instead of any configured file
        // name.
        fileName = "keystore";
        password = keystore.getPassword();
        keystoreType = KeyStoreType.fromName(keystore.getType().value());
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    @NotNull
    public String getPassword() {
        return password;
    }

    @NotNull
    public KeyStoreType getKeystoreType() {
        return keystoreType;
    }
}
