package net.mimefen.starter.config;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.starter.config.schema.users.UserListType;

import org.jetbrains.annotations.NotNull;

/**
 * The configuration files of the CONFIG folder: the file name, the type of its content and the schema (in the folder
 * RESOURCES/schemas) it is checked against. The internal configuration is JSON and has no schema.
 */
public enum ConfigFile {
    /**
     * The constant also keys the shared JAXB context in AbstractConfig, one context per file.
     */
    APPLICATION("application.xml", "application.xsd", ApplicationType.class),
    SERVER("server.xml", "server.xsd", ServerType.class),
    USER("users.xml", "users.xsd", UserListType.class),
    /**
     * Its holder is InternalConfig, which reads with Jackson, so the empty schema name is not
     * looked up.
     */
    INTERNAL("internal.json", "", InternalConfigType.class);

    private final String fileName;
    private final String schemaName;
    private final Class<?> rootType;

    ConfigFile(@NotNull String fileName, @NotNull String schemaName, @NotNull Class<?> rootType) {
        this.fileName = fileName;
        this.schemaName = schemaName;
        this.rootType = rootType;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    /**
     * Empty for a file without schema.
     */
    @NotNull
    public String getSchemaName() {
        return schemaName;
    }

    @NotNull
    public Class<?> getRootType() {
        return rootType;
    }
}
