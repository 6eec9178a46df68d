package net.mimefen.server.worker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;

import javax.xml.transform.stream.StreamSource;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.PdfaErrorCorrectionType;
import net.mimefen.parameter.schema.operation.PdfaErrorReportType;
import net.mimefen.parameter.schema.operation.PdfaLevelType;
import net.mimefen.parameter.schema.operation.PdfaSuccessReportType;
import net.mimefen.parameter.schema.operation.PdfaType;
import net.mimefen.parameter.schema.operation.ZugferdType;
import net.mimefen.parameter.schema.operation.ZugferdVersionType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocHelper;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFMetadata;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFAAccessibleType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.pdfa.PdfaReport;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.PdfaExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;
import net.mimefen.system.file.FileCopy;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.XMLErrorHandler;
import net.mimefen.system.xml.xsd.XSDDocument;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDF/A worker, executing a PDF/A conversion
 */
public class PdfaWorker extends Worker {

    static final String DEFAULT_PDF_DOCUMENT_FILE_NAME = "document.pdf";
    static final String DEFAULT_XML_REPORT_FLE_NAME = "report.xml";

    private static final String ANALYZE_REPORT_EXTENSION = "-log.txt";

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfaWorker.class);
    @Nullable
    private FontDirectories fontDirectories = null;
    @Nullable
    private File iccPath = null;

    private PdfaType pdfaParameter;
    private int processExitCode = 0;

    @Nullable
    private File zugferdFile = null;

    /**
     * Constructor
     *
     * @param configuration     server configuration
     * @param workerData        worker data
     * @param executableMap     map of available executables (key = reference, value = executable instance)
     */
    public PdfaWorker(@NotNull Configuration configuration, @NotNull WorkerData workerData, EnumMap<ExecutableName, Executable> executableMap) {
        super(configuration, workerData, executableMap);
    }

    @Override
    public void release() {

    }

    @Override
    protected int getPageCount() {
        return PDFDocHelper.getNumberOfPages(getTargetFile());
    }

    /**
     * Sets the font directories for conversion
     *
     * @param fontDirectories font directories
     */
    public void setFontDirectories(@Nullable FontDirectories fontDirectories) {
        this.fontDirectories = fontDirectories;
    }

    /**
     * Sets the path to custom ICC profiles
     *
     * @param iccPath ICC folder path (passed to the executable to inform it where ICC profiles are located that may
     *                have been included with the execution parameters - null, if no such profiles have been added)
     */
    public void setICCPath(@Nullable File iccPath) {
        this.iccPath = iccPath;
    }

    /**
     * Combine the PDF with its report - depending on the client application request. If the ZIP mode is set,
     * pdfFile parameter will be replaced with the ZIP file. Otherwise no renaming will be conducted.
     *
     * @param reportFile XML report file
     * @param pdfFile    PDF file
     * @return true on success
     */
    private boolean combinePDFWithReport(File reportFile, File pdfFile) {

        PdfaSuccessReportType pdfaSuccessReportType = pdfaParameter.getConvert().getSuccessReport();

        try {
            switch (pdfaSuccessReportType) {
                case ZIP:
                    // set billing
                    if (getBillingEntry() != null) {
                        getBillingEntry().setTargetFormatName(BillingFileFormat.ZIP);
                    }

                    // create the ZIP file
                    File zipFileName = new File(FileHelper.changeFileExtension(pdfFile.getCanonicalPath(), ".zip"));
                    try (ZIPWriter zipWriter = new ZIPWriter(zipFileName)) {
                        zipWriter.addFileEntry(DEFAULT_PDF_DOCUMENT_FILE_NAME, pdfFile);
                        zipWriter.addFileEntry(DEFAULT_XML_REPORT_FLE_NAME, reportFile);
                    }
                    // check existence of the newly created ZIP file
                    if (!zipFileName.exists()) {
                        return false;
                    }
                    // remove old PDF file, the java File implementation will NOT rename a file if a file with the
                    // same name already exists
                    if (pdfFile.exists() && !pdfFile.delete()) {
                        return false;
                    }
                    // rename the new ZIP file to PDF filename
                    return zipFileName.renameTo(pdfFile);

                case LINKED:
                    // set billing
                    if (getBillingEntry() != null) {
                        getBillingEntry().setTargetFormatName(BillingFileFormat.PDF_XML);
                    }
                    // LINKED copies the report onto the target path, with the final argument
                    // passed as true.
                    return FileCopy.copy(reportFile, pdfFile, true);

                case NONE:
                default:
                    // do nothing
            }
            // NONE and unknown modes return false. process() only calls this method when the mode
            // is not NONE, so this path is not taken there.
            return false;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Get the level integer value from the given PDF/A level (parameter)
     * @param pdfaLevelType PDF/A level type
     * @return PDF/A level - numerical value
     */
    private int getLevel(PdfaLevelType pdfaLevelType) {
        // Takes the level number from the first character of the level value, so a value such as
        // "3b" gives 3. A value that does not start with a digit throws NumberFormatException.
        return Integer.parseInt(pdfaLevelType.value().substring(0, 1));
    }

    private Result addZUGFeRD(File file, PdfaExecutableParameter pdfaExecutableParameter) throws IOException {

        int level = getLevel(pdfaParameter.getConvert().getLevel());

        // reject if level lower than 3
        if (level < 3) {
            return Result.build(Error.PDFA_INVALID_LEVEL_FOR_ZUGFERD);
        }

        ZugferdType zugferdType = pdfaParameter.getConvert().getZugferd();

        byte[] zugferdFileData;
        try {
            zugferdFileData = ParameterSetHelper.getFileData(zugferdType.getXmlFile(), parameterSet.getHttpOptions())
                    .toByte();
        } catch (ResultException ex) {
            return ex.getResult();
        }
        // check the parameter file
        try {
            // Checks only that the data is well-formed XML; the schema check against the chosen
            // version follows later.
            XMLHelper.parseXml(IOUtils.toString(zugferdFileData, StandardCharsets.UTF_8.toString()), new XMLErrorHandler());
        } catch (ResultException ex) {
            return Result.build(Error.PDFA_ZUGFERD_INVALID_XML_FILE, ex);
        }

        // choose correct XSD file for the corresponding ZUGFeRD version
        XSDDocument xsdDocument = XSDDocument.ZUGFERD10;
        ZugferdVersionType zugferdVersionType = zugferdType.getXmlFile().getVersion();
        switch (zugferdVersionType) {
            case V_20_MINIMUM:
            case V_20_BASIC_WL:
                xsdDocument = XSDDocument.ZUGFERD20_BASIC_WL_MINIMUM;
                break;
            case V_20_BASIC:
            case V_20_EN_16931:
                xsdDocument = XSDDocument.ZUGFERD20_BASIC_EN16931;
                break;
            case V_20_EXTENDED:
                xsdDocument = XSDDocument.ZUGFERD20_EXTENDED;
                break;
            case V_21_MINIMUM:
                xsdDocument = XSDDocument.ZUGFERD21_MINIMUM;
                break;
            case V_21_BASIC_WL:
                xsdDocument = XSDDocument.ZUGFERD21_BASIC_WL;
                break;
            case V_21_BASIC:
                xsdDocument = XSDDocument.ZUGFERD21_BASIC;
                break;
            case V_21_EN_16931:
                xsdDocument = XSDDocument.ZUGFERD21_EN16931;
                break;
            case V_21_EXTENDED:
                xsdDocument = XSDDocument.ZUGFERD21_EXTENDED;
                break;
            case V_21_X_RECHNUNG:
                xsdDocument = XSDDocument.ZUGFERD21_XRECHNUNG;
                break;
            case V_22_MINIMUM:
                xsdDocument = XSDDocument.ZUGFERD22_MINIMUM;
                break;
            case V_22_BASIC_WL:
                xsdDocument = XSDDocument.ZUGFERD22_BASIC_WL;
                break;
            case V_22_BASIC:
                xsdDocument = XSDDocument.ZUGFERD22_BASIC;
                break;
            case V_22_EN_16931:
                xsdDocument = XSDDocument.ZUGFERD22_EN16931;
                break;
            case V_22_EXTENDED:
                xsdDocument = XSDDocument.ZUGFERD22_EXTENDED;
                break;
            case V_22_X_RECHNUNG:
                xsdDocument = XSDDocument.ZUGFERD22_XRECHNUNG;
                break;
            default:
                break;
        }

        pdfaExecutableParameter.setZugferdVersion(zugferdVersionType);

        // check contents of the given file
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(zugferdFileData)) {
            Result result = getConfiguration().getXsdManager().validate(xsdDocument,
                    new StreamSource(byteArrayInputStream));

            if (result.isError()) {
                return Result.build(Error.PDFA_ZUGFERD_SCHEMA_VALIDATION_ERROR).addMessage(result.getMessage());
            }
        }

        // copy the given file data to the worker directory so that the process executable
        // will be able to access this file
        FileUtils.writeByteArrayToFile(file, zugferdFileData);

        pdfaExecutableParameter.setZugferdFile(file);

        return Result.SUCCESS;
    }

    /**
     * Executes the conversion
     *
     * @param disableCorruptionDetection disable corruption detection
     * @param executable                 Executable instance
     * @param useZugferdXmlFile          flag indicating if a ZUGFeRD file needs to be added or not
     * @param analyzeMode                execute PDF/A analyze instead of conversion
     * @return result
     * @throws ResultException execution error
     * @throws InterruptedException    if the current thread was interrupted while waiting
     * @throws IOException if execution failed
     */
    private Result executeConversion(boolean disableCorruptionDetection, Executable executable, boolean useZugferdXmlFile,
                                     boolean analyzeMode) throws InterruptedException, ResultException, IOException {

        PdfaExecutableParameter pdfaExecutableParameter = new PdfaExecutableParameter(getJobId(), parameterSet,
                fontDirectories);

        // set corruption detection disabled
        if (disableCorruptionDetection) {
            pdfaExecutableParameter.disableCorruptionDetection();
        }

        if (useZugferdXmlFile) {
            // create the destination
            zugferdFile = getWorkerDirectory().createTempFile();
            Result result = addZUGFeRD(zugferdFile, pdfaExecutableParameter);

            if (result.isError()) {
                return result;
            }
        }

        pdfaExecutableParameter.setFiles(getSourceFile(), getTargetFile());

        // check necessary access level for editing the document
        if (!analyzeMode) {
            try {
                try (PDFDocument document = new PDFDocument(getSourceFile(), parameterSet.getPasswords())) {
                    // Check settings
                    Result result = parameterSet.getSettings().checkExecutionValidity(document,
                            Settings.Intention.EDITING_CONTENT);

                    // Work with document
                    if (result.isError()) {
                        return result;
                    }
                }
            } catch (ResultException e) {
                // continue - place this code in a try-catch block because the document may only be readable
                // if the password is known
            }
        }

        // Both the watermark and the auto-tagging below change the source file in place before the
        // executable reads it. They are skipped in analyze mode so that an analysis sees the
        // document unchanged.
        if (!analyzeMode && LicenseControl.demoMode()) {
            PDFDocHelper.addDemoWatermark(getSourceFile(), new PDFPassword(), parameterSet.getSettings());
        }

        // Auto-tagging
        if (!analyzeMode && pdfaParameter.getConvert().isAutoTagging()
                && PDFAAccessibleType.isAccessible(pdfaParameter.getConvert().getLevel())) {
            PDFDocHelper.tagDocument(getSourceFile(), parameterSet.getPasswords(), parameterSet.getSettings());
        }

        // ICC
        if (iccPath != null) {
            pdfaExecutableParameter.setICCPath(iccPath);
        }

        executableProcess = ExecutableProcessFactory.getProcess(executable, pdfaExecutableParameter);

        // execute
        Result result = ExecutableProcessExecutor.execute(executableProcess);
        // Kept in a field because process() passes it into the report and writes it to the log
        // after the run.
        processExitCode = executableProcess.getExitCode();
        return result;
    }

    /**
     * Executes the error correction for PDF/A conversion
     *
     * @return true on success
     */
    private boolean executeErrorCorrection() {
        // Correction needs a convert operation with error correction explicitly set and enabled;
        // otherwise nothing is tried.
        if (!parameterSet.getPdfa().isSetConvert()) {
            return false;
        }
        if (!parameterSet.getPdfa().getConvert().isSetErrorCorrection()) {
            return false;
        }
        PdfaErrorCorrectionType errorCorrection = parameterSet.getPdfa().getConvert().getErrorCorrection();
        if (errorCorrection.isSetEnabled() && errorCorrection.isEnabled()) {
            try {
                // The document is re-read and saved back over the source file. Any exception
                // during this counts as a failed recovery, and no retry follows.
                try (PDFDocument pdfDocument = new PDFDocument(getSourceFile(), parameterSet.getPasswords())) {
                    // Inform user about possible document corruption & recovery
                    PDFMetadata pdfMetadata = new PDFMetadata(pdfDocument.getDocument(), null);
                    pdfMetadata.addHistory("recovered", "Recovered PDF document - The input document is corrupt.",
                            getConfiguration().getServerNameAndVersion() + " (https://www.docserver.example)");
                    // The history entry is added to the metadata and must be written by update()
                    // before the document is saved.
                    pdfMetadata.update();

                    parameterSet.getSettings().updateDocument(pdfDocument).save(getSourceFile());
                    return true;
                }
            } catch (Exception ignored) {
                // recovery failed
            }
        }
        return false;
    }

    /**
     * Run conversion
     */
    @Override
    @NotNull
    protected Result process() {
        File reportFile = null;
        // Returns early if the worker is already shutting down, so no files are created.
        if (isEnding()) {
            return Result.build(Error.THREAD_IS_TERMINATING);
        }
        try {
            pdfaParameter = parameterSet.getPdfa();

            /* Get options */
            // get the current operation (analyze or convert), at least one of them must be set
            boolean analyzeMode;
            // Analyze takes priority when both analyze and convert are set.
            if (pdfaParameter.isSetAnalyze()) {
                analyzeMode = true;
            } else if (pdfaParameter.isSetConvert()) {
                analyzeMode = false;
            } else {
                return Result.build(Error.PDFA_UNKNOWN_OPERATION);
            }
            // A ZUGFeRD file is only embedded during conversion, never during analysis.
            boolean useZugferdXmlFile = !analyzeMode && pdfaParameter.getConvert().isSetZugferd();
            // get PDF/A-exec
            Executable executable = getExecutable(ExecutableName.PDFTOOLS);
            if (executable == null) {
                return Result.build(Error.INTERNAL_ERROR);
            }

            /* Execute conversion */
            // Report output name / path
            reportFile = new File(getWorkerDirectory().getDirectory().getParent(),
                    FilenameUtils.removeExtension(getTargetFile().getName()) + ANALYZE_REPORT_EXTENSION);
            // Convert
            Result result = executeConversion(false, executable, useZugferdXmlFile, analyzeMode);
            // A failed conversion gets one more attempt only if error correction actually rewrote
            // the source file. The retry disables corruption detection and always runs in
            // conversion mode, so it cannot loop.
            if (!analyzeMode && result.isError() && executeErrorCorrection()) {
                // Convert again after recovery
                result = executeConversion(true, executable, useZugferdXmlFile, false);
            }

            /* Process report */
            PdfaReport pdfaReport = new PdfaReport(result, reportFile, processExitCode);
            // The report is always written, whatever the result, because both the error handling
            // and the success report modes below read it.
            pdfaReport.saveAsXML(reportFile);
            // A ZUGFeRD error in the report overrides the conversion result.
            if (useZugferdXmlFile && pdfaReport.isZugferdError()) {
                return Result.build(Error.PDFA_ZUGFERD_UNABLE_TO_STORE_XML_FILE);
            }
            if (result.isError()) {
                // process error
                if (!analyzeMode) {
                    PdfaErrorReportType pdfaErrorReportType = pdfaParameter.getConvert().getErrorReport();
                    switch (pdfaErrorReportType) {
                        case FILE:
                            // overwrite the target PDF with the content of the PDF/A report
                            pdfaReport.saveAsXML(getTargetFile());

                            // set billing
                            if (getBillingEntry() != null) {
                                getBillingEntry().setTargetFormatName(BillingFileFormat.XML);
                            }
                            result = Result.SUCCESS;
                            break;
                        case MESSAGE:
                            // A new error result is built with the same error, carrying the full
                            // XML report as its message.
                            result = Result.build(result.getError()).addMessage(pdfaReport.getXML(), false);
                            break;
                        default:
                            // In every other mode the original error is kept and the report's
                            // error messages are appended to it.
                            result.addMessage(pdfaReport.getErrorMessages());
                            break;
                    }
                }
                LOGGER.info("Job {} - PDF/A converter returned with exit code {}", getJobId(), processExitCode);
            } else {
                // process success / success report
                PdfaSuccessReportType pdfaSuccessReportType = pdfaParameter.isSetConvert() ?
                        pdfaParameter.getConvert().getSuccessReport() :
                        PdfaSuccessReportType.NONE;

                // combine target PDF file with its report
                if (!pdfaSuccessReportType.equals(PdfaSuccessReportType.NONE)) {
                    if (!combinePDFWithReport(reportFile, getTargetFile())) {
                        return Result.build(Error.PDFA_REPORT_ACCESS_ERROR);
                    }
                }
            }

            // If analyze report
            if (analyzeMode) {
                // In analyze mode the report becomes the job output instead of the PDF.
                result = processReport(result, reportFile);
            }
            return result;
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException ex) {
            return Result.build(Error.UNKNOWN_EXCEPTION, ex);
        } catch (InterruptedException ex) {
            return Result.build(Error.THREAD_IS_TERMINATING, ex);
        } finally {
            // A report that was renamed onto the target no longer exists here, so removeFile
            // leaves it alone.
            removeFile(reportFile);
            removeFile(zugferdFile);
        }
    }

    /**
     * Processing PDF/A report
     *
     * @param currentError current result
     * @param reportFile   report file
     * @return result
     */
    private Result processReport(Result currentError, File reportFile) {
        // set billing
        if (getBillingEntry() != null) {
            getBillingEntry().setTargetFormatName(BillingFileFormat.XML);
        }
        // Rename report name
        File pdfFile = getTargetFile();
        // If no report exists, the incoming result is returned unchanged.
        if (reportFile == null || !reportFile.exists()) {
            return currentError;
        }
        // The target must be removed first because renameTo does not overwrite an existing file.
        removeFile(pdfFile);
        if (!reportFile.renameTo(pdfFile)) {
            // If the rename fails, the report is deleted and the job reports the original result,
            // not success.
            removeFile(reportFile);
            return currentError;
        }
        return Result.SUCCESS;
    }

    /**
     * Removes the given file
     *
     * @param file file, may be null
     */
    private void removeFile(@Nullable File file) {
        // A null or missing file is accepted, since process() calls this for files that may never
        // have been created.
        if (file == null || !file.exists()) {
            return;
        }

        FileUtils.deleteQuietly(file);
    }
}
