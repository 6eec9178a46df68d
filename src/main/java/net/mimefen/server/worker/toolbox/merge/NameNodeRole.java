package net.mimefen.server.worker.toolbox.merge;

/**
 * The role decides which references are updated when a name is renamed and which rename rule is
 * used.
 */
public enum NameNodeRole {
    /**
     * Named destinations
     */
    DESTINATION,

    /**
     * Appearance streams
     */
    APPEARANCE_STREAM,

    /**
     * JavaScript names
     */
    JAVA_SCRIPT,

    /**
     * Page names
     */
    PAGE_NAME,

    /**
     * Templates
     */
    TEMPLATE,

    /**
     * IDs
     */
    ID,

    /**
     * URLs
     */
    URL,

    /**
     * Embedded files
     */
    EMBEDDED_FILE,

    /**
     * Alternative presentations
     */
    ALTERNATE_PRESENTATIONS,

    /**
     * Renditions
     */
    RENDITIONS
}
