package net.mimefen.server.worker.toolbox.converter.base.options;

import java.io.File;

import net.mimefen.server.worker.toolbox.converter.toolkit.report.ConversionReport;

import org.jetbrains.annotations.NotNull;

/**
 * Options shared by the PDF converters: the output, how SVG graphics are written, the resolution of
 * rasterized content, the flags and styles, and the report the conversion fills
 *
 * @param <T> Type of the options, returned by the setters
 */
public abstract class ConverterOptions<T extends ConverterOptions<T>> {

    @NotNull
    private final File output;
    private boolean compressSVGPaths = false;
    private boolean centralizeSVGGraphics = false;
    /**
     * 150 dpi by default. No range check here; HtmlDocumentConverter treats values below 1 as 1.
     */
    private int outputResolution = 150;
    /**
     * Flags and Styles are inner classes, so their setters return the owning options for chaining,
     * e.g. options.flags().setDrawAnnotation(false).setOutputResolution(300).
     */
    @NotNull
    private final Flags flags = new Flags();
    @NotNull
    private final Styles styles = new Styles();
    /**
     * Created once with the options and never replaced, so every converter using these options
     * adds to the same report.
     */
    @NotNull
    private final ConversionReport report = new ConversionReport();

    /**
     * @param output Output file or directory
     */
    protected ConverterOptions(@NotNull File output) {
        this.output = output;
    }

    /**
     * The unchecked cast is sound only if each subclass passes itself as T, as HtmlOptions does.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    private T self() {
        return (T) this;
    }

    @NotNull
    public File getOutput() {
        return output;
    }

    /**
     * @param compressSVGPaths true to write path data without needless blanks
     * @return these options
     */
    @NotNull
    public T setCompressSVGPaths(boolean compressSVGPaths) {
        this.compressSVGPaths = compressSVGPaths;
        return self();
    }

    public boolean isCompressSVGPaths() {
        return compressSVGPaths;
    }

    /**
     * @param centralizeSVGGraphics true to write the graphics styles once, as classes, instead of at each element
     * @return these options
     */
    @NotNull
    public T setCentralizeSVGGraphics(boolean centralizeSVGGraphics) {
        this.centralizeSVGGraphics = centralizeSVGGraphics;
        return self();
    }

    public boolean isCentralizeSVGGraphics() {
        return centralizeSVGGraphics;
    }

    /**
     * @param outputResolution Resolution of rasterized content, in dpi
     * @return these options
     */
    @NotNull
    public T setOutputResolution(int outputResolution) {
        this.outputResolution = outputResolution;
        return self();
    }

    public int getOutputResolution() {
        return outputResolution;
    }

    @NotNull
    public Flags flags() {
        return flags;
    }

    @NotNull
    public Styles styles() {
        return styles;
    }

    @NotNull
    public ConversionReport getReport() {
        return report;
    }

    /**
     * Switches of the conversion
     */
    public class Flags {

        /**
         * Off by default, so poppler's messages are logged at warn level.
         */
        private boolean disablePDFBoxLogs = false;
        /**
         * On by default; when cleared, annotations are dropped from the temporary PDF.
         */
        private boolean drawAnnotation = true;

        /**
         * @param disablePDFBoxLogs true to log the messages of the rendering library at debug level only
         * @return the options
         */
        @NotNull
        public T setDisablePDFBoxLogs(boolean disablePDFBoxLogs) {
            this.disablePDFBoxLogs = disablePDFBoxLogs;
            return self();
        }

        public boolean isDisablePDFBoxLogs() {
            return disablePDFBoxLogs;
        }

        /**
         * @param drawAnnotation true to draw the annotations of the pages
         * @return the options
         */
        @NotNull
        public T setDrawAnnotation(boolean drawAnnotation) {
            this.drawAnnotation = drawAnnotation;
            return self();
        }

        public boolean isDrawAnnotation() {
            return drawAnnotation;
        }
    }

    /**
     * How the output is written
     */
    public class Styles {

        private int decimalPrecision = 2;

        /**
         * @param decimalPrecision Number of decimals of SVG coordinates
         * @return the options
         */
        @NotNull
        public T setDecimalPrecision(int decimalPrecision) {
            this.decimalPrecision = decimalPrecision;
            return self();
        }

        public int getDecimalPrecision() {
            return decimalPrecision;
        }
    }
}
