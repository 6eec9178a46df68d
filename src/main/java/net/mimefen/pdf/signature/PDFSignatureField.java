package net.mimefen.pdf.signature;

import java.util.List;

import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A signature field of a document, found through its widget on a page or through the AcroForm.
 */
public class PDFSignatureField {

    @Nullable
    private final PDAnnotationWidget widget;
    @Nullable
    private final PDFPage page;
    /**
     * This is not final because a field found through its widget can learn its AcroForm field
     * later through setField. From then on getCOSObject returns the field's dictionary.
     */
    @Nullable
    private PDSignatureField field;

    /**
     * A signature field found as a widget (with field type Sig) on a page.
     *
     * @param widget the widget
     * @param page   the page it is on
     */
    public PDFSignatureField(@NotNull final PDAnnotationWidget widget, @Nullable final PDFPage page) {
        this.widget = widget;
        this.page = page;
    }

    /**
     * A signature field found in the AcroForm; its page is unknown.
     *
     * @param field the field
     */
    public PDFSignatureField(@NotNull final PDSignatureField field) {
        // The first widget stands for the field. A field without widgets has neither a widget nor
        // a page.
        final List<PDAnnotationWidget> widgets = field.getWidgets();
        this.widget = widgets.isEmpty() ? null : widgets.get(0);
        this.page = null;
        this.field = field;
    }

    /**
     * @return true if the field holds a signature
     */
    public boolean isSigned() {
        return getSignatureDictionary() != null;
    }

    /**
     * @param signatureField a field of the AcroForm
     * @return true if it is this field: the same dictionary, or a field whose widget is this widget
     */
    public boolean isThis(@NotNull final PDSignatureField signatureField) {
        // Dictionaries are compared by identity, not by content.
        if (getCOSObject() == signatureField.getCOSObject()) {
            return true;
        }
        // A widget found on a page may be a kid of the AcroForm field rather than the field
        // itself, so the field's widgets are searched for it.
        if (widget != null) {
            for (PDAnnotationWidget fieldWidget : signatureField.getWidgets()) {
                if (fieldWidget.getCOSObject() == widget.getCOSObject()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param field the AcroForm field of this signature field
     */
    public void setField(@Nullable final PDSignatureField field) {
        this.field = field;
    }

    /**
     * @return the AcroForm field, or null if it is not known
     */
    @Nullable
    public PDSignatureField getField() {
        return field;
    }

    /**
     * @return the partial name (T) of the field
     */
    @Nullable
    public String getPartialName() {
        // Without a known field, T is read only from the widget dictionary itself, which holds it
        // only when field and widget are merged. Parents are not searched.
        if (field != null) {
            return field.getPartialName();
        }
        final COSDictionary dictionary = getCOSObject();
        return dictionary == null ? null : dictionary.getString(COSName.T);
    }

    /**
     * @return the signature of the field, or null if it is not signed
     */
    @Nullable
    public PDFSignature getSignature() {
        final COSDictionary signature = getSignatureDictionary();
        // Each call wraps the current value in a new PDFSignature over the same dictionary.
        return signature == null ? null : new PDFSignature(signature);
    }

    /**
     * @return the widget of the field, or null if it has none
     */
    @Nullable
    public PDAnnotationWidget getSignatureWidget() {
        return widget;
    }

    /**
     * @return the page of the widget, or null if the field was not found on a page
     */
    @Nullable
    public PDFPage getPage() {
        return page;
    }

    /**
     * @return the field dictionary (the widget dictionary when field and widget are merged)
     */
    public COSDictionary getCOSObject() {
        // A known field takes precedence over the widget. The result is null only when there is
        // neither a field nor a widget.
        if (field != null) {
            return field.getCOSObject();
        }
        return widget == null ? null : widget.getCOSObject();
    }

    /**
     * The value (V) of the field, looked up in the widget's parent field when the widget has none.
     */
    @Nullable
    private COSDictionary getSignatureDictionary() {
        // The search starts at the field or widget dictionary and walks up Parent, so a widget kid
        // finds the V of its field.
        COSDictionary dictionary = getCOSObject();
        // the field hierarchy is followed a bounded number of levels, so a cycle cannot hang it
        for (int depth = 0; dictionary != null && depth < 32; depth++) {
            // Only a dictionary counts as a signature value. A V of another type is passed over,
            // and the walk goes on to the parent.
            final COSBase value = dictionary.getDictionaryObject(COSName.V);
            if (value instanceof COSDictionary) {
                return (COSDictionary) value;
            }
            final COSBase parent = dictionary.getDictionaryObject(COSName.PARENT);
            // A Parent that points to the dictionary itself ends the walk at once, and longer
            // cycles end at the depth bound.
            dictionary = parent instanceof COSDictionary && parent != dictionary ? (COSDictionary) parent : null;
        }
        return null;
    }
}
