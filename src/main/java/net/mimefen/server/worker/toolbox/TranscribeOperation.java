package net.mimefen.server.worker.toolbox;

import java.io.File;
import java.io.IOException;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.schema.operation.HtmlTranscribeType;
import net.mimefen.parameter.schema.operation.SvgFormatType;
import net.mimefen.parameter.schema.operation.SvgGraphicsStateModeType;
import net.mimefen.parameter.schema.operation.SvgPathDrawModeType;
import net.mimefen.parameter.schema.operation.TranscribeErrorReportType;
import net.mimefen.parameter.schema.operation.TranscribeSuccessReportType;
import net.mimefen.parameter.schema.operation.TranscribeType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.converter.html.HtmlDocumentConverter;
import net.mimefen.server.worker.toolbox.converter.html.converter.options.HtmlOptions;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ReportException;
import net.mimefen.server.worker.toolbox.converter.toolkit.report.ReportState;
import net.mimefen.server.worker.toolbox.transcribe.TranscribeReport;
import net.mimefen.system.PageRange;
import net.mimefen.system.report.ReportOutput;

import org.jetbrains.annotations.NotNull;

/**
 * Transcribes a PDF into another format, currently only HTML. It writes the transcription and any
 * requested report next to the operation's output file and never modifies the source document.
 */
public class TranscribeOperation extends AbstractOperation {

    /**
     * FileExtension for reports from transcribing within ZIP archives or linked reports
     */
    private static final String TEMP_REPORT_FILE_EXTENSION = "_report.xml";

    /**
     * FileName for transcribed PDF within ZIP archives
     */
    private static final String PDF_FILE_NAME = "document.pdf";

    /**
     * FileName for reports within linked or ZIP reports.
     */
    private static final String REPORT_FILE_NAME = "report.xml";

    /**
     * {@inheritDoc}
     *
     * @param operationData input data object for this operation
     */
    TranscribeOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    /**
     * {@inheritDoc}
     *
     * @return Intention.READING
     */
    @NotNull
    @Override
    public Settings.Intention determineIntention() {
        // READING fits because the document is only read here, matching
        // setUpdatePdfDocument(false) in processOperation.
        return Settings.Intention.READING;
    }

    /**
     * {@inheritDoc}
     *
     * @param isStart boolean, true if this operation has just started
     * @param jobId   job number this operation is invoked in (should not count operations, but complete jobs)
     */
    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - scaling pages of a PDF document", jobId);
        }
    }
    /**
     * Handles Transcribe reports, including adding them to the results.
     *
     * @param currentResult      Current result struct (result of transcribe operation)
     * @param report             Report object provided by transcribing operation
     * @param errorReportType    Configuration value ERROR_REPORT of request parameters
     * @param successReportType  Configuration value SUCCESS_REPORT of request parameters
     *
     * @return Updated result struct with modified result parameters.
     */
    @NotNull
    public Result handleReport(@NotNull Result currentResult, @NotNull ReportOutput<?, ?> report,
                               @NotNull TranscribeErrorReportType errorReportType,
                               @NotNull TranscribeSuccessReportType successReportType) {
        Result result = currentResult;
        try {
            // An error result is either replaced or enriched depending on the error report mode. A
            // success result is left unchanged, and only the report packaging differs.
            if (currentResult.isError()) {
                switch (errorReportType) {
                    case FILE:
                        // Save report as file
                        report.saveToXMLFile(getOperationData().getOutputFile());
                        // Once the report is written as the output file, the error is reported as
                        // SUCCESS, so the caller receives the report file instead of a failure.
                        result = Result.SUCCESS;
                        break;
                    case MESSAGE:
                        // Add report as message
                        result = Result.build(result.getError()).addMessage(report.toXML(), false);
                        break;
                    default:
                        // Add report as message (non-XML)
                        result.addMessage(report.toMessageString());
                        break;
                }
            } else {
                // Generate ZIP or linked report if requested
                File pdfFile = getOperationData().getOutputFile();
                switch (successReportType) {
                    case ZIP:
                        // ZIP mode bundles the output as document.pdf together with report.xml,
                        // and the temporary report file takes the "_report.xml" suffix.
                        report.createReportZIP(pdfFile, TEMP_REPORT_FILE_EXTENSION, PDF_FILE_NAME, REPORT_FILE_NAME);
                        break;
                    case LINKED:
                        report.createLinkedReport(pdfFile, TEMP_REPORT_FILE_EXTENSION);
                        break;
                    default:
                        break;
                }
            }
        } catch (ResultException ex) {
            // Abort this method and return the result carried by the exception
            return ex.getResult();
        } catch (IOException ex) {
            // A report I/O failure replaces whatever result was computed before, including
            // SUCCESS.
            result = Result.build(net.mimefen.result.Error.TOOLBOX_TRANSCRIBE_REPORT_ERROR, ex);
        }

        return result;
    }

    @NotNull
    private Result transcribeHtml(@NotNull PDFDocument pdfDocument, @NotNull TranscribeType parameters) {
        // Starts as SUCCESS and changes only when the converter throws ReportException. Either way
        // a report is built, so handleReport always receives one.
        Result result = Result.SUCCESS;
        HtmlTranscribeType htmlTranscribeType = parameters.getHtml();
        TranscribeReport report;
        try {
            // Set billing format name
            if (getOperationData().getBillingEntry() != null) {
                getOperationData().getBillingEntry().setTargetFormatName(BillingFileFormat.HTML);
            }

            // Set HTML options
            HtmlOptions options = new HtmlOptions(getOperationData().getOutputFile())
                    .setConvertedPages(pdfDocument.getPageTree().selectPDPagesByPageRange(
                            new PageRange(htmlTranscribeType.getPages())))
                    .setCompressSVGPaths((htmlTranscribeType.isSetSvgFormat() ? htmlTranscribeType.getSvgFormat() :
                            new SvgFormatType()).getPathDrawMode().equals(SvgPathDrawModeType.COMPACT))
                    .setCentralizeSVGGraphics((htmlTranscribeType.isSetSvgFormat() ? htmlTranscribeType.getSvgFormat() :
                            new SvgFormatType()).getGraphicsStateMode().equals(SvgGraphicsStateModeType.CENTRALIZE))
                    .setOutputResolution(Math.max(1, htmlTranscribeType.getDpi()))
                    .flags()
                        .setDrawAnnotation(true)
                    .styles()
                        .setDecimalPrecision((htmlTranscribeType.isSetSvgFormat() ? htmlTranscribeType.getSvgFormat() :
                                new SvgFormatType()).getDecimalPrecision());

            // Set failure sensitivity
            ReportState reportState = ReportState.ERROR;
            // Any failure level other than WARNING or MISSING_CONTENT keeps the ERROR default.
            switch (parameters.getFailureLevel()) {
                case WARNING:
                    reportState = ReportState.WARNING;
                    break;
                case MISSING_CONTENT:
                    reportState = ReportState.MISSING_CONTENT;
                    break;
            }
            options.getReport()
                    .setFailureState(reportState);

            // Transcribe document
            try (HtmlDocumentConverter documentConverter =
                    new HtmlDocumentConverter(pdfDocument.getDocument(), options)) {
                // The try-with-resources closes the converter even when start() throws. The
                // ReportException is then caught below with the converter already closed.
                documentConverter.start();
            }

            // Create report
            report = new TranscribeReport(options.getReport(), getOperationData());
        } catch (ReportException ex) {
            // Create report by report from exception
            report = new TranscribeReport(ex.getReport(), getOperationData());
            // Add general transcribe error message
            result = Result.build(net.mimefen.result.Error.TOOLBOX_TRANSCRIBE_ERROR);
        }

        // The error and success report modes from the request decide the final Result and the
        // files produced.
        return handleReport(result, report, parameters.getErrorReport(), parameters.getSuccessReport());
    }

    @Override
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        // Get parameters
        TranscribeType parameters = this.getParameterSet().getToolbox().getTranscribe();
        // The abort flag is always set before any transcription work begins, whatever its outcome.
        getOperationData().setAbort(true);

        // The source PDF document itself is not updated by this operation
        setUpdatePdfDocument(false);

        // Perform HTML transcription (SUCCESS if active, INVALID_MODE otherwise)
        if (parameters.isSetHtml()) {
            return transcribeHtml(pdfDocument, parameters);
        }

        // Reached only when no HTML block is given, because HTML is the only transcription mode
        // handled here.
        return Result.build(net.mimefen.result.Error.TOOLBOX_TRANSCRIBE_INVALID_MODE);
    }

}
