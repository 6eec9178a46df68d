package net.mimefen.pdf.types;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * Lists the entries of the standard document information dictionary, each holding the PDF key name
 * taken from the matching COSName.
 */
@SuppressWarnings("unused")
public enum PDFDocInfo {

    /**
     * The subject of the document.
     */
    SUBJECT(COSName.SUBJECT),
    /**
     * The document's title. If the document's window title bar should display the document's
     * title instead of the file name, the {@code DisplayDocTitle} entry in the {@code
     * ViewerPreferences} dictionary must be set to {@code true}.
     */
    TITLE(COSName.TITLE),
    /**
     * Keywords associated with the document.
     */
    KEYWORDS(COSName.KEYWORDS),
    /**
     * The name of the person who created the document.
     */
    AUTHOR(COSName.AUTHOR),
    /**
     * If the document was converted to PDF from another format, the name of the conforming product
     * that converted it to PDF.
     */
    PRODUCER(COSName.PRODUCER),
    /**
     * If the document was converted to PDF from another format, the name of the conforming product
     * that created the original document from which it was converted.
     */
    CREATOR(COSName.CREATOR),
    /**
     * The date and time the document was created.
     */
    CREATION_DATE(COSName.CREATION_DATE),
    /**
     * The date and time the document was most recently modified.
     */
    MODIFICATION_DATE(COSName.MOD_DATE);

    private final String name;

    PDFDocInfo(@NotNull COSName cosName) {
        this.name = cosName.getName();
    }

    /**
     * Returns true when the given key matches one of the standard entries, ignoring case, so
     * "title" and "Title" both count as reserved.
     */
    public static boolean isNameReserved(@NotNull String name) {
        for (PDFDocInfo pdfDocInfo : values()) {
            if (pdfDocInfo.name.equalsIgnoreCase(name))
                return true;
        }
        return false;
    }

}
