package net.mimefen.server.worker;

import jakarta.ws.rs.core.UriBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.TemplateDataType;
import net.mimefen.parameter.schema.operation.UrlConverterPageType;
import net.mimefen.parameter.schema.operation.UrlConverterType;
import net.mimefen.pdf.PDFDocHelper;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFDocInfo;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.html.HTMLHelper;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.ProxyType;
import net.mimefen.starter.config.schema.application.UrlConverterWebserviceType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;
import net.mimefen.system.file.FileNameConverter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static net.mimefen.result.Error.INTERNAL_ERROR;
import static net.mimefen.result.Error.THREAD_IS_TERMINATING;
import static net.mimefen.result.Error.URLCONVERTER_INVALID_SOURCE_URL;
import static net.mimefen.result.Error.URLCONVERTER_UNABLE_TO_CREATE_PDF_FILE;

/**
 * Main worker for URL conversion tasks.
 */
public class URLConverterWorker extends Worker {
    /**
     * Logs only the Chromium exit code when PDF creation fails.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(URLConverterWorker.class);

    /** HTTP options and settings. */
    private final HTTPOptions httpOptions;
    /** The URL converter parameter set. */
    private UrlConverterType urlConverterParameter;
    /** The last process exit code. */
    private int lastExitCode = 0;
    /** Service for managing Chromium tasks. */
    private ChromiumManager chromiumManager;


    /**
     * Standard constructor.
     *
     * @param configuration        Global {@code Configuration}.
     * @param workerData           {@code WorkerData} with file access references.
     * @param executableMap        {@code EnumMap<ExecutableName, Executable>}. Mapping of executables.
     */
    public URLConverterWorker(@NotNull Configuration configuration,
                              @NotNull WorkerData workerData,
                              EnumMap<ExecutableName, Executable> executableMap) {
        super(configuration, workerData, executableMap);
        UrlConverterWebserviceType config = ((ApplicationType) configuration
                .getApplicationConfig()
                .getData())
                .getWebservices()
                .getUrlconverter();

        // The job's HTTP options are copied and then given the server's URL converter timeout and
        // user agent, which override any value in the request.
        this.httpOptions = HTTPOptions.createInstance(parameterSet.getHttpOptions());
        this.httpOptions.setResponseTimeout(config.getTimeout());
        this.httpOptions.setUserAgent(config.getUserAgent());
    }

    @Override
    public void release() {
        //
    }

    @Override
    protected int getPageCount() {
        return PDFDocHelper.getNumberOfPages(this.getTargetFile());
    }

    /**
     * Sets the {@code ChromiumManager} for Chromium tasks.
     * @param chromiumManager   The new {@code ChromiumManager} object.
     */
    public void setChromiumManager(ChromiumManager chromiumManager) {
        this.chromiumManager = chromiumManager;
    }

    /**
     * Post-processing the generated PDF doc by adding meta data and applying user settings
     * (like Print Header / Footer).
     *
     * @return  {@code Result} object.
     */
    private Result processPDFAfterConversion() {
        // The Chromium output is opened with an empty password object, which relies on the freshly
        // generated PDF having no encryption.
        try (PDFDocument pdfDocument = new PDFDocument(this.getTargetFile(), new PDFPassword())) {
            // set doc values
            HashMap<PDFDocInfo, String> docInfos = new HashMap<>();
            docInfos.put(PDFDocInfo.PRODUCER, getConfiguration().getServerNameAndVersion());
            docInfos.put(PDFDocInfo.CREATOR, "DocuForge (https://www.docuforge.example)");
            // Producer and creator are set by the server and are not taken from the request.
            pdfDocument.setDocumentInfo(docInfos, null);

            // initialize and set metadata information (XMP)
            Result result = pdfDocument.initMetadata("text/html");
            if (result.isError()) {
                return result;
            }

            // apply user options
            parameterSet.getSettings()
                    .updateDocument(pdfDocument)
                    .save(getTargetFile());

            // return success
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Configure HTTP options object for the request on URL conversion method step.
     * @param fileBased    True if it is a file-based conversion, otherwise false.
     */
    private void setupHTTPOptions(boolean fileBased) {
        // apply basic auth for URL conversion request
        if (urlConverterParameter.isSetBasicAuth()) {
            // Basic auth applies to both file-based and URL-based runs; it ends up in the HTTP
            // fetch and in the URI handed to Chromium.
            httpOptions.addBasicAuth(
                    urlConverterParameter.getBasicAuth().getUserName(),
                    urlConverterParameter.getBasicAuth().getPassword());
        }

        // Apply additional user defined proxy (will be used depending on target URL)
        if (!fileBased && urlConverterParameter.isSetProxy() &&
                !StringUtils.isEmpty(urlConverterParameter.getProxy().getAddress()) &&
                urlConverterParameter.getProxy().getPort() > 0) {
            ProxyType proxyType = new ProxyType();
            proxyType.setScheme("http");
            proxyType.setHost(urlConverterParameter.getProxy().getAddress());
            proxyType.setUserName(urlConverterParameter.getProxy().getUserName());
            proxyType.setPassword(urlConverterParameter.getProxy().getPassword());
            proxyType.setPort(urlConverterParameter.getProxy().getPort());
            httpOptions.getProxyConfiguration().addCustomProxy(proxyType);
        }
    }

    /**
     * URL Conversion step with Chromium for generating the target PDF file.
     * Used for URL-based or HTML-file based conversion.
     *
     * @param sourceURI        URL used by processes for reading input.
     * @param targetPDFFile    Target PDF file to write to.
     *
     * @return  Result 'success' object or Result object with error information.
     */
    private Result executeChromium(URI sourceURI, File targetPDFFile) {
        try {
            // Credentials are embedded in the URI as user info, for example user:secret, so
            // Chromium can send them.
            if (!StringUtils.isEmpty(httpOptions.getBasicAuthUsername())) {
                sourceURI = UriBuilder.fromUri(sourceURI)
                        .userInfo(httpOptions.getBasicAuthUsername() + ":" + httpOptions.getBasicAuthPassword())
                        .build();
            }

            Executable urlExecutable = getExecutable(ExecutableName.CHROMIUM);
            // A missing Chromium executable in the map is treated as an internal error, not as bad
            // input.
            if (urlExecutable == null) {
                return Result.build(INTERNAL_ERROR);
            }

            ChromiumExecutableParameter urlParameter = new ChromiumExecutableParameter(getJobId(), parameterSet, chromiumManager, this.getWorkerData().getMaxLatency(), false);
            urlParameter.setUri(sourceURI);
            urlParameter.setFiles(null, targetPDFFile);

            try {
                // Without page settings a default page type is used, which has neither header nor
                // footer.
                UrlConverterPageType pageType = parameterSet.getUrlConverter().isSetPage() ? parameterSet.getUrlConverter().getPage() : new UrlConverterPageType();
                if (pageType.isSetHeader()) {
                    // Header and footer content is loaded through the job's HTTP options and
                    // passed through the template manager before Chromium receives it.
                    urlParameter.getPageParameter().getHtmlOptions().setHeaderContent(
                            getConfiguration().getTemplateManager().build(
                                            ParameterSetHelper.getFileData(pageType.getHeader(), parameterSet.getHttpOptions()).toString(),
                                            new TemplateDataType(),
                                            parameterSet
                            )
                    );
                }
                if (pageType.isSetFooter()) {
                    urlParameter.getPageParameter().getHtmlOptions().setFooterContent(
                            getConfiguration().getTemplateManager().build(
                                            ParameterSetHelper.getFileData(pageType.getFooter(), parameterSet.getHttpOptions()).toString(),
                                            new TemplateDataType(),
                                            parameterSet
                            )
                    );
                }
            } catch (ResultException resultException) {
                return resultException.getResult();
            }

            // The process is kept in the base class field so that close() can destroy it if it is
            // still running.
            executableProcess = ExecutableProcessFactory.getProcess(urlExecutable, urlParameter);
            Result result = ExecutableProcessExecutor.execute(executableProcess);
            // The exit code is kept for the log line in process() when PDF creation fails.
            lastExitCode = executableProcess.getExitCode();

            return result;
        } catch (InterruptedException ex) {
            return Result.build(THREAD_IS_TERMINATING, ex);
        }
    }

    /**
     * URL conversion step for loading the source HTML and converting it to the target PDF file.
     * Used only for URL-based conversion.
     *
     * @param sourceURI        URL used by processes for reading input.
     *
     * @return  Result 'success' object or Result object with error information.
     */
    private Result loadFromUrl(URI sourceURI) {
        try {
            // Load the HTML document and parse it in memory
            HTTPGetRequest request = new HTTPGetRequest(sourceURI, httpOptions);
            byte[] data = HTTPHelper.get(request).getPayload();
            Document jsoup;
            try (ByteArrayInputStream in = new ByteArrayInputStream(data)) {
                // Parsing detects the declared charset and uses the final response URI as base, so
                // relative links resolve against the address reached after redirects.
                jsoup = Jsoup.parse(in, null, request.getResponse().getUri().toString());
            }

            // Apply <base> URL of the final response URI (which may differ after redirects)
            HTMLHelper.addBaseURL(jsoup, request.getResponse().getUri().toString());

            // Store the HTML file on disk, which will be accessed via the local file scheme by Chromium;
            // its declared charset is set to the UTF-8 it is written in
            jsoup.charset(StandardCharsets.UTF_8);
            File tempFile = this.getWorkerDirectory().createTempFile(".html");
            FileUtils.writeStringToFile(tempFile, jsoup.outerHtml(), StandardCharsets.UTF_8);

            // Now call Chromium as for local files
            return this.executeChromium(tempFile.toURI(), this.getTargetFile());
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException ex) {
            // Failures reading, parsing or writing the HTML are all reported as an external
            // process I/O error.
            return Result.build(Error.URLCONVERTER_EXTERNAL_PROCESS_IO_ERROR, ex);
        }
    }

    @Override
    protected @NotNull Result process() {
        // Default result object
        Result result = Result.SUCCESS;

        try{
            if (isEnding()) {
                return Result.build(THREAD_IS_TERMINATING);
            }

            if (this.getBillingEntry() != null) {
                this.getBillingEntry().setTargetFormatName(BillingFileFormat.PDF);
            }

            this.urlConverterParameter = this.parameterSet.getUrlConverter();

            // 1) Validate source file or source URL
            boolean fileBased = this.getSourceURL() == null;
            URI sourceURI;
            try {
                // File sources are refused unless the HTTP options allow the file protocol.
                if(!httpOptions.isAllowFileProtocol() && fileBased){
                    return Result.build(URLCONVERTER_INVALID_SOURCE_URL)
                            .addParameter("File protocol is not allowed");
                }
                if ( fileBased && (!this.getSourceFile().exists() || !this.getSourceFile().canRead())) {
                    return Result.build(URLCONVERTER_INVALID_SOURCE_URL);
                }
                sourceURI = new URI(
                        fileBased ?
                                FileNameConverter.fileNameToURL(this.getSourceFile().getAbsolutePath(), true) :
                                this.getSourceURL().toExternalForm()
                );
            } catch (URISyntaxException ex) {
                return Result.build(URLCONVERTER_INVALID_SOURCE_URL, ex)
                        .addParameter("Invalid syntax");
            }

            // 2) Setup the HTTP options, then execute URL conversion method
            setupHTTPOptions(fileBased);
            result = fileBased ? executeChromium(sourceURI, this.getTargetFile()) : loadFromUrl(sourceURI);
            if (result.isSuccess()) {
                // 3) If successful, process the generated PDF file
                return processPDFAfterConversion();
            } else {
                if (result.equalsError(URLCONVERTER_UNABLE_TO_CREATE_PDF_FILE)) {
                    LOGGER.info("Job {} - Chromium returned with exit code {}", getJobId(), lastExitCode);
                }
                return result;
            }
        } finally {
            // The watermark is added only after a successful conversion in demo mode. Early
            // returns leave the result SUCCESS, so this check alone does not tell which path ended
            // the method.
            if (result.isSuccess() && LicenseControl.demoMode()) {
                // The watermark is applied after post-processing, so it is written on top of the
                // saved document.
                PDFDocHelper.addDemoWatermark(getTargetFile(), new PDFPassword(), this.parameterSet.getSettings());
            }
        }
    }
}
