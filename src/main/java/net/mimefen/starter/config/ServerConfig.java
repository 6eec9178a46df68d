package net.mimefen.starter.config;

import java.io.File;
import java.io.IOException;

import net.mimefen.starter.config.schema.server.ServerType;

import org.jetbrains.annotations.NotNull;

/**
 * The "server.xml": connectors, shutdown port and command, truststore, user storage and local authentication.
 */
public class ServerConfig extends AbstractConfig<ServerType> {

    /**
     * Defaults only and bound to no file: ConfigFactory.create uses it, and updateData with save
     * fails.
     */
    ServerConfig() {
        super(ConfigFile.SERVER, new ServerType());
    }

    ServerConfig(@NotNull File configFolder, @NotNull File schemaFolder) throws IOException {
        super(ConfigFile.SERVER, configFolder, schemaFolder);
    }
}
