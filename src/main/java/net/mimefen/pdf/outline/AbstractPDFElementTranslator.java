package net.mimefen.pdf.outline;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates between an element of a PDF (a PDFBox object) and its transfer type (the JAXB type of
 * requests and results), in both directions, for one document.
 *
 * @param <T_PDF>      the PDFBox type
 * @param <T_TRANSFER> the transfer type
 */
public abstract class AbstractPDFElementTranslator<T_PDF extends COSObjectable, T_TRANSFER> {

    @NotNull
    private final PDFDocument document;

    /**
     * @param document the document the elements belong to
     */
    protected AbstractPDFElementTranslator(@NotNull final PDFDocument document) {
        // The document is fixed for the translator's lifetime. Elements of another document need
        // their own translator.
        this.document = document;
    }

    /**
     * @return the document the elements belong to
     */
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }

    /**
     * @param transferItem the transfer type
     * @return the PDF element, or null if it cannot be made
     */
    @Nullable
    public abstract T_PDF toPDFElement(@NotNull T_TRANSFER transferItem);

    /**
     * @param pdfElement the PDF element
     * @return the transfer type, or null if the element has none
     */
    @Nullable
    public abstract T_TRANSFER toTransferType(@NotNull T_PDF pdfElement);
}
