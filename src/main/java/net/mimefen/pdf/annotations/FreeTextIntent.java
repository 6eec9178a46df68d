package net.mimefen.pdf.annotations;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The intents of a free text annotation (its /IT entry).
 */
public enum FreeTextIntent {

    /**
     * Plain free text annotation (text box comment).
     */
    FREE_TEXT(COSName.getPDFName("FreeText")),
    /**
     * Callout: the text box is connected to an area of the page by a callout line.
     */
    FREE_TEXT_CALLOUT(COSName.getPDFName("FreeTextCallout")),
    /**
     * Type writer: text written directly onto the page, without a border.
     */
    FREE_TEXT_TYPE_WRITER(COSName.getPDFName("FreeTextTypeWriter"));

    @NotNull
    private final COSName cosName;

    /**
     * The names come from COSName.getPDFName, so each is one shared instance, the same one a
     * parsed /IT name resolves to.
     */
    FreeTextIntent(@NotNull COSName cosName) {
        this.cosName = cosName;
    }

    /**
     * @return The PDF name of the intent, as stored in /IT
     */
    public @NotNull COSName getCOSName() {
        return cosName;
    }

    /**
     * Find the intent by its PDF name.
     *
     * @param name Name to find
     * @return Intent with according name or null
     */
    public static @Nullable FreeTextIntent find(@Nullable COSName name) {
        for (FreeTextIntent intent : values()) {
            // Unlike most lookups in this package, this match is case sensitive. A null or unknown
            // name returns null.
            if (intent.getCOSName().equals(name)) {
                return intent;
            }
        }
        return null;
    }
}
