package net.mimefen.ws.rest.config.keystore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.KeystoreType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Saved under the fixed name "keystore", which matches the name KeyStoreSettings gives to the
 * application keystore.
 */
@Schema(name = "Admin_GlobalKeyStore", description = "Lists all contents of the keystore " +
        "(e.g. it´s certificates and raw data), that shall be set as the server´s global user certificate keystore.\n" +
        "\n" +
        "- This keystore shall not be bound to a specific webservice and hence shall serve as the server´s " +
        "\"global\" keystore file.\n" +
        "\n" +
        "- The means to provide certificates on a per user basis and in a more selective fashion, " +
        "can be found in the \"server.xml\" user storage settings, which allow placing such certificates for a " +
        "specific authenticated user, from Your LDAP or a user database instead.\n" +
        "\n" +
        "- Further settings concerning this keystore (such as it´s password and type) can be found in the " +
        "application config itself. The hereby given definition is only concerned with describing and setting " +
        "up the actual keystore file and it´s contained certificates.")
public class GlobalKeyStore extends AbstractKeyStore {

    @Override
    protected void removePreviousFile(@NotNull Configuration configuration, @NotNull KeyStoreSettings keyStoreSettings) {
        // Runs when the keystore type is NONE or a new upload is present, so the stored file goes
        // away either when the keystore is switched off or before it is replaced.
        if (keyStoreSettings.getKeystoreType().equals(KeyStoreType.NONE) || this.isUpdateContent()) {
            // remove the current keystore if it is not a pkcs #11 keystore type
            if (!configuration.getApplicationConfig().getData().isSetKeystore()) {
                return;
            }

            KeystoreType keystore = configuration.getApplicationConfig().getData().getKeystore();
            // PKCS11 and NONE keystores have no file in the keystore directory, so there is
            // nothing to delete.
            if (keystore.getType().value().equalsIgnoreCase(KeyStoreType.PKCS11.getName()) ||
                    keystore.getType().value().equalsIgnoreCase(KeyStoreType.NONE.getName())) {
                return;
            }

            File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE), defaultFileName());

            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
    }

    @Override
    protected String defaultFileName() {
        return "keystore";
    }
}
