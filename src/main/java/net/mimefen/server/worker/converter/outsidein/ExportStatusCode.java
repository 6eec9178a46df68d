/*
 * Gives numeric status codes of the export engine a readable text. Each named constant registers
 * its code and text in a shared table as the class initializes; any other code can still be
 * wrapped through the public constructor. getCodeText() looks the code up in that table and
 * appends the number, so codes with no entry still print with their value.
 */
package net.mimefen.server.worker.converter.outsidein;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A detailed status code of the export engine (the number it writes to its error stream) with its text.
 */
public class ExportStatusCode {

    /**
     * Must be declared before the constants, because static initializers run in order and each
     * constant's create() already writes to this map.
     */
    private static final Map<Integer, String> CODE_TEXTS = new HashMap<>();

    public static final ExportStatusCode SCCERR_OK = create(0, "No error");
    public static final ExportStatusCode SCCERR_NOT_LOADED = create(1, "Unable to load the file");
    public static final ExportStatusCode SCCERR_NO_FILTER = create(2, "Unable to load the filter for the file format");
    public static final ExportStatusCode SCCERR_UNSUPPORTED = create(4, "File format is not supported");
    public static final ExportStatusCode SCCERR_EMPTY_FILE = create(10, "File is empty");
    public static final ExportStatusCode SCCERR_FILE_PROTECTED = create(11, "File is protected by a password");
    public static final ExportStatusCode SCCERR_OUT_OF_MEMORY = create(13, "Out of memory");
    public static final ExportStatusCode SCCERR_BAD_PARAMETER = create(15, "Unknown parameter or invalid parameter value");
    public static final ExportStatusCode SCCERR_CANNOT_START = create(127, "Unable to start the export process");
    /**
     * The hex codes print in decimal: this one's getCodeText() gives "Some content of the document
     * was omitted (225)".
     */
    public static final ExportStatusCode SCCERR_CONTENT_OMITTED = create(0xe1, "Some content of the document was omitted");
    public static final ExportStatusCode SCCERR_FONT_ALIAS = create(0xe9, "A font replacement was used");
    public static final ExportStatusCode SCCERR_FONT_MISSING = create(0xea, "A required font is not available");
    public static final ExportStatusCode SCCERR_ACCESS_VIOLATION = create(0x3c1, "Access violation in the export process");
    public static final ExportStatusCode SCCERR_PROCESS_EXCEPTION = create(0x3d1, "Exception in the export process");
    public static final ExportStatusCode SCCERR_BAD_PAGE_RANGE = create(0x700, "Invalid page range");
    public static final ExportStatusCode SCCERR_PAGE_RANGE_EMPTY = create(0x701, "The page range selects no page");
    public static final ExportStatusCode SCCERR_ABORTED = create(0x800, "Export process aborted");
    public static final ExportStatusCode SCCERR_IO_ERROR = create(0x801, "IO error in the export process");
    public static final ExportStatusCode SCCERR_PASSWORD_PROTECTED = create(0xd00, "Document is protected by a password");
    public static final ExportStatusCode SCCERR_NO_FONTS = create(0xB02, "No font files available or font folder is invalid");
    /**
     * The error stream held no number: none of the codes above, so it is reported as a file that can't be loaded.
     */
    public static final ExportStatusCode SCCERR_JAVA_IO_ERROR = create(-1, "Unreadable status of the export process");

    private final int code;

    /**
     * Any code can be wrapped; the class defines no equals, so compare instances by getCode()
     * rather than by identity.
     */
    public ExportStatusCode(int code) {
        this.code = code;
    }

    /**
     * Registers the text under the code; a second create() with the same code would replace the
     * text for every instance.
     */
    private static ExportStatusCode create(int code, String text) {
        CODE_TEXTS.put(code, text);
        return new ExportStatusCode(code);
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the text of the code, e.g. "File format is not supported (4)"
     */
    @NotNull
    public String getCodeText() {
        // Codes without an entry give e.g. "Unknown export status (99)".
        String text = CODE_TEXTS.getOrDefault(code, "Unknown export status");
        return text + " (" + code + ")";
    }
}
