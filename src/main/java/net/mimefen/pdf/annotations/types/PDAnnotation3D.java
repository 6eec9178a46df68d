package net.mimefen.pdf.annotations.types;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation type: 3D.
 */
public class PDAnnotation3D extends PDAnnotation {

    /**
     * Creates 3D annotation.
     */
    public PDAnnotation3D() {
        this(new COSDictionary());
    }

    /**
     * Creates 3D annotation.
     *
     * @param dictionary Dictionary object
     */
    public PDAnnotation3D(@NotNull final COSDictionary dictionary) {
        super(dictionary);
        // The subtype is written after super, so a passed-in dictionary of any other subtype is
        // overwritten and always reads as a 3D annotation.
        getCOSObject().setName(COSName.SUBTYPE, "3D");
    }

    /**
     * Gets a dictionary containing 3D data.
     *
     * @return Dictionary containing 3D data
     */
    public @NotNull
    COSBase get3DD() {
        // Returns the raw entry without checking its type, so it may be null or a non-dictionary
        // despite the annotation.
        return getCOSObject().getItem(ExtendedCOSName.THREE_D_D);
    }

    /**
     * Sets a dictionary containing 3D data.
     *
     * @param threeDD Dictionary containing 3D data
     */
    public void set3DD(final @NotNull COSBase threeDD) {
        // Anything that is not a dictionary, including null, is silently ignored, so this setter
        // can never remove the entry.
        if (threeDD instanceof COSDictionary) {
            getCOSObject().setItem(ExtendedCOSName.THREE_D_D, threeDD);
        }
    }

    /**
     * Gets initial view of 3D content.
     *
     * @return Initial view
     */
    public @Nullable
    COSBase get3DV() {
        return getCOSObject().getItem(ExtendedCOSName.THREE_D_V);
    }

    /**
     * Sets initial view of 3D content.
     *
     * @param threeDV Initial view
     */
    public void set3DV(final @Nullable COSBase threeDV) {
        // Only an integer, string or name is kept; any other type, or null, removes the initial
        // view entry.
        getCOSObject().setItem(ExtendedCOSName.THREE_D_V, threeDV instanceof COSInteger || threeDV instanceof COSString || threeDV instanceof COSName ? threeDV : null);
    }

    /**
     * Gets activation dictionary.
     *
     * @return Activation dictionary
     */
    public @Nullable
    COSDictionary get3DA() {
        return getCOSObject().getCOSDictionary(ExtendedCOSName.THREE_D_A);
    }

    /**
     * Sets activation dictionary.
     *
     * @param threeDA Activation dictionary
     */
    public void set3DA(final @Nullable COSDictionary threeDA) {
        getCOSObject().setItem(ExtendedCOSName.THREE_D_A, threeDA);
    }

    /**
     * Gets flag if 3D content can be instantiated or not.
     *
     * @return true if allowed to be instantiated
     */
    public boolean get3DI() {
        // An absent entry reads as true, so instantiation is allowed unless explicitly set to
        // false.
        return getCOSObject().getBoolean(ExtendedCOSName.THREE_D_I, true);
    }

    /**
     * Set 3D content instantiation allowed
     *
     * @param threeDI allowed to be instantiated
     */
    public void set3DI(final boolean threeDI) {
        getCOSObject().setBoolean(ExtendedCOSName.THREE_D_I, threeDI);
    }

    /**
     * Gets 3D view box.
     *
     * @return 3D view box
     */
    public @Nullable
    PDRectangle get3DB() {
        // The cast throws ClassCastException if the entry exists but is not an array.
        final COSArray rectArray = (COSArray) getCOSObject().getDictionaryObject(
                ExtendedCOSName.THREE_D_B);
        PDRectangle rectangle = null;
        // Only a four-element array of numbers becomes a rectangle; a wrong size or a non-number
        // element yields null rather than an exception.
        if (rectArray != null && rectArray.size() == 4) {
            if (rectArray.getObject(0) instanceof COSNumber && rectArray.getObject(
                    1) instanceof COSNumber && rectArray.getObject(2) instanceof COSNumber &&
                    rectArray.getObject(3) instanceof COSNumber) {
                rectangle = new PDRectangle(rectArray);
            }
        }
        return rectangle;
    }

    /**
     * Sets 3D view box.
     *
     * @param threeDB 3D view box
     */
    public void set3DB(final @Nullable PDRectangle threeDB) {
        // Null removes the view box entry.
        getCOSObject().setItem(ExtendedCOSName.THREE_D_B, threeDB);
    }


}
