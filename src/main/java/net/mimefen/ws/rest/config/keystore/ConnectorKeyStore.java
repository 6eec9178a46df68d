package net.mimefen.ws.rest.config.keystore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import net.mimefen.starter.config.schema.server.ConnectorType;
import net.mimefen.starter.config.schema.server.SSLType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_ConnectorKeyStore")
public class ConnectorKeyStore extends AbstractKeyStore {

    /**
     * Files with this name are never deleted by removeAllKeyStoreFiles.
     */
    public static String DEFAULT_NAME = "ssl.jks";

    /**
     * Does nothing; removeAllKeyStoreFiles is the separate cleanup for connector keystores.
     */
    @Override
    protected void removePreviousFile(@NotNull Configuration configuration,
                                      @NotNull KeyStoreSettings keyStoreSettings) {
    }

    @Override
    protected String defaultFileName() {
        return "ssl";
    }

    /**
     * Deletes the keystore file of every connector that defines one. Empty names and the default
     * name are kept.
     */
    public static void removeAllKeyStoreFiles(@NotNull Configuration configuration) {
        ServerType.Connectors connectors = configuration.getServerConfig().getData().getConnectors();
        if (connectors == null) {
            return;
        }

        for (ConnectorType connectorType : connectors.getConnector()) {
            if (!connectorType.isSetSsl() || !connectorType.getSsl().isSetKeystore()) {
                continue;
            }
            SSLType.Keystore keystore = connectorType.getSsl().getKeystore();

            String fileName = keystore.getFile();
            if (StringUtils.isEmpty(fileName) || keystore.getFile().equalsIgnoreCase(DEFAULT_NAME)) {
                continue;
            }

            File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE), fileName);

            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
    }
}
