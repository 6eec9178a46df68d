/*
 * Builds absolute folder paths as Files, without touching the disk: create fixes a root path, and
 * createSubFolder places a named child under an existing entry, so every subfolder inherits that
 * root's absolute form.
 */
package net.mimefen.system.configuration.directories;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A resolved folder of the program.
 */
public class DirectoryEntry {

    private final File file;

    private DirectoryEntry(@NotNull File file) {
        this.file = file;
    }

    @NotNull
    public static DirectoryEntry create(@NotNull String path) {
        // A relative path such as "data" is resolved against the working directory current at this
        // call.
        return new DirectoryEntry(new File(path).getAbsoluteFile());
    }

    @NotNull
    public static DirectoryEntry createSubFolder(@NotNull DirectoryEntry parent, @NotNull DirectoryName directoryName) {
        return createSubFolder(parent, directoryName.getFolderName());
    }

    @NotNull
    public static DirectoryEntry createSubFolder(@NotNull DirectoryEntry parent, @NotNull String name) {
        // Only joins the path; the folder is neither created nor checked.
        return new DirectoryEntry(new File(parent.file, name));
    }

    @NotNull
    public File getFile() {
        return file;
    }
}
