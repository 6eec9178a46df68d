package net.mimefen.server.worker.converter.html;

import java.io.File;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.configuration.templates.data.TemplateDataSvg;
import net.mimefen.system.configuration.templates.data.TemplateName;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an SVG image into an HTML page through the SVG template, so that Chromium can print it.
 */
public class SVGProcessor {

    @NotNull
    private final TemplateJob templateJob;
    @NotNull
    private final TemplateManager templateManager;

    public SVGProcessor(@NotNull TemplateJob templateJob, @NotNull TemplateManager templateManager) {
        this.templateJob = templateJob;
        this.templateManager = templateManager;
    }

    /**
     * @return the template data of the SVG image (size and alignment can be set before processing)
     */
    @NotNull
    public TemplateDataSvg getDataObject() {
        // Nothing is cached here. Each call asks the job for the SVG data object again.
        return templateJob.getDataObject(TemplateName.SVG, TemplateDataSvg.class);
    }

    /**
     * Replace the SVG image in the file by an HTML page that shows it
     *
     * @param file SVG file, overwritten with the HTML page
     * @return the file, now holding HTML
     * @throws ResultException if the SVG can't be read or the template can't be built
     */
    @NotNull
    public File processSVGToHtml(@NotNull File file) throws ResultException {
        // The SVG must be read before build runs, because build writes the HTML page into this
        // same file. In the other order the SVG would already be gone.
        Result result = getDataObject().loadImageData(file);
        if (result.isError()) {
            throw new ResultException(result);
        }
        result = templateManager.build(templateJob, file);
        if (result.isError()) {
            throw new ResultException(result);
        }
        // The same File instance is returned, so callers holding it need not swap references.
        return file;
    }
}
