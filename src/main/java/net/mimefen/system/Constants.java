package net.mimefen.system;

/**
 * Constants shared by the whole program.
 */
public final class Constants {

    /**
     * The separator of the platform the JVM runs on, not that of any client.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * ICC profile folder below %SystemRoot%, used when no pdf2pdf folder is given on Windows.
     */
    public static final String ICC_SUB_PATH_WINDOWS_DEFAULT = "System32\\spool\\drivers\\color";

    /**
     * Draws the redaction areas instead of removing the content below them.
     */
    public static final boolean IS_DEBUG_REDACT = false;

    private Constants() {
    }
}
