package net.mimefen.pdf.types;

import net.mimefen.parameter.schema.operation.PdfaLevelType;

import org.jetbrains.annotations.Nullable;

/**
 * Tells the PDF/A conformance levels that require an accessible (tagged) document: the "a" levels
 * (1a, 2a, 3a).
 */
public final class PDFAAccessibleType {

    private PDFAAccessibleType() {
    }

    /**
     * @param level the PDF/A level, e.g. "2a" or "3b"
     * @return true if the level requires a tagged document
     */
    public static boolean isAccessible(@Nullable PdfaLevelType level) {
        // Null gives false. Lower-casing makes "2A" count like "2a"; "3b" or "2u" give false.
        return level != null && level.value().toLowerCase().endsWith("a");
    }
}
