package net.mimefen.starter.config;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the holders of the configuration files.
 */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    /**
     * Creates a holder with the defaults of the file (the content of an empty file), bound to no file: it cannot be
     * saved.
     *
     * @param configFile  the configuration file
     * @param configClass the holder class of that file (ApplicationConfig, ServerConfig, UserConfig, InternalConfig)
     * @return the holder
     * @throws ClassCastException if the class does not hold that file
     */
    @NotNull
    public static <T> T create(@NotNull ConfigFile configFile, @NotNull Class<T> configClass) {
        // ConfigFile decides the holder and configClass only casts it, so a mismatch fails at
        // runtime, not at compile time.
        switch (configFile) {
            case APPLICATION:
                return configClass.cast(new ApplicationConfig());
            case SERVER:
                return configClass.cast(new ServerConfig());
            case USER:
                return configClass.cast(new UserConfig());
            // Every constant but the three above, now INTERNAL, gets an InternalConfig.
            default:
                return configClass.cast(new InternalConfig());
        }
    }

    /**
     * Loads the file from the configuration folder and checks it against its schema. A missing internal configuration
     * reads as empty; the other files must exist.
     *
     * @param configFile   the configuration file
     * @param configClass  the holder class of that file
     * @param configFolder the CONFIG folder
     * @param schemaFolder the folder of the schemas (RESOURCES/schemas)
     * @return the holder, which saves to the same file
     * @throws IOException if the file cannot be read or breaks its schema
     */
    @NotNull
    public static <T> T load(@NotNull ConfigFile configFile, @NotNull Class<T> configClass,
                             @NotNull File configFolder, @NotNull File schemaFolder) throws IOException {
        // An XML holder is loaded before the cast, so a wrong configClass still reads the file
        // first.
        switch (configFile) {
            case APPLICATION:
                return configClass.cast(new ApplicationConfig(configFolder, schemaFolder));
            case SERVER:
                return configClass.cast(new ServerConfig(configFolder, schemaFolder));
            case USER:
                return configClass.cast(new UserConfig(configFolder, schemaFolder));
            default:
                // The internal file has no schema, so schemaFolder is not passed.
                return configClass.cast(new InternalConfig(configFolder));
        }
    }
}
