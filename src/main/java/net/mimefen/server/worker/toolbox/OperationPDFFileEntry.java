package net.mimefen.server.worker.toolbox;

import java.io.File;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** <p>
 * Holds Object related to the PDF File of the Operation
 * </p>
 *
 */
public class OperationPDFFileEntry {
    @NotNull
    private final File pdfFile;
    @Nullable
    private final PDFPassword pdfPassword;
    /**
     * Loaded lazily on first getPdfDocument call and reset to null on close, so a closed entry
     * reloads from pdfFile on the next access.
     */
    @Nullable
    private PDFDocument pdfDocument = null;
    /**
     * Portfolios and dynamic XFA are rejected by default, while static XFA is accepted unless
     * switched off.
     */
    private boolean allowPortfolio = false;
    private boolean allowDynamicXFA = false;
    private boolean allowStaticXFA = true;


    /** <p>
     * Constructor of the class {@code OperationPDFFileEntry}.
     * </p>
     *
     * @param pdfFile          PDF File.
     * @param pdfPassword      PDF Password {@link PDFPassword}
     */
    public OperationPDFFileEntry(@NotNull File pdfFile, @Nullable PDFPassword pdfPassword) {
        this.pdfFile = pdfFile;
        this.pdfPassword = pdfPassword;
    }

    /** <p>
     * Gets the PDF Document object {@link PDFDocument}
     * </p>
     *
     * @return PDf Document object {@link PDFDocument}
     * @throws ResultException result exception in case PDF Document can't be loaded
     */
    @NotNull
    public PDFDocument getPdfDocument() throws ResultException {
        // The allow flags are checked only while loading, so they must be set before the first
        // getPdfDocument call; changing them later has no effect on a loaded document.
        if (this.pdfDocument == null) {
            this.pdfDocument = loadDocument();
        }

        return this.pdfDocument;
    }

    /**
     * Closes the PDF document if it exists.
     */
    void closePdfDocument() {
        // The field is nulled after closing so a second close does nothing and a later
        // getPdfDocument opens the file again.
        if (this.pdfDocument != null) {
            this.pdfDocument.close();
            this.pdfDocument = null;
        }
    }

    /** <p>
     * Allows to set whether dynamic XFA documents are accepted.
     * </p>
     *
     * @param allowDynamicXFA allowDynamicXFA
     */
    public void setAllowDynamicXFA(boolean allowDynamicXFA) {
        this.allowDynamicXFA = allowDynamicXFA;
    }

    /** <p>
     * Allows to set whether static XFA documents are accepted.
     * </p>
     *
     * @param allowStaticXFA allowStaticXFA
     */
    public void setAllowStaticXFA(boolean allowStaticXFA) {
        this.allowStaticXFA = allowStaticXFA;
    }

    /** <p>
     * Allows to set the portfolio enable.
     * </p>
     *
     * @param allowPortfolio allowPortfolio
     */
    public void setAllowPortfolio(boolean allowPortfolio) {
        this.allowPortfolio = allowPortfolio;
    }

    /** <p>
     * Loads PDF Document object.
     * </p>
     *
     * @return PDf Document object {@link PDFDocument}
     * @throws ResultException result exception in case PDF Document can't be loaded
     */
    @NotNull
    private PDFDocument loadDocument() throws ResultException {
        PDFDocument pdfDocument = new PDFDocument(this.pdfFile, this.pdfPassword);
        // Each rejected document is closed before throwing because the caller never receives it
        // and would otherwise leave the file open.
        if (!this.allowPortfolio && pdfDocument.isPortfolio()) {
            // Errors raised while closing are suppressed so the portfolio error below is what
            // reaches the caller.
            IOUtils.closeQuietly(pdfDocument);
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PORTFOLIO));
        }
        // Dynamic and static XFA are checked separately so each one can be allowed on its own.
        if (!this.allowDynamicXFA && pdfDocument.getFormType().equals(PDFFormType.DYNAMIC_XFA)) {
            IOUtils.closeQuietly(pdfDocument);
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_DYNAMIC_XFA));
        }
        if (!this.allowStaticXFA && pdfDocument.getFormType().equals(PDFFormType.STATIC_XFA)) {
            IOUtils.closeQuietly(pdfDocument);
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_STATIC_XFA));
        }
        return pdfDocument;
    }
}
