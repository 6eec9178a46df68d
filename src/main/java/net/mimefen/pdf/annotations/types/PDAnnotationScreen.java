package net.mimefen.pdf.annotations.types;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionFactory;
import org.apache.pdfbox.pdmodel.interactive.action.PDAnnotationAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation type: Screen.
 */
public class PDAnnotationScreen extends PDAnnotation {

    /**
     * Creates Screen annotation.
     */
    public PDAnnotationScreen() {
        this(new COSDictionary());
    }

    /**
     * Creates Screen annotation.
     *
     * @param dictionary Dictionary object
     */
    public PDAnnotationScreen(@NotNull final COSDictionary dictionary) {
        super(dictionary);
        // Forces the subtype to Screen even when wrapping an existing dictionary of another
        // subtype.
        getCOSObject().setName(COSName.SUBTYPE, "Screen");
    }

    /**
     * Gets title.
     *
     * @return Title
     */
    public @Nullable String getTitle() {
        return getCOSObject().getString(COSName.T);
    }

    /**
     * Sets title.
     *
     * @param title Title
     */
    public void setTitle(final @Nullable String title) {
        getCOSObject().setString(COSName.T, title);
    }

    /**
     * Get the annotation's appearance characteristics dictionary. This is
     * known as "MK" in the PDF specification.
     *
     * @return the appearance characteristics dictionary.
     */
    public @Nullable
    PDAppearanceCharacteristicsDictionary getAppearanceCharacteristics() {
        // getDictionaryObject resolves indirect references, so MK stored as a reference is still
        // recognised.
        final COSBase mk = getCOSObject().getDictionaryObject(COSName.MK);
        if (mk instanceof COSDictionary) {
            return new PDAppearanceCharacteristicsDictionary((COSDictionary) mk);
        }
        return null;
    }

    /**
     * Set the annotation's appearance characteristics dictionary. This is
     * known as "MK" in the PDF specification.
     *
     * @param appearanceCharacteristics the appearance characteristics dictionary.
     */
    public void setAppearanceCharacteristics(final @Nullable PDAppearanceCharacteristicsDictionary appearanceCharacteristics) {
        getCOSObject().setItem(COSName.MK, appearanceCharacteristics);
    }

    /**
     * Gets action on mouse up click.
     *
     * @return Action on mouse up click
     */
    public @Nullable
    PDAction getAction() {
        final COSBase base = getCOSObject().getDictionaryObject(COSName.A);
        // A non-dictionary A entry yields null; the factory may also return null for an
        // unrecognised action type.
        return base instanceof COSDictionary ? PDActionFactory.createAction((COSDictionary) base) : null;
    }

    /**
     * Sets action on mouse up click.
     *
     * @param action Action on mouse up click
     */
    public void setAction(final @Nullable PDAction action) {
        // Null removes the A entry.
        getCOSObject().setItem(COSName.A, action);
    }

    /**
     * Gets additional actions dictionary.
     *
     * @return Additional actions dictionary
     */
    public @Nullable
    PDAnnotationAdditionalActions getActions() {
        final COSBase base = getCOSObject().getDictionaryObject(COSName.AA);
        // Wraps the live AA dictionary, so changes made through the result modify this annotation.
        return base instanceof COSDictionary ? new PDAnnotationAdditionalActions((COSDictionary) base) : null;
    }

    /**
     * Sets additional actions dictionary.
     *
     * @param actions Additional actions dictionary
     */
    public void setActions(@Nullable final PDAnnotationAdditionalActions actions) {
        getCOSObject().setItem(COSName.AA, actions);
    }
}
