package net.mimefen.server.worker.toolbox.converter.html.converter.options;

import java.io.File;

import net.mimefen.server.worker.toolbox.converter.base.options.ConverterOptions;

import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;

/**
 * Options of the conversion of a document to one HTML file. The output resolution sets the scale of
 * the HTML pages and of their rendered backgrounds; the SVG styles do not apply to this output.
 */
public class HtmlOptions extends ConverterOptions<HtmlOptions> {

    /**
     * Empty by default, so a conversion started without pages reports an error.
     */
    @NotNull
    private PDPage[] convertedPages = new PDPage[0];

    /**
     * @param outputFile HTML file to write
     */
    public HtmlOptions(@NotNull File outputFile) {
        super(outputFile);
    }

    /**
     * @param convertedPages Pages to convert, in this order
     * @return these options
     */
    @NotNull
    public HtmlOptions setConvertedPages(@NotNull PDPage[] convertedPages) {
        // The array is stored, not copied, so later changes to it change the pages converted.
        this.convertedPages = convertedPages;
        return this;
    }

    @NotNull
    public PDPage[] getConvertedPages() {
        return convertedPages;
    }
}
