package net.mimefen.ws.rest.config.keystore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_TrustStoreKeyStore")
public class TrustStoreKeyStore extends AbstractKeyStore {

    @Override
    protected void removePreviousFile(@NotNull Configuration configuration, @NotNull KeyStoreSettings keyStoreSettings) {
        // Deletes the configured truststore file when the name is cleared or a new upload is
        // present; with no truststore section or no file name nothing is deleted.
        if (keyStoreSettings.getFileName().isEmpty() || this.isUpdateContent()) {
            if (!configuration.getServerConfig().getData().isSetTruststore()) {
                return;
            }

            String fileName = configuration.getServerConfig().getData().getTruststore().getFile();
            if (StringUtils.isEmpty(fileName)) {
                return;
            }

            File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE), fileName);

            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
    }

    @Override
    protected String defaultFileName() {
        return "truststore";
    }
}
