package net.mimefen.pdf.annotations.types;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.pdf.annotations.Justification;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation type: Redact.
 */
public class PDAnnotationRedact extends PDAnnotationMarkupExtended {

    /**
     * Creates Redact annotation.
     */
    public PDAnnotationRedact() {
        this(new COSDictionary());
    }

    /**
     * Creates Redact annotation.
     *
     * @param dictionary Dictionary object
     */
    public PDAnnotationRedact(@NotNull final COSDictionary dictionary) {
        super(dictionary);
        // Forces the subtype to Redact even when wrapping an existing dictionary of another
        // subtype.
        getCOSObject().setName(COSName.SUBTYPE, "Redact");
    }

    /**
     * Gets quad points.
     *
     * @return Quad points
     */
    public @NotNull
    PDFQuadrilateralPath getQuadPoints() {
        // Always returns a path object, even when QuadPoints is absent or not an array; check its
        // contents rather than null.
        return new PDFQuadrilateralPath(COSUtils.getArray(getCOSObject().getItem(COSName.QUADPOINTS)));
    }

    /**
     * Sets quad points.
     *
     * @param quadPoints Quad points
     */
    public void setQuadPoints(final @Nullable PDFQuadrilateralPath quadPoints) {
        if (quadPoints == null) {
            getCOSObject().setItem(COSName.QUADPOINTS, (COSBase) null);
            return;
        }
        // Stores the path's own COS object, so later changes to that path show up in this
        // annotation.
        getCOSObject().setItem(COSName.QUADPOINTS, (COSBase) quadPoints.getCOSObject());
    }

    /**
     * Gets interior color of annotation.
     *
     * @return Interior color of annotation
     */
    public @Nullable PDColor getInteriorColor() {
        // IC is read through the inherited color helper, the same way as C.
        return super.getColor(COSName.IC);
    }

    /**
     * Gets interior color of annotation.
     *
     * @return Interior color of annotation
     */
    public @Nullable Color getInteriorColorRGB() {
        // A conversion failure is reported as null, the same as an absent interior color.
        try {
            return ImageHelper.toRGBColor(super.getColor(COSName.IC));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets interior color of annotation.
     *
     * @param interiorColor Interior color of annotation
     */
    public void setInteriorColor(@Nullable final PDColor interiorColor) {
        // Null removes IC.
        getCOSObject().setItem(COSName.IC, interiorColor != null ? (COSBase) interiorColor.toCOSArray() : (COSBase) null);
    }

    /**
     * Sets interior color of annotation.
     *
     * @param interiorColor Interior color of annotation
     */
    public void setInteriorColorRGB(@Nullable final Color interiorColor) {
        getCOSObject().setItem(COSName.IC, interiorColor != null ? (COSBase) ImageHelper.toPDColorRGB(interiorColor).toCOSArray() : (COSBase) null);
    }

    /**
     * Gets overlay text.
     *
     * @return Overlay text
     */
    public @Nullable String getOverlayText() {
        return getCOSObject().getString(ExtendedCOSName.OVERLAY_TEXT);
    }

    /**
     * Sets overlay text.
     *
     * @param overlayText Overlay text
     */
    public void setOverlayText(final @Nullable String overlayText) {
        getCOSObject().setString(ExtendedCOSName.OVERLAY_TEXT, overlayText);
    }

    /**
     * Gets repeat for filling in the redaction area.
     *
     * @return Repeat
     */
    public boolean isRepeat() {
        // An absent Repeat entry reads as false.
        return getCOSObject().getBoolean(COSName.REPEAT, false);
    }

    /**
     * Sets repeat for filling in the redaction area.
     *
     * @param repeat Repeat
     */
    public void setRepeat(final boolean repeat) {
        getCOSObject().setBoolean(COSName.REPEAT, repeat);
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
            getCOSObject().setItem(COSName.Q, (COSBase) null);
            return;
        }
        getCOSObject().setInt(COSName.Q, justification.getNumber());
    }

    /**
     * Gets appearance String.
     *
     * @return appearance String
     */
    public @Nullable String getAppearanceString() {
        return getCOSObject().getString(COSName.DA);
    }

    /**
     * Sets appearance String.
     */
    public void setAppearanceString(final @Nullable String appearanceString) {
        getCOSObject().setString(COSName.DA, appearanceString);
    }

    /**
     * Sets rendering overlay stream.
     */
    public void setRenderingOverlay(final @Nullable PDFormXObject renderingOverlay) {
        // Null removes RO; the getter below reads the same key.
        getCOSObject().setItem(ExtendedCOSName.RO, renderingOverlay);
    }

    /**
     * Gets a rendered appearance.
     *
     * @return rendered appearance
     */
    public @Nullable
    PDFormXObject getRenderedAppearance() {
        final COSBase overlayAppearance = getCOSObject().getItem(ExtendedCOSName.RO);
        // Only a stream entry is returned; any other type under RO gives null.
        return overlayAppearance instanceof COSStream ? new PDFormXObject(new PDStream((COSStream)
                overlayAppearance)) : null;
    }
}
