package net.mimefen.system.configuration.directories;

import org.jetbrains.annotations.NotNull;

/**
 * The folders of the program: each is one folder below the server folder (program files) or the data folder.
 */
public enum DirectoryName {
    /**
     * The second argument is true for folders below the data folder and false for folders below
     * the server folder.
     */
    CONFIG("config", false),
    KEYSTORE("keystore", false),
    RESOURCES("resources", false),
    WEBSERVICE("webservice", false),
    BIN("bin", false),
    TEMPLATES("templates", false),
    /**
     * Only logs and temporary files go to the data folder.
     */
    LOGS("logs", true),
    TEMP("temp", true);

    private final String folderName;
    private final boolean dataFolder;

    DirectoryName(@NotNull String folderName, boolean dataFolder) {
        this.folderName = folderName;
        this.dataFolder = dataFolder;
    }

    @NotNull
    public String getFolderName() {
        return folderName;
    }

    public boolean isDataFolder() {
        return dataFolder;
    }
}
