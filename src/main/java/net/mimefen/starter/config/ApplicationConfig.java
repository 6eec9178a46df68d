/*
 * Binds application.xml to a holder that is schema-checked, either with built-in defaults or
 * loaded from the configuration folder.
 */
package net.mimefen.starter.config;

import java.io.File;
import java.io.IOException;

import net.mimefen.starter.config.schema.application.ApplicationType;

import org.jetbrains.annotations.NotNull;

/**
 * The "application.xml": web services, bridges, keystore, licence, proxies, TSA and portal.
 */
public class ApplicationConfig extends AbstractConfig<ApplicationType> {

    /**
     * Default content bound to no file: updateData with save throws IOException.
     */
    ApplicationConfig() {
        super(ConfigFile.APPLICATION, new ApplicationType());
    }

    ApplicationConfig(@NotNull File configFolder, @NotNull File schemaFolder) throws IOException {
        super(ConfigFile.APPLICATION, configFolder, schemaFolder);
    }
}
