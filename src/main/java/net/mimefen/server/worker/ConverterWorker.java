/*
 * Converts one job's source file into the target PDF. process() detects the file type and copies
 * PDF input straight through. It may then rewrite the source in place (XSLT transform or message
 * unpacking) and detect the type again. selectConverterAndProcess then routes to an image,
 * mail/HTML, text, Office/SharePoint bridge or OutsideIn converter, and each final converter
 * writes the target file. Instance fields carry state between these steps: the detected type, plus
 * the removePages flag and attachment list read by PDF post-processing. The signal file and bridge
 * flag let release() signal a running Office Bridge process. A static map of fair locks serialises
 * single-threaded Office applications across workers.
 */
package net.mimefen.server.worker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.pdf.PDFDocHelper;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFAAccessibleType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.FileTypeDetector;
import net.mimefen.server.worker.converter.FileTypeDetectorResult;
import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.server.worker.converter.FileTypeGroup;
import net.mimefen.server.worker.converter.FileTypeMapper;
import net.mimefen.server.worker.converter.bridges.Bridge;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeApplication;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeBridgeSettings;
import net.mimefen.server.worker.converter.bridges.sharepoint.SharePointConverter;
import net.mimefen.server.worker.converter.bridges.sharepoint.SharePointSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineConverter;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.data.SiteEntry;
import net.mimefen.server.worker.converter.bridges.sharepointonline.parameter.SharePointOnlineBridgeParameter;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.html.SVGProcessor;
import net.mimefen.server.worker.converter.http.HTTPResponse;
import net.mimefen.server.worker.converter.image.ImageConverter;
import net.mimefen.server.worker.converter.image.ImageType;
import net.mimefen.server.worker.converter.mail.MailConverter;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.message.tnef.TNEFMessage;
import net.mimefen.server.worker.converter.outsidein.ExportStatusCode;
import net.mimefen.server.worker.converter.text.TextConverter;
import net.mimefen.server.worker.converter.transformation.XSLTTransformer;
import net.mimefen.server.worker.converter.vobjects.VObjectsConverter;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.PageRange;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.ConverterExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.OfficeBridgeExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;
import net.mimefen.system.configuration.templates.TemplateFile;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.detector.TextFileDetector;
import net.mimefen.system.file.FileCopy;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.fonts.FontDirectories;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converter worker thread
 */
public class ConverterWorker extends Worker {

    /**
     * Locks for office
     */
    private static final Map<OfficeApplication, ReentrantLock> officeLocks = new HashMap<OfficeApplication, ReentrantLock>() {{
        // Each lock is created fair, so threads waiting for a single-threaded Office application
        // get it in arrival order. The map is static, so every ConverterWorker shares these locks.
        // Only these four applications have a lock; processOfficeBridge returns a lock error for
        // any other single-threaded application.
        put(OfficeApplication.WORD, new ReentrantLock(true));
        put(OfficeApplication.EXCEL, new ReentrantLock(true));
        put(OfficeApplication.POWERPOINT, new ReentrantLock(true));
        put(OfficeApplication.VISIO, new ReentrantLock(true));
    }};

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConverterWorker.class);

    /**
     * Attachments for PDF
     */
    private final List<PDFAttachment> pdfAttachmentList = new ArrayList<>();
    /**
     * Flag set after office bridge is called
     */
    private boolean officeBridgeIsExecuted = false;
    /**
     * Font directories
     */
    @Nullable
    private FontDirectories fontDirectories = null;
    /**
     * Remove pages
     */
    private boolean removePages = false;
    /**
     * Detected file type
     */
    private FileTypeEntry fileTypeEntry = FileTypeMapper.UNKNOWN;
    /**
     * Signal file for the bridge
     */
    private File signalFile = null;

    /**
     * Converter parameter
     */
    private ConverterType converterParameter;

    /**
     * Chromium manager
     */
    private ChromiumManager chromiumManager;

    /**
     * Only passes the configuration, job data and executable map to Worker. Font directories and
     * the Chromium manager are set afterwards through the setters and stay null otherwise.
     */
    public ConverterWorker(@NotNull Configuration configuration, @NotNull WorkerData data,
                           EnumMap<ExecutableName, Executable> executableMap) {
        super(configuration, data, executableMap);
    }

    /**
     * Set font directories to use, set to null to disable manual font directories
     *
     * @param fontDirectories Font directories to use
     */
    public void setFontDirectories(@Nullable FontDirectories fontDirectories) {
        // A null value makes processOutsideIn log that no default fallback font exists, and is
        // passed on as is to the OutsideIn parameter.
        this.fontDirectories = fontDirectories;
    }

    /**
     * Set the chromium manager
     *
     * @param chromiumManager the chromium manager to set
     */
    public void setChromiumManager(ChromiumManager chromiumManager) {
        // Left null, every Chromium-based path is skipped: text files fall through to OutsideIn or
        // a bridge, and mail or HTML input fails with CONVERTER_EXTERNAL_CONVERTER_NOT_AVAILABLE.
        this.chromiumManager = chromiumManager;
    }

    /**
     * Shortcut for availability check
     *
     * @return true if available
     */
    private boolean useChromiumManager() {
        // Needs both a non-null manager and its availability, so a configured but unavailable
        // Chromium is treated like none.
        return chromiumManager != null && chromiumManager.isAvailable();
    }

    /**
     * Get the page count of the target file
     *
     * @return page count
     */
    @Override
    protected int getPageCount() {
        // Counts the pages of the produced target PDF, not of the source.
        return PDFDocHelper.getNumberOfPages(getTargetFile());
    }

    /**
     * Process FI Service, detect file type
     *
     * @return Result code
     */
    private Result processFI() {
        // Detection stores its outcome in the fileTypeEntry field rather than returning it;
        // callers read the field after a successful result.
        FileTypeDetector fileTypeDetector = getConfiguration().getFileTypeDetector();

        // Return the type via the source extension
        String sourceExtension = parameterSet.getSourceExtension();
        // A non-empty source extension lets the mapper decide without running the detector. The
        // lookup uses the converter parameter's file extension, and if the mapper knows no type
        // for it, detection falls through to the detector below.
        if (!sourceExtension.isEmpty()) {
            FileTypeEntry fileTypeEntry = getConfiguration().getFileTypeMapper().findFileType(parameterSet.getConverter().
                    getFileExtension());
            if (fileTypeEntry != null) {
                this.fileTypeEntry = fileTypeEntry;
                return Result.SUCCESS;
            }
        }

        FileTypeDetectorResult fileTypeDetectorResult;
        try {
            // The detector reports failures as a ResultException. Its result, whose exit code is
            // logged, is returned unchanged, and fileTypeEntry keeps its previous value.
            fileTypeDetectorResult = fileTypeDetector.detect(getJobId(), getSourceFile(), parameterSet);
        } catch (ResultException ex) {
            LOGGER.info("Job {} - OutsideIn FI returned with exit code {}", getJobId(),
                    ex.getResult().getExitCode());
            return ex.getResult();
        }
        fileTypeEntry = fileTypeDetectorResult.getFileTypeEntry();
        return Result.SUCCESS;
    }

    /**
     * Detect the text file format
     */
    private boolean detectTextFileFormat(ConverterExecutableParameter converterExecutableParameter) {
        // Inspects the source file for a text charset. On success the charset's OutsideIn
        // identifier is added as text properties to the same parameter object that
        // processOutsideIn reuses, so its next run treats the input as text. Returns false, with
        // the parameter untouched, when no charset is found.
        TextFileDetector textFileDetector = new TextFileDetector(getSourceFile());
        if (!textFileDetector.detectCharset()) {
            return false;
        }

        // Add properties
        converterExecutableParameter.addPropertiesForText(textFileDetector.getDetectorCharset().getOutsideIn());
        return true;
    }

    /**
     * Process the OutsideIn converter
     *
     * @return Result code
     */
    private Result processOutsideIn() {
        // Returns INTERNAL_ERROR when no converter executable is configured, before any parameter
        // is built.
        Executable executable = getExecutable(ExecutableName.CONVERTER);

        if (executable == null) {
            return Result.build(Error.INTERNAL_ERROR);
        }

        ConverterExecutableParameter converterExecutableParameter = new ConverterExecutableParameter(getJobId(),
                parameterSet, getWorkerDirectory().getDirectory(), fontDirectories);

        converterExecutableParameter.setFiles(getSourceFile(), getTargetFile());
        // Properties are initialised once here, so the text properties added by
        // detectTextFileFormat come on top of them for a retry.
        converterExecutableParameter.initProperties();

        if (fontDirectories == null || StringUtils.isEmpty(fontDirectories.getDefaultFont())) {
            LOGGER.warn("No default fallback font available");
        }

        // The loop runs the converter at most twice. loopCount reaches 1 on entry and is raised
        // again, ending the loop, unless the result is CONVERTER_UNSUPPORTED_FORMAT and a text
        // charset is detected. Example: the first run is unsupported and a charset is found, so
        // loopCount stays 1 and the converter reruns with text properties. On that second run
        // loopCount becomes 2 and the loop ends whatever the result.
        int loopCount = 0;
        Result result;
        try {
            do {
                // Checked before each run, so a terminating worker does not start another
                // converter process.
                if (isEnding()) {
                    return Result.build(Error.THREAD_IS_TERMINATING);
                }

                // Increase loop counter
                loopCount++;

                // Start execution
                executableProcess = ExecutableProcessFactory.getProcess(executable, converterExecutableParameter);
                // The process is kept in the inherited executableProcess field, which
                // writeSignalFile also reads.
                result = ExecutableProcessExecutor.execute(executableProcess);

                // remove existing pages
                removePages = converterExecutableParameter.isRemovePages();
                // removePages is read from the parameter after each run, so the value from the
                // last run is the one used for post-processing.
                if (result.equalsError(Error.CONVERTER_UNSUPPORTED_FORMAT)) {
                    if (!detectTextFileFormat(converterExecutableParameter)) {
                        loopCount++;
                    }
                } else {
                    loopCount++;
                }
            } while (loopCount <= 1);

            // On failure the detailed exit code held by the parameter is turned into text,
            // appended to the result's messages and logged.
            if (result.isError()) {
                ExportStatusCode exportStatusCode = new ExportStatusCode(converterExecutableParameter.getDetailedExitCode());
                result.addMessage(exportStatusCode.getCodeText());
                LOGGER.info("Job {} - OutsideIn returned with exit code {} ({})", getJobId(),
                        converterExecutableParameter.getDetailedExitCode(),
                        exportStatusCode.getCodeText());
            }

            // Tagging runs only after a successful conversion, and only when PDF/A conversion is
            // requested at a level that PDFAAccessibleType reports as accessible. It works on the
            // target file using the job's passwords and settings.
            if (!result.isError() && parameterSet.getConverter().isSetPdfa() && parameterSet.getConverter().getPdfa().isSetConvert()
                    && PDFAAccessibleType.isAccessible(parameterSet.getConverter().getPdfa().getConvert().getLevel())) {
                PDFDocHelper.tagDocument(getTargetFile(), parameterSet.getPasswords(), parameterSet.getSettings());
            }

            return result;
        } catch (ResultException ex) {
            // A ResultException from the run or the tagging becomes the result. An interrupt is
            // reported as THREAD_IS_TERMINATING with the cause attached.
            return ex.getResult();
        } catch (InterruptedException ex) {
            return Result.build(Error.THREAD_IS_TERMINATING, ex);
        }
    }

    /**
     * Post processing for the converted PDF:
     * Embed the attachments
     * Remove pages
     *
     * @return Result
     */
    private Result processPDFAfterConversion() {
        boolean savePdf = false;
        String pages = converterParameter.getPages();
        // With neither a page selection nor attachments there is nothing to change, so the target
        // PDF is not opened.
        if (StringUtils.isEmpty(pages) && pdfAttachmentList.isEmpty()) {
            return Result.SUCCESS;
        }
        try {
            // The target is opened and closed by try-with-resources, and is saved back to the same
            // file before closing.
            try (PDFDocument pdfDocument = new PDFDocument(getTargetFile())) {
                if (!pages.isEmpty()) {
                    // The page tree is reduced to the pages the range string selects. This runs
                    // whenever the string is non-empty, whatever removePages says.
                    PageRange pageRange = new PageRange();
                    pageRange.setRange(pages);
                    pdfDocument.getPageTree().reduceToSelection(pageRange);
                    savePdf = true;
                }
                if (!pdfAttachmentList.isEmpty()) {
                    // Attachments that were handed to the XSLT transformer through
                    // pdfAttachmentList are embedded, and convertAttachmentLinks is applied
                    // afterwards.
                    pdfDocument.addAttachments(pdfAttachmentList);
                    pdfDocument.convertAttachmentLinks();
                    savePdf = true;
                }
                // Saves only when something changed. The job settings are applied to the document
                // before it overwrites the target file.
                if (savePdf) {
                    parameterSet.getSettings().updateDocument(pdfDocument).save(getTargetFile());
                }
                return Result.SUCCESS;
            }
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Find error text to show via Office Bridge
     *
     * @return Error message
     */
    private String processBridgeGetErrorMessage(String errorStream) {
        // Find message
        String message = "";
        // Both patterns take the shortest text between the opening bracket after the keyword and
        // the next closing bracket, case-insensitively, and only the first match counts. Example:
        // "Message[File locked] OLECode[42]" yields "Unable to convert document via Office Bridge:
        // File locked (OLE code: 42)". Without an OLECode entry the parenthesis is left out;
        // without a Message entry the text ends after the colon.
        Pattern pattern = Pattern.compile("Message\\[(.+?)]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(errorStream);
        if (matcher.find() && matcher.groupCount() >= 1) {
            message = matcher.group(1);
        }

        // Find OLE code
        String OLECode = "";
        pattern = Pattern.compile("OLECode\\[(.+?)]", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(errorStream);
        if (matcher.find() && matcher.groupCount() >= 1) {
            OLECode = matcher.group(1);
        }

        return "Unable to convert document via Office Bridge: " + message + (!OLECode.isEmpty()
                ? " (OLE code: " + OLECode + ")" : "");
    }

    /**
     * Process the Office Bridge converter
     *
     * @return Result code
     */
    private Result processOfficeBridge(OfficeApplication officeApplication, OfficeBridgeSettings officeBridgeSettings) {
        // Returns INTERNAL_ERROR when no Office Bridge executable is configured.
        Executable executable = getExecutable(ExecutableName.OFFICE_BRIDGE);

        if (executable == null) {
            return Result.build(Error.INTERNAL_ERROR);
        }

        // The parameter receives the signal file created in process(); release() later writes to
        // that file while the bridge process is still running.
        OfficeBridgeExecutableParameter converterExecutableParameter = new OfficeBridgeExecutableParameter(
                getJobId(),
                parameterSet,
                officeApplication,
                officeBridgeSettings);

        // Set signal file
        converterExecutableParameter.setSignalFile(signalFile);

        converterExecutableParameter.setFiles(getSourceFile(), getTargetFile());

        // Minimal execution time
        int minExecutionTime = officeBridgeSettings.getMinExecutionTime(officeApplication);

        // Reentrant lock
        ReentrantLock reentrantLock = null;

        // Applications that cannot run multi-threaded are serialised through the shared fair lock;
        // multi-threaded ones skip locking entirely.
        try {
            // Check single/multi thread usage
            if (!officeApplication.isUseMultiThreading()) {
                // Lock access to the office application
                reentrantLock = officeLocks.get(officeApplication);

                if (reentrantLock == null) {
                    return Result.build(Error.CONVERTER_OFFICE_UNABLE_TO_GET_THREAD_LOCK);
                }

                // Calculate rest of execution
                long remainingExecutionTime = calculateRemainingRuntime();
                // If the time left is already below the application's minimum, the job fails at
                // once instead of queuing on the lock.
                if (remainingExecutionTime < minExecutionTime) {
                    return Result.build(Error.CONVERTER_OFFICE_NOT_ENOUGH_EXECUTION_TIME);
                }

                // Wait for the lock at most for the remaining execution time
                if (!reentrantLock.tryLock(remainingExecutionTime, TimeUnit.MILLISECONDS)) {
                    // tryLock waits at most the remaining time. A timeout returns this error,
                    // while an interrupt during the wait is caught below.
                    return Result.build(Error.CONVERTER_OFFICE_UNABLE_TO_GET_THREAD);
                }
            }

            // Checked after the possibly long lock wait, so a worker that is shutting down does
            // not start Office.
            if (isEnding()) {
                return Result.build(Error.THREAD_IS_TERMINATING);
            }

            // Start execution
            executableProcess = ExecutableProcessFactory.getProcess(executable, converterExecutableParameter);
            // Set as soon as the process object exists, before the second time check; from here on
            // writeSignalFile treats the bridge as called.
            officeBridgeIsExecuted = true;

            // Calculate rest of execution
            long remainingExecutionTime = calculateRemainingRuntime();
            // Time is recomputed because waiting for the lock used part of the budget. The
            // remainder goes to the bridge in whole seconds, truncated: 45900 ms left become 45 s.
            if (remainingExecutionTime < minExecutionTime) {
                return Result.build(Error.CONVERTER_OFFICE_NOT_ENOUGH_EXECUTION_TIME);
            }

            // Set remaining execution time
            converterExecutableParameter.setMaxRuntime(TimeUnit.MILLISECONDS.toSeconds(remainingExecutionTime));

            // Execute
            Result result = ExecutableProcessExecutor.execute(executableProcess);

            // Check if an error message is set
            if (result.isError()) {
                // On failure, the message and OLE code are parsed from the process's standard
                // stream and appended to the result.
                result.addMessage(processBridgeGetErrorMessage(executableProcess.getStandardStream()));
            }

            return result;
        } catch (InterruptedException ex) {
            return Result.build(Error.THREAD_IS_TERMINATING, ex);
        } finally {
            // Unlocks only when this thread holds the lock. Early returns after fetching the lock
            // but before acquiring it also pass through here.
            if (reentrantLock != null && reentrantLock.isHeldByCurrentThread()) {
                reentrantLock.unlock();
            }
        }
    }

    /**
     * Calculate the remaining runtime of the request
     */
    private long calculateRemainingRuntime() {
        // Time left for the request in milliseconds: the worker data's maximum latency minus the
        // stopwatch's elapsed time. toMillis on a millisecond value leaves it unchanged. Example:
        // a maximum of 60000 with 15000 ms elapsed gives 45000. The value turns negative once the
        // budget is used up.
        return TimeUnit.MILLISECONDS.toMillis(getWorkerData().getMaxLatency() - stopWatch.getDuration().toMillis());
    }

    /**
     * Define if the page range is remove the whole document
     *
     * @return True if not all pages are selected
     */
    private boolean isPageRangeUsed() {
        // An empty page string means no reduction. Otherwise the range is parsed and counts as
        // used unless it selects all pages. The bridge, mail and text paths store this result in
        // removePages.
        PageRange pageRange = new PageRange();

        String pages = converterParameter.getPages();
        if (pages.isEmpty()) {
            return false;
        }
        pageRange.setRange(pages);
        return !pageRange.isAllPagesSelected();
    }

    /**
     * Process via OutsideIn conversion service or external bridges
     *
     * @return result of the request
     */
    private Result processOutsideInOrBridge() {
        // Check, if an office bridge is used
        OfficeApplication officeApplication = OfficeApplication.findByFileTypeEntry(fileTypeEntry);
        // Only file types mapped to an Office application can use a bridge; all others go straight
        // to OutsideIn. Bridges are tried in this order: Office Bridge, SharePoint, SharePoint
        // Online, with OutsideIn as the fallback.
        if (officeApplication != null) {
            if (converterParameter.isSetOfficeBridge()) {

                // Get office settings
                OfficeBridgeSettings officeBridgeSettings = (OfficeBridgeSettings)
                        getConfiguration().getBridgeSettings(Bridge.OFFICE);

                // A requested but unavailable Office Bridge is an error rather than a fallback. A
                // disabled application, by contrast, falls through to the next bridge.
                if (!officeBridgeSettings.isAvailable()) {
                    return Result.build(Error.CONVERTER_OFFICE_NOT_AVAILABLE);
                }

                // Check if the bridge is allowed to use
                if (officeBridgeSettings.isApplicationEnabled(officeApplication)) {
                    Result result = processOfficeBridge(officeApplication, officeBridgeSettings);
                    if (result.isError()) {
                        return result;
                    }
                    // Page selection is applied afterwards by processPDFAfterConversion, which
                    // this flag triggers.
                    removePages = isPageRangeUsed();
                    return Result.SUCCESS;
                }
            }

            // The SharePoint bridge is used only for Word documents.
            if (converterParameter.isSetSharePointBridge() && officeApplication.equals(OfficeApplication.WORD)) {
                // Get SharePoint setting
                SharePointSettings sharePointSettings = (SharePointSettings)
                        getConfiguration().getBridgeSettings(Bridge.SHAREPOINT);

                if (!sharePointSettings.isAvailable()) {
                    return Result.build(Error.CONVERTER_SHAREPOINT_NOT_AVAILABLE);
                }

                SharePointConverter sharePointConverter = new SharePointConverter(sharePointSettings.getConverterURL());
                Result result = sharePointConverter.process(parameterSet, getSourceFile(), getTargetFile());
                if (result.isError()) {
                    return result;
                }
                removePages = isPageRangeUsed();
                return Result.SUCCESS;
            }

            // SharePoint online bridge
            if (parameterSet.hasInternal()) {
                // SharePoint Online is selected by an internal parameter named
                // sharePointOnlineBridge, not by the converter parameter. Without it, the request
                // falls through to OutsideIn.
                SharePointOnlineBridgeParameter sharePointOnlineBridgeParameter = parameterSet.
                        getInternal("sharePointOnlineBridge", SharePointOnlineBridgeParameter.class);

                if (sharePointOnlineBridgeParameter != null) {
                    // Get SharePoint online configuration
                    SharePointOnlineSettings sharePointOnlineSettings = (SharePointOnlineSettings)
                            getConfiguration().getBridgeSettings(Bridge.SHAREPOINT_ONLINE);

                    // Get the converter
                    SharePointOnlineConverter sharePointOnlineConverter = getConfiguration().
                            getSharePointOnlineConverter();

                    // The converter instance comes from the configuration; a missing converter or
                    // unavailable settings fail the job.
                    if (sharePointOnlineConverter == null || !sharePointOnlineSettings.isAvailable()) {
                        return Result.build(Error.CONVERTER_SHAREPOINT_ONLINE_NOT_AVAILABLE);
                    }

                    try {
                        SiteEntry siteEntry = sharePointOnlineConverter.getSiteEntry();
                        // A missing site is logged and reported with the configured site name as a
                        // result parameter.
                        if (siteEntry == null) {
                            LOGGER.error("Site name '{}' not available", sharePointOnlineSettings.getSiteName());
                            return Result.build(Error.CONVERTER_SHAREPOINT_ONLINE_SITE_ERROR)
                                    .addParameter(sharePointOnlineSettings.getSiteName());
                        }
                        LOGGER.info("Online conversion is executed on the SharePoint Online site '{} ({})",
                                siteEntry.getName(), siteEntry.getWebUrl());

                        // The converted bytes are held in memory and then written over the target
                        // file in one call.
                        byte[] data = sharePointOnlineConverter.convert(getSourceFile(), fileTypeEntry);

                        // Write data
                        try {
                            LOGGER.info("Writing result of SharePoint Online conversion to file '{}'", getTargetFile());
                            FileUtils.writeByteArrayToFile(getTargetFile(), data);
                        } catch (IOException ex) {
                            return Result.build(Error.CONVERTER_SHAREPOINT_ONLINE_WRITE_ERROR, ex);
                        }

                    } catch (ResultException ex) {
                        // On failure, the converter's last HTTP response, if any, is logged at
                        // debug level with its status and JSON payload before the exception's
                        // result is returned.
                        HTTPResponse httpResponse = sharePointOnlineConverter.getHttpResponse();
                        if (httpResponse != null) {
                            LOGGER.debug("SharePoint Online HTTP error: {} {} - MS Graph: {}",
                                    httpResponse.getStatus().getStatusCode(),
                                    httpResponse.getStatus().getReasonPhrase(),
                                    httpResponse.getPayloadAsJson());
                        }
                        return ex.getResult();
                    }

                    // Be good
                    return Result.SUCCESS;
                }

            }
        }
        // Reached for types with no Office application, or when no bridge took the request.
        return processOutsideIn();
    }

    /**
     * Process SVG to HTML
     */
    private Result processSvgToHtml() {
        try {
            TemplateType templateType;
            // Without a template in the parameter, an empty TemplateType goes to the template
            // manager's lookup for the SVG template file.
            if (converterParameter.isSetTemplate()) {
                templateType = converterParameter.getTemplate();
            } else {
                templateType = new TemplateType();
            }

            TemplateJob templateJob = getConfiguration().getTemplateManager().findTemplate(TemplateFile.SVG,
                    templateType, parameterSet);
            SVGProcessor svgProcessor = new SVGProcessor(templateJob, getConfiguration().getTemplateManager());
            // Only the source file is given to the processor; the HTML conversion that follows in
            // selectConverterAndProcess also reads the source file.
            svgProcessor.processSVGToHtml(getSourceFile());

            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Check which converter has to be executed
     *
     * @return Result of the conversion
     */
    private Result selectConverterAndProcess() {
        // messageType stays UNKNOWN unless a check below sets it. Any other value sends the job to
        // the mail and HTML converter, unless the image check returns first.
        MessageType messageType = MessageType.UNKNOWN;

        // Check if MAIL is given
        if (fileTypeEntry.hasGroup(FileTypeGroup.MAIL) || fileTypeEntry.hasGroup(FileTypeGroup.HTML)) {
            // define the mail type
            if (fileTypeEntry.hasGroup(FileTypeGroup.MSG)) {
                // The checks run in order, so a type in several groups takes the first match: MSG,
                // then MIME, HTML, MHTML, then vCard or vCalendar.
                messageType = MessageType.MSG;
            } else if (fileTypeEntry.hasGroup(FileTypeGroup.MIME)) {
                messageType = MessageType.MIME;
            } else if (fileTypeEntry.hasGroup(FileTypeGroup.HTML)) {
                messageType = MessageType.HTML;
            } else if (fileTypeEntry.hasGroup(FileTypeGroup.MHTML)) {
                messageType = MessageType.MHT;
            } else if (fileTypeEntry.hasGroup(FileTypeGroup.VCARD) || fileTypeEntry.hasGroup(FileTypeGroup.VCAL)) {
                messageType = MessageType.HTML;

                // Convert vCard or vCalendar to HTML and use the result as the new source
                VObjectsConverter vObjectsConverter = new VObjectsConverter(getConfiguration(),
                        converterParameter, parameterSet);
                // The vCard or vCalendar file is rendered to HTML in the target file, which is
                // then copied over the source, so the HTML path below reads the generated HTML.
                Result result = vObjectsConverter.convertToHtml(fileTypeEntry.hasGroup(FileTypeGroup.VCARD)
                        ? FileTypeGroup.VCARD : FileTypeGroup.VCAL, getSourceFile(), getTargetFile());
                if (result.isError()) {
                    return result;
                }
                try {
                    FileUtils.copyFile(getTargetFile(), getSourceFile());
                } catch (IOException ex) {
                    return Result.build(Error.CONVERTER_UNABLE_TO_COPY_PDF_FILE, ex);
                }
            }
        }

        // Check if the file is HTML renamed as XML
        if (fileTypeEntry.getFileTypeId() == 1150) {
            // For this type id the message type switches to HTML only when FileHelper finds HTML
            // in the content.
            boolean isHTML = FileHelper.isXMLWithHTML(getSourceFile());
            if (isHTML) {
                messageType = MessageType.HTML;
            }
        }

        // Check if file type is SVG
        if (fileTypeEntry.getFileTypeId() == 2233) {
            messageType = MessageType.HTML;
            // For this type id the source first goes through processSvgToHtml and the message type
            // is forced to HTML, so it continues down the HTML path.
            Result result = processSvgToHtml();
            if (result.isError()) {
                return result;
            }
        }

        // Check if the file is an image
        ImageType imageType = ImageConverter.isSupported(fileTypeEntry.getFileTypeId());
        // Types supported by ImageConverter return here, even if messageType was set above. The
        // converter is closed by try-with-resources after the ImageMagick run.
        if (imageType != null) {
            try (ImageConverter imageConverter = new ImageConverter(getWorkerDirectory(), imageType, parameterSet)) {
                Executable executable = getExecutable(ExecutableName.IMAGEMAGICK);

                if (executable == null) {
                    return Result.build(Error.INTERNAL_ERROR);
                }
                return imageConverter.process(getSourceFile(), getTargetFile(), executable, getJobId());
            }
        }

        if (!messageType.equals(MessageType.UNKNOWN)) {
            // Page selection for the mail and HTML converter is applied later through removePages.
            removePages = isPageRangeUsed();
            return processEMailAndHTMLFile(messageType);
        } else if (useChromiumManager() && fileTypeEntry.hasGroup(FileTypeGroup.TEXT)) {
            // Check if a text file is given
            removePages = isPageRangeUsed();

            // Text files use the Chromium text converter only when the manager is available;
            // otherwise they go to OutsideIn or a bridge.
            TextConverter textConverter = new TextConverter(getSourceFile(), getWorkerData(), parameterSet,
                    getConfiguration().getTemplateManager(), chromiumManager, getJobId());
            // Get executable
            Executable executable = getExecutable(ExecutableName.CHROMIUM);
            if (executable == null) {
                return Result.build(Error.INTERNAL_ERROR);
            }
            return textConverter.process(getTargetFile(), executable);
        } else {
            // Process OutsideIn or external bridge
            return processOutsideInOrBridge();
        }
    }

    /**
     * Actual converter process
     *
     * @return Result code
     */
    @Override
    @NotNull
    protected Result process() {
        // removePages is reset and a fresh signal file created on each call, because both are
        // instance state read after the conversion.
        removePages = false;
        signalFile = getWorkerDirectory().createTempFile();
        try {
            if (isEnding()) {
                return Result.build(Error.THREAD_IS_TERMINATING);
            }

            // Get the converter parameter
            converterParameter = parameterSet.getConverter();

            // check the file
            Result result = processFI();
            if (result.isError()) {
                return result;
            }

            // Check if the file is PDF, then just copy it to the target file
            if (FileTypeMapper.isPDF(fileTypeEntry.getFileTypeId())) {
                // PDF input is copied as is, so post-processing, page removal and the demo
                // watermark below are skipped for it.
                if (FileCopy.copy(getSourceFile(), getTargetFile(), false)) {
                    return Result.SUCCESS;
                }
                return Result.build(Error.CONVERTER_UNABLE_TO_COPY_PDF_FILE);
            }

            boolean reDetectFileType = false;

            // Execute if a transformation is set
            if (converterParameter.isSetTransform() && (fileTypeEntry.getFileTypeId() == 1150
                    || fileTypeEntry.getFileTypeId() == 901)) {
                // A transformation applies only to the two type ids tested above. The transformer
                // receives pdfAttachmentList, which processPDFAfterConversion later embeds.
                XSLTTransformer xsltTransformer = new XSLTTransformer(getWorkerDirectory(), getConfiguration(),
                        pdfAttachmentList);
                xsltTransformer.setCopyOutputToSource(true);
                result = xsltTransformer.process(converterParameter.getTransform(), getSourceFile(), getTargetFile(),
                        parameterSet);
                if (result.isError()) {
                    return result;
                }
                // A transformation or unpacking changes the source content, so the type is
                // detected again below.
                reDetectFileType = true;
            }

            // Unpack a TNEF message
            if (fileTypeEntry.getFileTypeId() == 1197) {
                // For this type id the message is decoded from the source and saved back over it.
                TNEFMessage tnefMessage = new TNEFMessage();
                result = tnefMessage.convert(getSourceFile());
                if (result.isError()) {
                    return result;
                }
                result = tnefMessage.save(getSourceFile());
                if (result.isError()) {
                    return result;
                }
                reDetectFileType = true;
            }

            // Re-detect the file type
            if (reDetectFileType) {
                // The type is reset first, so a failed detection leaves UNKNOWN rather than the
                // stale type.
                fileTypeEntry = FileTypeMapper.UNKNOWN;
                result = processFI();
                if (result.isError()) {
                    return result;
                }
            }

            // Select and execute converter
            result = selectConverterAndProcess();

            // Post process the PDF (remove pages, embed attachments)
            if ((removePages || !pdfAttachmentList.isEmpty()) && result.isSuccess()) {
                // Runs only after a successful conversion, and only when pages are to be removed
                // or attachments exist; its result replaces the conversion result.
                result = processPDFAfterConversion();
            }

            // Add watermark in demo mode
            if (result.isSuccess() && LicenseControl.demoMode()) {
                // In demo mode a successful conversion gets a watermark, written with a new empty
                // password object.
                PDFDocHelper.addDemoWatermark(getTargetFile(), new PDFPassword(), parameterSet.getSettings());
            }

            return result;
        } finally {
            // Runs on every exit, including errors, so billing records the extension of whichever
            // type was last detected.
            if (getBillingEntry() != null && fileTypeEntry != null) {
                getBillingEntry().setSourceFormatName(fileTypeEntry.getExtension());
            }
        }
    }

    /**
     * Check if an e-mail has to be processed
     *
     * @return result of the conversion
     */
    private Result processEMailAndHTMLFile(MessageType messageType) {
        try {
            MailConverter mailConverter = new MailConverter(messageType, getWorkerData(), getConfiguration());
            // A temporary .html file in the worker directory is passed to the mail converter along
            // with the source and target files.
            File htmlFile = getWorkerDirectory().createTempFile(".html");

            // Prepare mail converter and get executable
            if (useChromiumManager()) {
                mailConverter.setChromiumManager(chromiumManager);
                Executable executable = getExecutable(ExecutableName.CHROMIUM);

                if (executable == null) {
                    return Result.build(Error.INTERNAL_ERROR);
                }
                return mailConverter.processAndConvert(getSourceFile(), htmlFile, getTargetFile(),
                    executable, getJobId());
            }
            // Without an available Chromium manager these inputs cannot be converted, and the job
            // fails.
            return Result.build(Error.CONVERTER_EXTERNAL_CONVERTER_NOT_AVAILABLE);

        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Write the signal file for the office bridge
     * It is used to signal the end of the application execution
     *
     * @param file File to use as signal file
     */
    private void writeSignalFile(@Nullable File file) {
        // Writes nothing unless a process with a non-negative PID exists, the Office Bridge was
        // started, and the file does not yet exist.
        if (file == null || executableProcess == null || executableProcess.getPID() < 0) {
            return;
        }

        // Bridge was not called
        if (!officeBridgeIsExecuted) {
            return;
        }

        // Signal file already exists
        if (file.exists()) {
            return;
        }

        try {
            // ProcessHandle.of yields an empty Optional when no process with this PID exists, so a
            // bridge that has already ended gets no signal file.
            Optional<ProcessHandle> optionalProcessHandle = ProcessHandle.of(executableProcess.getPID());

            // Process handle not found? Process also terminated?
            if (optionalProcessHandle.isEmpty()) {
                return;
            }

            // Write a text with more informations
            String content = "Office Bridge\n" +
                    "Source: " + getSourceFile().getAbsolutePath() + "\n" +
                    "Target: " + getTargetFile().getAbsolutePath();
            // The file's content only names the source and target paths. Any failure is logged
            // rather than thrown, so release() always returns normally.
            FileUtils.writeStringToFile(file, content, Charset.defaultCharset());

        } catch (Exception ex) {
            LOGGER.error("Unable to write signal file '{}' for the Office Bridge", file, ex);
        }
    }

    /**
     * Write the signal file for the office bridge
     * It is used to signal the end of the application execution
     */
    @Override
    public void release() {
        // Write signal file for the Office bridge
        writeSignalFile(signalFile);
    }
}
