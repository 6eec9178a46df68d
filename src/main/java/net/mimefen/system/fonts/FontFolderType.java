package net.mimefen.system.fonts;

/**
 * The kind of a scanned font folder.
 */
public enum FontFolderType {
    /**
     * The configured or system font folder.
     */
    BASE,
    /**
     * A subfolder of the base folder.
     */
    SUB,
    /**
     * The ".fonts" folder in the user's home directory.
     */
    SUB_HOME
}
