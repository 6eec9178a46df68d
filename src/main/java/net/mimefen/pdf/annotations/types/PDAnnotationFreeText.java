package net.mimefen.pdf.annotations.types;

import net.mimefen.pdf.annotations.FreeTextIntent;
import net.mimefen.pdf.annotations.Justification;
import net.mimefen.pdf.annotations.LineEndingStyle;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation type: FreeText.
 */
public class PDAnnotationFreeText extends PDAnnotationMarkupExtended {

    /**
     * Creates FreeText annotation.
     */
    public PDAnnotationFreeText() {
        this(new COSDictionary());
    }

    /**
     * Creates FreeText annotation.
     *
     * @param dictionary Dictionary object
     */
    public PDAnnotationFreeText(@NotNull final COSDictionary dictionary) {
        super(dictionary);
        // Forces the subtype to FreeText even when wrapping an existing dictionary of another
        // subtype.
        getCOSObject().setName(COSName.SUBTYPE, "FreeText");
    }

    /**
     * Gets text justification.
     *
     * @return Text justification.
     */
    public @Nullable Justification getJustification() {
        // A missing Q entry reads as 0; the result may still be null if the enum has no value for
        // the stored number.
        return Justification.valueForInt(getCOSObject().getInt(COSName.Q, 0));
    }

    /**
     * Sets text justification.
     *
     * @param justification Text justification.
     */
    public void setJustification(final @Nullable Justification justification) {
        if (justification == null) {
            // Null removes Q, so the getter then falls back to 0.
            getCOSObject().setItem(COSName.Q, (COSBase) null);
            return;
        }
        getCOSObject().setInt(COSName.Q, justification.getNumber());
    }

    /**
     * Gets FreeText intent.
     *
     * @return FreeText intent
     */
    public @Nullable FreeTextIntent getFreeTextIntent() {
        // A missing IT entry defaults to the FreeText intent; find may still return null for an
        // unknown name.
        return FreeTextIntent.find(getCOSObject().getCOSName(COSName.IT, FreeTextIntent.FREE_TEXT.getCOSName()));
    }

    /**
     * Sets FreeText intent.
     *
     * @param freeTextIntent FreeText intent
     */
    public void setFreeTextIntent(final @Nullable FreeTextIntent freeTextIntent) {
        if (freeTextIntent == null) {
            getCOSObject().setItem(COSName.IT, (COSBase) null);
            return;
        }
        // Stored as a name built from the enum's name string, not as the enum's COSName object.
        getCOSObject().setName(COSName.IT, freeTextIntent.getCOSName().getName());
    }

    /**
     * Gets line ending style.
     *
     * @return line ending style.
     */
    public @Nullable LineEndingStyle getLineEnding() {
        // Reads the inherited line ending entry as a string and maps it to the enum; unknown
        // values give null.
        return LineEndingStyle.find(getLineEndingStyle());
    }

    /**
     * Sets line ending style.
     *
     * @param lineEndingStyle line ending style.
     */
    public void setLineEnding(final @Nullable LineEndingStyle lineEndingStyle) {
        if (lineEndingStyle == null) {
            setLineEndingStyle(null);
            return;
        }
        setLineEndingStyle(lineEndingStyle.getCOSName().getName());
    }
}
