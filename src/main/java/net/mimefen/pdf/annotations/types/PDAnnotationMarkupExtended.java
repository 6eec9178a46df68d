package net.mimefen.pdf.annotations.types;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Markup annotation, extended for frequently used items.
 */
public class PDAnnotationMarkupExtended extends PDAnnotationMarkup {

    /**
     * Creates markup annotation.
     */
    public PDAnnotationMarkupExtended() {
        this(new COSDictionary());
    }

    /**
     * Creates markup annotation.
     *
     * @param dictionary Dictionary object
     */
    public PDAnnotationMarkupExtended(@NotNull final COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * Get the annotation's appearance dictionary. Create it first if necessary.
     *
     * @return the appearance dictionary
     */
    protected @NotNull COSDictionary getAppearanceDictionary() {
        // Reading any appearance has the side effect of creating an empty AP dictionary in the
        // annotation when none exists.
        COSDictionary appDictionary = COSUtils.getDictionary(getCOSObject().getItem(COSName.AP));
        if (appDictionary == null) {
            appDictionary = new COSDictionary();
            // The new dictionary is stored before returning, so later writes through the returned
            // object land in the annotation.
            getCOSObject().setItem(COSName.AP, (COSBase) appDictionary);
        }
        return appDictionary;
    }

    /**
     * Sets the normal appearance.
     *
     * @param normalAppearance normal appearance form XObject
     */
    public void setNormalAppearance(final @Nullable PDFormXObject normalAppearance) {
        getAppearanceDictionary().setItem(COSName.N, normalAppearance);
    }

    /**
     * Gets the normal appearance.
     *
     * @return Normal appearance form XObject
     */
    public @Nullable
    PDFormXObject getNormalAppearance() {
        final COSBase normalAppearance = getAppearanceDictionary().getItem(COSName.N);
        // Only a stream entry becomes a form XObject; a sub-dictionary of appearance states
        // returns null.
        return normalAppearance instanceof COSStream ? new PDFormXObject(new PDStream((COSStream)
                normalAppearance)) : null;
    }

    /**
     * Sets the rollover appearance.
     *
     * @param rolloverAppearance rollover appearance form XObject
     */
    public void setRolloverAppearance(final @Nullable PDFormXObject rolloverAppearance) {
        getAppearanceDictionary().setItem(COSName.R, rolloverAppearance);
    }

    /**
     * Gets rollover appearance.
     *
     * @return Rollover appearance form XObject
     */
    public @Nullable
    PDFormXObject getRolloverAppearance() {
        final COSBase rolloverAppearance = getAppearanceDictionary().getItem(COSName.R);
        return rolloverAppearance instanceof COSStream ? new PDFormXObject(new PDStream((COSStream)
                rolloverAppearance)) : null;
    }

    /**
     * Sets the down appearance.
     *
     * @param downAppearance down appearance form XObject
     */
    public void setDownAppearance(final @Nullable PDFormXObject downAppearance) {
        getAppearanceDictionary().setItem(COSName.D, downAppearance);
    }

    /**
     * Gets the down appearance.
     *
     * @return Down appearance form XObject
     */
    public @Nullable
    PDFormXObject getDownAppearance() {
        final COSBase downAppearance = getAppearanceDictionary().getItem(COSName.D);
        return downAppearance instanceof COSStream ? new PDFormXObject(new PDStream((COSStream)
                downAppearance)) : null;
    }

    /**
     * Gets color of markup annotation.
     *
     * @return Color of markup annotation
     */
    @Override
    public @Nullable PDColor getColor() {
        // Reads the C entry explicitly, the same key the setters below write.
        return super.getColor(COSName.C);
    }

    /**
     * Gets color of markup annotation.
     *
     * @return Color of markup annotation
     */
    public @Nullable Color getColorRGB() {
        // A conversion failure is reported as null, the same as an absent color.
        try {
            return ImageHelper.toRGBColor(super.getColor(COSName.C));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets color of markup annotation.
     *
     * @param color Color markup annotation
     */
    @Override
    public void setColor(@Nullable final PDColor color) {
        // Null removes C rather than writing an empty array.
        getCOSObject().setItem(COSName.C, color != null ? (COSBase) color.toCOSArray() : (COSBase) null);
    }

    /**
     * Sets color of markup annotation.
     *
     * @param color Color markup annotation
     */
    public void setColorRGB(@Nullable final Color color) {
        // The AWT color is converted to an RGB PDColor before storing, so the array always has
        // three components.
        getCOSObject().setItem(COSName.C, color != null ? (COSBase) ImageHelper.toPDColorRGB(color).toCOSArray() : (COSBase) null);
    }

}
