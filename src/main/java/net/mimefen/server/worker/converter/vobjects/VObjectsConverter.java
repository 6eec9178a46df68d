package net.mimefen.server.worker.converter.vobjects;

import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.FileTypeGroup;
import net.mimefen.system.CustomMediaType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.templates.TemplateFile;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.configuration.templates.data.TemplateDataICalendar;
import net.mimefen.system.configuration.templates.data.TemplateDataVCard;
import net.mimefen.system.configuration.templates.data.TemplateDataVObject;
import net.mimefen.system.configuration.templates.data.TemplateName;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders vCard (.vcf) and iCalendar/vCalendar (.ics, .vcs) files as HTML through the vCard and iCalendar templates.
 */
public class VObjectsConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(VObjectsConverter.class);

    @NotNull
    private final Configuration configuration;
    @NotNull
    private final ConverterType converterType;
    @NotNull
    private final ParameterSet parameterSet;

    public VObjectsConverter(@NotNull Configuration configuration, @NotNull ConverterType converterType,
                             @NotNull ParameterSet parameterSet) {
        this.configuration = configuration;
        this.converterType = converterType;
        this.parameterSet = parameterSet;
    }

    /**
     * Render the contacts or events of a file as HTML
     *
     * @param fileTypeGroup VCARD or VCAL
     * @param sourceFile    vCard or iCalendar file
     * @param targetFile    HTML file to write
     * @return result of the conversion
     */
    @NotNull
    public Result convertToHtml(@NotNull FileTypeGroup fileTypeGroup, @NotNull File sourceFile,
                                @NotNull File targetFile) {
        // The target file is created or truncated before rendering starts, so it exists even when
        // the rendering fails.
        try (OutputStream outputStream = new FileOutputStream(targetFile)) {
            return convertToHtml(fileTypeGroup, sourceFile, outputStream);
        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_UNABLE_TO_SAVE_HTML, ex);
        }
    }

    /**
     * Render a vCard or iCalendar file as HTML, for the document preview
     *
     * @param configuration configuration with the template manager
     * @param mediaType     text/x-vcard or text/calendar
     * @param file          vCard or iCalendar file
     * @param parameterSet  parameters
     * @return the HTML page, empty if the file could not be rendered
     */
    public static byte @NotNull [] convertToHtml(@NotNull Configuration configuration, @NotNull MediaType mediaType,
                                                 @NotNull File file, @NotNull ParameterSet parameterSet) {
        // Any media type other than the vCard type is rendered as a calendar, including types that
        // are neither.
        FileTypeGroup fileTypeGroup = CustomMediaType.MESSAGE_VCF_TYPE.equals(mediaType) ? FileTypeGroup.VCARD
                : FileTypeGroup.VCAL;
        VObjectsConverter vObjectsConverter = new VObjectsConverter(configuration, parameterSet.getConverter(),
                parameterSet);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Result result = vObjectsConverter.convertToHtml(fileTypeGroup, file, outputStream);
        if (result.isError()) {
            LOGGER.info("Unable to render '{}' as HTML: {}", file, result.getMessage());
            // The cause is only logged, so callers see an empty array and not the error.
            return new byte[0];
        }
        return outputStream.toByteArray();
    }

    @NotNull
    private Result convertToHtml(@NotNull FileTypeGroup fileTypeGroup, @NotNull File sourceFile,
                                 @NotNull OutputStream outputStream) {
        TemplateManager templateManager = configuration.getTemplateManager();
        // Without a template in the converter settings, a default TemplateType is passed to
        // findTemplate.
        TemplateType templateType = converterType.isSetTemplate() ? converterType.getTemplate() : new TemplateType();
        boolean isVCard = fileTypeGroup.equals(FileTypeGroup.VCARD);
        try {
            TemplateJob templateJob = templateManager.findTemplate(isVCard ? TemplateFile.VCARD
                    : TemplateFile.ICALENDAR, templateType, parameterSet);
            TemplateDataVObject<?> templateData = isVCard
                    ? templateJob.getDataObject(TemplateName.VCF, TemplateDataVCard.class)
                    : templateJob.getDataObject(TemplateName.ICS, TemplateDataICalendar.class);
            // The objects are loaded before the build, so a file that cannot be read returns its
            // error before anything is written to the output.
            Result result = templateData.loadVObjects(sourceFile);
            if (result.isError()) {
                return result;
            }
            result = templateManager.build(templateJob, outputStream);
            // A template that does not fit the vCard or iCalendar objects fails while it is built
            if (result.equalsError(Error.CONVERTER_EXTERNAL_TEMPLATE_ERROR)) {
                // The builder's message is carried over onto the replacing error.
                return Result.build(Error.CONVERTER_INVALID_VCARD_TEMPLATE).addMessage(result.getMessage());
            }
            return result;
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }
}
