package net.mimefen.pdf.types;

/**
 * The kind of form a document holds.
 */
public enum PDFFormType {
    /**
     * The document holds no form.
     */
    NO_FORM,
    /**
     * An AcroForm without XFA.
     */
    ACRO_FORM,
    /**
     * An XFA form whose layout is fixed (XFA besides the AcroForm fields).
     */
    STATIC_XFA,
    /**
     * An XFA form whose layout is made by the viewer.
     */
    DYNAMIC_XFA
}
