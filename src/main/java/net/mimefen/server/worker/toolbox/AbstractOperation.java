package net.mimefen.server.worker.toolbox;

import static net.mimefen.server.worker.toolbox.OperationOutputType.ZIP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.zip.ZIPWriter;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class every operation should be derived from to provide the basic functions.
 */
abstract class AbstractOperation implements Operation {
    /**
     * Shared by every subclass, so all operations log under this class's name.
     */
    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractOperation.class);
    /**
     * The operation data.
     */
    private final OperationData operationData;
    /**
     * The prefix for log messages
     */
    protected String debugPrefix = "";
    /**
     * Flag whether the PDF document has to be updated after each operation call
     */
    private boolean updatePdfDocument = false;
    /**
     * The output {@link ZIPWriter} object used to create the zip archive.
     */
    private ZIPWriter zipWriter = null;

    /**
     * Constructor to be called by the subclasses.
     *
     * @param operationData provided by the toolbox operation
     */
    AbstractOperation(@NotNull OperationData operationData) {
        this.operationData = operationData;
        // get appropriate log prefix
        if (LOGGER.isDebugEnabled()) {
            // The prefix is only built when debug logging is on; otherwise it stays empty.
            debugPrefix = getDebugPrefix();
        }
    }

    /**
     * Inform PDF document about intention to check if editing is allowed
     *
     * @return the intention of this operation
     */
    @NotNull
    protected abstract Settings.Intention determineIntention();

    /**
     * Check if execution of subclass operation is valid
     *
     * @param pdfDocument to be operated on
     * @return Result.error if execution is invalid, otherwise Result.SUCCESS
     */
    @NotNull
    protected Result checkExecutionValidity(@NotNull final PDFDocument pdfDocument) {
        return getParameterSet().getSettings().checkExecutionValidity(pdfDocument, determineIntention());
    }

    /**
     * Get prefix to be used in each debug log message
     *
     * @return The prefix already enriched with information
     */
    @NotNull
    private String getDebugPrefix() {
        // A missing billing entry maps to -1, and any negative job id gives an empty prefix.
        int jobId = operationData == null || operationData.getBillingEntry() == null ? -1 : operationData.getBillingEntry().getJobID();
        if (jobId < 0) {
            return "";
        }
        return "Job " + jobId + " - ";
    }

    /**
     * Shows a message in the console that describes the current operation call.
     *
     * @param isStart {@code true} the operation starts, if {@code false} the operation finished
     * @param jobId the job id
     */
    @Override
    public abstract void consoleMessage(boolean isStart, int jobId);

    /**
     * The real implementation of the operation.
     *
     * @param pdfDocument to be operated on
     * @return Result describing success or failure while processing
     */
    public abstract Result processOperation(@NotNull final PDFDocument pdfDocument);

    /**
     * Process the operation in single file mode.
     *
     * @return The {@link Result} object.
     * @throws ResultException If an error occurred that can not be handled.
     */
    @NotNull
    private Result processInSingleFileMode() throws ResultException {
        Result result = Result.SUCCESS;
        try {
            // In ZIP mode each entry is saved over its own source file and then added to one
            // archive written to the output file.
            if (operationData.getOperationOutputType().equals(ZIP)) {
                try {
                    zipWriter = new ZIPWriter(operationData.getOutputFile());
                } catch (IOException ex) {
                    // Returns before any entry is processed; the finally block still runs, but no
                    // writer has been created yet.
                    return Result.build(Error.PDF_WRITE_ZIP, ex);
                }
            }

            // process all entries (even if there's only one)
            for (OperationPDFFileEntry operationPDFFileEntry : operationData) {
                try {
                    // set default to false, because not every operation updates the document, so we
                    // assume it normally it is not updated for every operation true has to be set
                    // manually in the operations subclasses
                    updatePdfDocument = false;

                    PDFDocument pdfDocument = operationPDFFileEntry.getPdfDocument();
                    result = checkExecutionValidity(pdfDocument);
                    if (result.isError()) {
                        // The first failing entry ends the run; entries after it are never
                        // processed.
                        return result;
                    }

                    result = processOperation(pdfDocument);
                    if (result.isError()) {
                        return result;
                    }
                    if (updatePdfDocument) {
                        // In non-ZIP mode every updated entry is saved to the same output file, so
                        // with several entries the last save wins.
                        result = saveDocument(pdfDocument, operationData.getOperationOutputType().equals(ZIP) ? operationPDFFileEntry.getPdfDocument().getSourceFile() : operationData.getOutputFile());
                        if (result.isError()) {
                            return result;
                        }
                    }
                } finally {
                    // Each document is closed even after an error or early return, and this
                    // happens after it has been saved.
                    operationPDFFileEntry.closePdfDocument();
                }
            }
            // The result of the last entry is returned; if no entry was updated, this is the
            // result of its processOperation call.
            if (zipWriter != null) {
                ZIPWriter writer = zipWriter;
                zipWriter = null;
                try {
                    writer.close();
                } catch (IOException e) {
                    return Result.build(Error.PDF_WRITE_ZIP, e);
                }
            }
            return result;
        } finally {
            if (zipWriter != null) {
                try {
                    // Only reached after an early return; on the normal path the writer is
                    // closed above once every entry has been added.
                    zipWriter.close();
                } catch (IOException e) {
                    // Errors here can not be handled.
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return The result of the operation.
     * @throws ResultException If anything went wrong with the processing of the operation.
     */
    @Override
    @NotNull
    public final Result process() throws ResultException {
        try {
            return processInSingleFileMode();
        } catch (IllegalArgumentException | IllegalStateException ex) {
            // Runtime argument and state errors thrown while parsing the PDF are reported as a
            // corrupted document.
            throw new ResultException(Result.build(Error.PDF_CORRUPTED_DOCUMENT, ex));
        } finally {
            // Operation data is always released, whether processing succeeds or fails.
            operationData.release();
        }
    }

    /**
     * Set whether the PDF document will be updated
     *
     * @param updatePdfDocument the flag's new value
     */
    void setUpdatePdfDocument(boolean updatePdfDocument) {
        this.updatePdfDocument = updatePdfDocument;
    }

    /**
     * Return the parameters for this operation
     *
     * @return The parameter set object
     */
    @NotNull
    public ParameterSet getParameterSet() {
        return operationData.getParameterSet();
    }

    /**
     * Retrieve the operation data of the worker
     *
     * @return The operation data
     */
    @NotNull
    public OperationData getOperationData() {
        return operationData;
    }

    /**
     * Save updated document
     *
     * @param pdfDocument The PDF document to be saved.
     * @param pdfOutputFileName Output file.
     * @return The {@link Result} object
     * @throws ResultException If an error occurred that can not be handled.
     */
    @NotNull
    private Result saveDocument(@NotNull PDFDocument pdfDocument, @NotNull File pdfOutputFileName) throws ResultException {

        // do watermark if necessary
        if (LicenseControl.demoMode()) {
            // The demo watermark goes on before the page count is read and before the save, so it
            // appears in the output.
            pdfDocument.addDemoWatermark();
        }

        operationData.setNumberOfPages(pdfDocument.getNumberOfPages());

        // The settings update the document before it is written to the target file.
        getParameterSet().getSettings().updateDocument(pdfDocument).save(pdfOutputFileName);

        if (zipWriter != null) {
            try (FileInputStream fileInputStream = new FileInputStream(pdfOutputFileName)) {
                // Reads the file back from disk, so it must have been fully saved above; the
                // archive entry is named after the source file.
                zipWriter.addFileEntry(pdfDocument.getSourceFile().getName(), fileInputStream);
            } catch (IOException ex) {
                return Result.build(Error.PDF_WRITE_ZIP, ex);
            }
        }

        return Result.SUCCESS;
    }

}
