/*
 * Extracts one kind of content from a PDF document and writes it to the operation's output file.
 * processOperation stores the toolbox extraction parameters in a field, and createExtraction picks
 * the first mode that is set, in the order images, info, words, links, text, paragraphs, and
 * builds the matching Extractor. extractContent runs that extractor, writes the result in the
 * requested format and records the format on the billing entry when one exists. Errors are
 * returned as Result values, and the operation declares a reading intention.
 */
package net.mimefen.server.worker.toolbox;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.schema.operation.ExtractionFileFormatType;
import net.mimefen.parameter.schema.operation.ExtractionType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.extraction.Extractor;
import net.mimefen.server.worker.toolbox.extraction.ImageExtractor;
import net.mimefen.server.worker.toolbox.extraction.InfoExtractor;
import net.mimefen.server.worker.toolbox.extraction.LinkExtractor;
import net.mimefen.server.worker.toolbox.extraction.ParagraphExtractor;
import net.mimefen.server.worker.toolbox.extraction.TextExtractor;
import net.mimefen.server.worker.toolbox.extraction.WordExtractor;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This class is used to extract data from PDF files.
 */
public class ExtractionOperation extends AbstractOperation {
    /**
     * Assigned on every processOperation call and read by createExtraction, so it holds the
     * current request's parameters only once processOperation has started.
     */
    private ExtractionType extractionType;

    /**
     * Creates a new operation of this type.
     *
     * @param operationData all data necessary to execute a configuration file
     */
    ExtractionOperation(@NotNull final OperationData operationData) {
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.READING;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - extracting content from PDF document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull final PDFDocument pdfDocument) {
        extractionType = getParameterSet().getToolbox().getExtraction();
        return createExtraction(pdfDocument);
    }

    @NotNull
    private Result createExtraction(@NotNull final PDFDocument pdfDocument) {
        try {
            // Only one mode is processed per request: if several are set, the earliest in this
            // chain wins and the rest are ignored.
            if (extractionType.isSetImages()) {
                return extractContent(new ImageExtractor(pdfDocument, extractionType.getImages(), debugPrefix),
                        extractionType.getImages().getFileFormat());
            } else if (extractionType.isSetInfo()) {
                // The info extractor receives the worker directory instead of mode parameters, and
                // its output format comes from the info element.
                return extractContent(new InfoExtractor(pdfDocument, getOperationData().getWorkerDirectory()),
                        extractionType.getInfo().getFileFormat()
                );
            } else if (extractionType.isSetWords()) {
                return extractContent(new WordExtractor(pdfDocument, extractionType.getWords()),
                        extractionType.getWords().getFileFormat());
            } else if (extractionType.isSetLinks()) {
                return extractContent(new LinkExtractor(pdfDocument, extractionType.getLinks()),
                        extractionType.getLinks().getFileFormat());
            } else if (extractionType.isSetText()) {
                return extractContent(new TextExtractor(pdfDocument, extractionType.getText()),
                        extractionType.getText().getFileFormat());
            } else if (extractionType.isSetParagraphs()) {
                return extractContent(new ParagraphExtractor(pdfDocument, extractionType.getParagraphs()),
                        extractionType.getParagraphs().getFileFormat());
            }
        } catch (ResultException ex) {
            // A ResultException from building or running an extractor is unwrapped into the Result
            // it carries.
            return ex.getResult();
        }
        // Reached only when none of the six extraction elements is set.
        return Result.build(Error.TOOLBOX_EXTRACTION_UNKNOWN_MODE);
    }

    @NotNull
    private Result extractContent(@NotNull final Extractor creator, @NotNull final ExtractionFileFormatType fileFormat) throws ResultException {
        try {
            // Extract document content.
            creator.extract();

            // Extraction always runs before this switch, so the conversion methods work on data
            // already collected; the format decides between writing one UTF-8 string and letting
            // the extractor build a ZIP archive at the output path.
            switch (fileFormat) {
                // Create structured XML
                case XML:
                    writeStringToFile(creator.toXml(), BillingFileFormat.XML);
                    updateBilling(BillingFileFormat.XML);
                    break;
                case JSON:
                    writeStringToFile(creator.toJson(), BillingFileFormat.JSON);
                    updateBilling(BillingFileFormat.JSON);
                    break;
                case TEXT:
                    writeStringToFile(creator.toText(), BillingFileFormat.TXT);
                    updateBilling(BillingFileFormat.TXT);
                    break;
                // Create ZIP archive
                case ZIP:
                    creator.toZip(getOperationData().getOutputFile());
                    updateBilling(BillingFileFormat.ZIP);
                    break;
                default:
                    // Any format other than the four handled ones returns an unsupported-format
                    // error after extraction has already run.
                    return Result.build(Error.TOOLBOX_EXTRACTION_UNSUPPORTED_FILE_FORMAT);
            }

        } catch (IOException ex) {
            // Any I/O failure, ZIP output included, is reported with the same write error and the
            // exception attached.
            return Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_WRITE_XML, ex);
        }

        return Result.SUCCESS;
    }

    /**
     * Writes string data to the current resulting file.
     *
     * @param content Data to write
     * @throws IOException Thrown if file can't be written.
     */
    private void writeStringToFile(@NotNull final String content, @NotNull BillingFileFormat billingFileFormat) throws IOException {
        // Write string to current result file.
        FileUtils.writeStringToFile(getOperationData().getOutputFile(), content, StandardCharsets.UTF_8);
        updateBilling(billingFileFormat);
    }

    private void updateBilling(@NotNull BillingFileFormat billingFileFormat) {
        // Billing is optional: without a billing entry the output format is simply not recorded.
        if (getOperationData().getBillingEntry() != null) {
            // Update billing
            getOperationData().getBillingEntry().setTargetFormatName(billingFileFormat);
        }
    }
}
