package net.mimefen.system.configuration.templates;

import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.FileDataType;
import net.mimefen.parameter.schema.operation.TemplateDataType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds and loads templates.
 */
public class TemplateManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(TemplateManager.class);
    private static final String DEFAULT_NAME_LOCALE_SYSTEM = "system";
    @NotNull
    private final File templateFolder;
    @NotNull
    private Configuration freemarkerConfiguration = new Configuration(Configuration.VERSION_2_3_25);
    @NotNull
    private Result result = Result.SUCCESS;

    /**
     * Creates template manager instance and sets template folder.
     *
     * @param templateFolder template folder
     */
    public TemplateManager(@NotNull File templateFolder) {
        LOGGER.info("Loading templates from '{}'", templateFolder);

        this.templateFolder = templateFolder;
        try {
            freemarkerConfiguration = new Configuration(Configuration.VERSION_2_3_32);
            freemarkerConfiguration.setDirectoryForTemplateLoading(templateFolder);
            freemarkerConfiguration.setDefaultEncoding(StandardCharsets.UTF_8.name());
            freemarkerConfiguration.setTagSyntax(Configuration.AUTO_DETECT_TAG_SYNTAX);
            freemarkerConfiguration.setLogTemplateExceptions(false);
            // Templates may come with a request, so ?new resolves no class.
            freemarkerConfiguration.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);

            for (TemplateFile template : TemplateFile.values()) {
                if (!StringUtils.isEmpty(template.getFileName()) &&
                        read(template, Locale.GERMANY) == null) {
                    LOGGER.error("Unable to find template '{}'", template.getFileName());
                }
            }
        } catch (IOException ex) {
            result = Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR, ex);
        }
    }

    /**
     * Generates a unique name for a freemarker template.
     *
     * @param templateName template name
     * @return template name
     */
    @NotNull
    private String buildUniqueName(@Nullable String templateName) {
        if (StringUtils.isEmpty(templateName)) {
            templateName = UUID.randomUUID().toString().replaceAll("-", "");
        }

        return templateName;
    }

    /**
     * Returns the result of loading the configuration.
     */
    @NotNull
    public Result getResult() {
        return result;
    }

    /**
     * Returns the value of file data.
     *
     * @param fileDataType file data type
     * @param parameterSet parameter set
     * @return string value of file data or an empty string
     * @throws ResultException thrown if the file data could not be read
     */
    @NotNull
    private String getFileDataValue(@Nullable FileDataType<byte[]> fileDataType,
            @NotNull ParameterSet parameterSet) throws ResultException {
        if (fileDataType == null) {
            return "";
        }
        byte[] data =
                ParameterSetHelper.getFileData(fileDataType, parameterSet.getHttpOptions()).toByte();
        return IOUtils.toString(data, StandardCharsets.UTF_8.toString());
    }

    /**
     * Reads a freemarker template.
     *
     * @param templateFile template enum
     * @param locale locale
     * @return Template or null
     */
    @Nullable
    private Template read(TemplateFile templateFile, Locale locale) {
        String fileName = templateFile.getFileName();
        try {
            fileName = templateFile.getFileName();
            return freemarkerConfiguration.getTemplate(fileName, locale);
        } catch (IOException ex) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.info("Unable to read template '{}'", fileName, ex);
            } else {
                LOGGER.info("Unable to read template '{}': {}", fileName, ex.getMessage());
            }

            return null;
        }
    }

    /**
     * Extracts a freemarker template.
     *
     * @param template template type
     * @param parameterSet parameter set
     * @return Template or null
     * @throws ResultException thrown if the object file data could not be read
     */
    @Nullable
    private Template extract(TemplateType template, @NotNull ParameterSet parameterSet)
            throws ResultException {
        if (!template.isSetFile()) {
            return null;
        }

        try {
            String templateName = buildUniqueName(template.getFile().getName());
            String templateContent = getFileDataValue(template.getFile(), parameterSet);
            return new Template(templateName, new StringReader(templateContent),
                    freemarkerConfiguration);
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR, ex));
        }
    }

    /**
     * Builds a template job from the given freemarker template content.
     *
     * @param htmlContent html content
     * @param templateDataType the template data
     * @param parameterSet parameter set
     * @return template job
     * @throws ResultException thrown if the object file data could not be read
     */
    @NotNull
    public TemplateJob buildTemplateJob(@NotNull String htmlContent,
            @NotNull TemplateDataType templateDataType, @NotNull ParameterSet parameterSet)
            throws ResultException {
        try {
            Template template = new Template(buildUniqueName(null), new StringReader(htmlContent),
                    freemarkerConfiguration);
            String jsonData = getFileDataValue(templateDataType, parameterSet);
            return new TemplateJob(template, jsonData);
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_DATA_ERROR, ex));
        }
    }

    /**
     * Finds the freemarker template. The template is either extracted from the object file data
     * or a fallback template. The object file data contains the data for the freemarker template
     * as json object.
     *
     * @param fallbackTemplateFile fallback template
     * @param converterTemplateType template object
     * @param parameterSet parameter set
     * @return template job
     * @throws ResultException thrown if the object file data could not be read
     */
    @NotNull
    public TemplateJob findTemplate(@NotNull TemplateFile fallbackTemplateFile,
            @NotNull TemplateType converterTemplateType, @NotNull ParameterSet parameterSet)
            throws ResultException {
        Locale locale = determineLocale(converterTemplateType);
        Template template = extract(converterTemplateType, parameterSet);

        if (template == null) {
            template = read(fallbackTemplateFile, locale);
            if (template == null) {
                throw new ResultException(
                        Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR));
            }
        }

        String customData = getFileDataValue(converterTemplateType.getData(), parameterSet);

        try {
            return new TemplateJob(template, customData);
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_DATA_ERROR, ex));
        }
    }

    /**
     * Builds a template job with a template and data model.
     *
     * @param templateJob template job
     * @return html content
     * @throws ResultException thrown during template processing
     */
    @NotNull
    public String build(@NotNull TemplateJob templateJob) throws ResultException {
        try {
            StringWriter stringWriter = new StringWriter();
            Map<String, Object> templateDataMap = templateJob.getData();
            templateJob.getTemplate().process(templateDataMap, stringWriter);
            return stringWriter.toString();
        } catch (TemplateException | IOException ex) {
            throw new ResultException(
                    Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_ERROR, ex));
        }
    }

    /**
     * Builds a template job with a template and data model and returns the processed content.
     *
     * @param content html template content
     * @param data the template data
     * @param parameterSet parameter set
     * @return build template
     * @throws ResultException thrown during template job creation
     */
    @NotNull
    public String build(@NotNull String content, @NotNull TemplateDataType data,
            @NotNull ParameterSet parameterSet) throws ResultException {
        if (StringUtils.isEmpty(content)) {
            return content;
        }

        return build(buildTemplateJob(content, data, parameterSet));
    }

    /**
     * Build and writes the template.
     *
     * @param templateJob template job
     * @param outFile output file
     * @return conversion result
     */
    @NotNull
    public Result build(@NotNull TemplateJob templateJob, @NotNull File outFile) {
        try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
            return build(templateJob, outputStream);
        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR,
                    ex);
        }
    }

    /**
     * Build and writes the template.
     *
     * @param templateJob template job
     * @param outputStream output stream
     * @return conversion result
     */
    @NotNull
    public Result build(@NotNull TemplateJob templateJob, @NotNull OutputStream outputStream) {
        try {
            StringWriter stringWriter = new StringWriter();
            Map<String, Object> templateDataMap = templateJob.getData();
            templateJob.getTemplate().process(templateDataMap, stringWriter);
            IOUtils.write(stringWriter.toString(), outputStream, StandardCharsets.UTF_8);
            return Result.SUCCESS;
        } catch (TemplateException ex) {
            return Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_ERROR,
                    ex);
        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR,
                    ex);
        }
    }

    /**
     * Determines locale from the template type.
     *
     * @param converterTemplateType template object
     * @return locale instance
     */
    @NotNull
    private Locale determineLocale(@NotNull TemplateType converterTemplateType) {
        Locale locale = Locale.getDefault();
        if (converterTemplateType.isSetLanguage()) {
            if (converterTemplateType.getLanguage().equalsIgnoreCase(DEFAULT_NAME_LOCALE_SYSTEM)) {
                return locale;
            }

            Locale foundLocale = Locale.forLanguageTag(converterTemplateType.getLanguage());
            locale = (foundLocale != null) ? foundLocale : locale;
        }

        return locale;
    }

    /**
     * Returns templates folder.
     *
     * @return templates folder
     */
    @NotNull
    public File getTemplateFolder() {
        return templateFolder;
    }
}
