/*
 * Turns a plain text file into a PDF in three steps. The file's charset is detected and its
 * content read without any byte order mark; the text and the template folder are filled into the
 * TEXT template, which is built into a temporary HTML file in the worker directory; Chromium then
 * prints that file to the target. Failures of each step come back as a Result, not as an
 * exception. Each instance converts one source file for one job.
 */
package net.mimefen.server.worker.converter.text;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.html.HTMLConverter;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.templates.TemplateFile;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.configuration.templates.data.TemplateDataText;
import net.mimefen.system.configuration.templates.data.TemplateName;
import net.mimefen.system.detector.TextFileDetector;
import net.mimefen.system.file.FileHelper;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts a plain text file to PDF: the text, read in its detected charset, goes into the text template, and
 * Chromium prints the HTML page.
 */
public class TextConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(TextConverter.class);

    @NotNull
    private final File sourceFile;
    @NotNull
    private final WorkerData workerData;
    @NotNull
    private final ParameterSet parameterSet;
    @NotNull
    private final TemplateManager templateManager;
    @NotNull
    private final ChromiumManager chromiumManager;
    private final int jobId;

    public TextConverter(@NotNull File sourceFile, @NotNull WorkerData workerData, @NotNull ParameterSet parameterSet,
                         @NotNull TemplateManager templateManager, @NotNull ChromiumManager chromiumManager,
                         int jobId) {
        this.sourceFile = sourceFile;
        this.workerData = workerData;
        this.parameterSet = parameterSet;
        this.templateManager = templateManager;
        this.chromiumManager = chromiumManager;
        this.jobId = jobId;
    }

    /**
     * Convert the text file
     *
     * @param targetFile PDF file to write
     * @param chromium   Chromium executable
     * @return result of the conversion
     */
    @NotNull
    public Result process(@NotNull File targetFile, @NotNull Executable chromium) {
        ConverterType converterParameter = parameterSet.getConverter();
        try {
            // The detected charset name is used for decoding below.
            String charset = TextFileDetector.detect(sourceFile);
            LOGGER.debug("Job {} - Text file charset: {}", jobId, charset);
            String content;
            // The byte order mark is removed before decoding, so it never shows up as a character
            // at the start of the text.
            try (InputStream inputStream = new BOMInputStream(new FileInputStream(sourceFile),
                    FileHelper.KNOWN_BYTE_ORDER_MARKS)) {
                content = IOUtils.toString(inputStream, Charset.forName(charset));
            } catch (IOException ex) {
                // A read failure is reported as a file that can't be loaded.
                return Result.build(Error.CONVERTER_UNABLE_TO_LOAD_FILE, ex);
            }

            // Without a template choice in the request, an empty TemplateType is handed to
            // findTemplate.
            TemplateType templateType = converterParameter.isSetTemplate() ? converterParameter.getTemplate()
                    : new TemplateType();
            TemplateJob templateJob = templateManager.findTemplate(TemplateFile.TEXT, templateType, parameterSet);
            TemplateDataText templateDataText = templateJob.getDataObject(TemplateName.TEXT, TemplateDataText.class);
            templateDataText.setContent(content);
            // The template folder is handed to the template as a URI string, to serve as the base
            // path of the page.
            templateDataText.setBasePath(templateManager.getTemplateFolder().toURI().toString());

            // The HTML page is written to a temporary file of the job's worker directory.
            File htmlFile = workerData.getWorkerDirectory().createTempFile(".html");
            Result result = templateManager.build(templateJob, htmlFile);
            // A failed template build is returned as it is, and Chromium is not started.
            if (result.isError()) {
                return result;
            }

            // All pages are printed; the converter removes the pages outside the requested range afterwards
            ChromiumExecutableParameter chromiumParameter = new ChromiumExecutableParameter(jobId, parameterSet,
                    chromiumManager, workerData.getMaxLatency(), false);
            // Page settings of the request, or an empty PageType if there are none.
            chromiumParameter.getPageParameter().setPage(converterParameter.isSetPage() ? converterParameter.getPage()
                    : new PageType());
            chromiumParameter.setFiles(htmlFile, targetFile);
            HTMLConverter.convertToPDF(chromium, chromiumParameter);
            return Result.SUCCESS;
        } catch (ResultException ex) {
            // A ResultException from any step above ends the conversion with its result.
            return ex.getResult();
        }
    }
}
