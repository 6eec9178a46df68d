package net.mimefen.server.worker.converter.mail.message;

import static net.mimefen.result.Error.CONVERTER_INVALID_BASE_URL;
import static net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_HTML_CONTENT;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.TemplateDataType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.html.HTMLHelper;
import net.mimefen.server.worker.converter.html.HTMLOptions;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.detector.TextFileDetector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Represents a HTML mail message.
 */
public class HTMLMessage extends Message {

    /**
     * HTML processing options
     */
    private final HTMLOptions htmlOptions;
    /**
     * Parameter object
     */
    private final ParameterSet parameterSet;
    /**
     * Source file with the HTML content
     */
    private final File sourceFile;
    /**
     * Flag if the HTML content should be interpreted as template
     */
    private boolean useAsTemplate = false;
    /**
     * Template manager, only set if {@link #useAsTemplate} is true.
     */
    private TemplateManager templateManager;
    /**
     * Template data type, only set if {@link #useAsTemplate} is true.
     */
    private TemplateDataType templateDataType;
    /**
     * HTML document
     */
    private Document document = new Document("");

    /**
     * Constructor with the HTML file, the options and the parameter model.
     *
     * @param sourceFile    HTML source file
     * @param htmlOptions   HTML options
     * @param parameterSet {@link ParameterSet}
     */
    public HTMLMessage(@NotNull File sourceFile, @NotNull HTMLOptions htmlOptions, @NotNull final ParameterSet parameterSet) {
        super(MessageType.HTML);
        this.sourceFile = sourceFile;
        this.htmlOptions = htmlOptions;
        this.parameterSet = parameterSet;
    }

    /**
     * Marks that the HTML content should be interpreted as template.
     *
     * @param templateManager  Template manager, required!
     * @param templateDataType Template data type, required!
     */
    public void setTemplateOptions(@NotNull TemplateManager templateManager, @NotNull TemplateDataType templateDataType) {
        // Template mode stays on once set; there is no way to switch it off.
        useAsTemplate = true;
        this.templateManager = templateManager;
        this.templateDataType = templateDataType;
    }

    /**
     * Extracts the content from the mail file.
     *
     * @param source the resource to use
     */
    @Override
    protected void readMessage(@NotNull InputStream source) {
        //only for classical mail files, for HTML files we use the source file directly (important relative file paths of the base URI)
    }

    /**
     * This method builds a base URI for a file.
     *
     * @param htmlFile the file for which a base URI is to be determined
     * @return base URI
     */
    @NotNull
    private URI buildBaseURIForFile(File htmlFile) {
        // Without a parent directory no file URI can be built and an empty URI is returned.
        if (htmlFile != null && htmlFile.getParent() != null) {
            File parentFile = new File(htmlFile.getParent());
            // jsoup can only interpret every directory as a file if the URI ends with a '/'
            return parentFile.toURI();
        }
        return URI.create("");
    }

    /**
     * Parses the given sourceFile using Jsoup as {@link Document}.
     *
     * @param sourceFile the file with the content
     * @param baseUri    base uri for jsoup
     * @return parsed document
     * @throws IOException if something goes wrong
     */
    private Document parseWithJSoup(File sourceFile, String baseUri) throws IOException {
        // An empty base URI, as produced for a file without a parent, is replaced by the absolute
        // file path.
        if (StringUtils.isEmpty(baseUri)) {
            // Without a base URI the absolute path of the file is used instead.
            baseUri = sourceFile.getAbsolutePath();
        }

        //read with detected charset
        String fileCharset = TextFileDetector.detect(sourceFile);
        Document document = Jsoup.parse(sourceFile, fileCharset, baseUri);
        document.outputSettings(htmlOptions.getOutputSettings());

        //re-parse with inline charset
        String htmlCharset = HTMLHelper.getCharsetFromHTML(document, fileCharset);
        // A charset declared inside the HTML overrides the detected file charset, so the file is
        // read again in that charset and parsed a second time.
        if (!htmlCharset.equalsIgnoreCase(fileCharset)) {
            String htmlContent = FileUtils.readFileToString(sourceFile, htmlCharset);
            document = Jsoup.parse(htmlContent, baseUri);
            // The second parse creates a new document, so the output settings must be applied
            // again.
            document.outputSettings(htmlOptions.getOutputSettings());
        }
        return document;
    }

    /**
     * Parses the given htmlContent as template using the {@link TemplateManager} as {@link Document}.
     *
     * @param htmlContent the HTML content
     * @param baseUri     base uri as URI for jsoup
     * @return parsed document
     * @throws ResultException if something goes wrong
     */
    private Document parseWithTemplateManager(String htmlContent, URI baseUri) throws ResultException {
        if (templateManager == null) {
            //should never happen
            throw new ResultException(Result.build(CONVERTER_UNABLE_TO_PARSE_HTML_CONTENT));
        }

        // A missing template data type is replaced by a default instance so template building
        // always receives one.
        TemplateJob templateJob = templateManager.buildTemplateJob(htmlContent, templateDataType == null ? new TemplateDataType() : templateDataType, parameterSet);
        String templateOutput = templateManager.build(templateJob);
        // The template output is parsed as a string, so the base URI must be passed explicitly for
        // relative links.
        return Jsoup.parse(templateOutput, baseUri.toString());
    }

    /**
     * Extracts the content from the source file.
     *
     * @param baseURI Base URI for external resources
     * @return result, error or success
     */
    private Result parseContent(URI baseURI) {
        try {
            // Template mode reads the file with the detected charset and passes the text to the
            // template manager; otherwise the file is parsed directly so relative paths resolve
            // against the base URI.
            document = useAsTemplate ? parseWithTemplateManager(FileUtils.readFileToString(sourceFile, TextFileDetector.detect(sourceFile)), baseURI) : parseWithJSoup(sourceFile, baseURI.toString());
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(CONVERTER_UNABLE_TO_PARSE_HTML_CONTENT, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Returns the Jsoup root object of the message.
     *
     * @return {@link Document}
     */
    @NotNull
    public Document getDocument() {
        return document;
    }

    /**
     * Loads the source file and does the HTML parsing with Jsoup.
     *
     * @return processing result
     */
    @Override
    public Result processMessage() {
        boolean useExternalURI = (htmlOptions.getBaseURI() != null);
        URI baseURI;

        if(useExternalURI) {
            baseURI = htmlOptions.getBaseURI();
            if(!baseURI.isAbsolute()) {
                return Result.build(CONVERTER_INVALID_BASE_URL).addMessage("Invalid base URL for the document because the base URL must be an absolute URL with schema." , false );
            }

            // An external base URI may not point to the local file system.
            if(baseURI.getScheme() != null && baseURI.getScheme().equalsIgnoreCase("file")) {
                return Result.build(CONVERTER_INVALID_BASE_URL).addMessage("Scheme 'file' not allowed for base URL.", false);
            }
        } else {
            // Without an external URI, relative resources resolve against the source file's
            // directory.
            baseURI = buildBaseURIForFile(sourceFile);
        }

        //extract the content
        Result result = parseContent(baseURI);
        // On a parse error the document keeps its previous value, so nothing further is done with
        // it.
        if (result.isError()) {
            return result;
        }

        if (useExternalURI) {
            //add base url to jsoup object, otherwise it is already set to the original value
            HTMLHelper.addBaseURL(document, baseURI.toString());
            //set base URL to match with base URL of HTML document
            //setting the value only in the base element will not change the base URI of the document
            document.setBaseUri(baseURI.toString());
        } else {
            try {
                //remove base URI if the base URI of document equal to file URI
                URI baseURIOfDoc = HTTPHelper.createURI(document.head().baseUri());
                // A base equal to the file directory URI is dropped entirely, leaving the document
                // with an empty base URI.
                if (baseURIOfDoc.toString().equalsIgnoreCase(baseURI.toString())) {
                    HTMLHelper.removeBaseURL(document);
                    document.setBaseUri("");
                } else if (baseURIOfDoc.getScheme() != null && baseURIOfDoc.getScheme().equalsIgnoreCase("file")) {
                    return Result.build(CONVERTER_INVALID_BASE_URL).addMessage("Scheme 'file' not allowed for base URL.", false);
                }
            } catch (URISyntaxException e) {
                return Result.build(CONVERTER_INVALID_BASE_URL, e);
            }
        }
        return Result.SUCCESS;
    }
}
