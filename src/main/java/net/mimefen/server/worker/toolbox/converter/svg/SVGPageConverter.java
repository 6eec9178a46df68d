/*
 * Converts one PDF page into an SVG file with poppler's pdftocairo, then rewrites that SVG text as
 * the options ask. start names the output file from the page's position in the document and writes
 * the page to its own PDF file. It runs pdftocairo on that file with the resolution and an
 * optional paper size, then deletes the PDF. The SVG is read back as UTF-8 and passed through
 * rewrite, which rounds decimals, then optionally compacts path data, then optionally moves inline
 * styles into one style sheet.
 */
package net.mimefen.server.worker.toolbox.converter.svg;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.server.worker.toolbox.converter.base.PopplerConverter;
import net.mimefen.server.worker.toolbox.converter.base.resource.BinaryDataResource;
import net.mimefen.server.worker.toolbox.converter.svg.options.SVGOptions;
import net.mimefen.server.worker.toolbox.converter.toolkit.geometry.PlanarRectangle;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Converts a page to an SVG file, drawn by poppler's {@code pdftocairo -svg}. The SVG is then written
 * with the requested decimal precision, compact path data and centralized styles.
 */
public class SVGPageConverter extends PopplerConverter {

    /**
     * Only numbers with a fractional part match, such as "-3.25"; integers like "12" stay as they
     * are.
     */
    private static final Pattern DECIMAL = Pattern.compile("-?\\d+\\.\\d+");
    private static final Pattern PATH_DATA = Pattern.compile(" d=\"([^\"]*)\"");
    private static final Pattern STYLE = Pattern.compile(" style=\"([^\"]*)\"");
    private static final Pattern SVG_START = Pattern.compile("<svg[^>]*>");

    @NotNull
    private final PDDocument document;
    @NotNull
    private final PDPage page;
    @NotNull
    private final SVGOptions options;

    /**
     * @param document Document of the page
     * @param page     Page to convert
     * @param options  Options, with the directory and naming of the SVG file
     */
    public SVGPageConverter(@NotNull PDDocument document, @NotNull PDPage page, @NotNull SVGOptions options) {
        super(document, options);
        this.document = document;
        this.page = page;
        this.options = options;
    }

    /**
     * Writes the SVG file of the page.
     *
     * @throws IOException If the page can't be converted or the file can't be written
     */
    public void start() throws IOException {
        // The suggested name is "page" plus the 1-based index of the page in the document, so the
        // third page gives "page3.svg"; a naming pattern on the extraction directory may choose
        // another name.
        File directory = options.extraction().getPageExtractionDirectory().getDirectory();
        File svgFile = options.extraction().getPageExtractionDirectory()
                .determineFile(new BinaryDataResource("page" + (document.getPages().indexOf(page) + 1) + ".svg"));
        // pdftocairo reads a PDF, so the single page is first written to a file, which the finally
        // block deletes whether or not the conversion succeeds.
        File pdfFile = writePages(new PDPage[]{page}, directory);
        try {
            List<String> command = new ArrayList<>(List.of("pdftocairo", "-svg", "-r", String.valueOf(Math.max(1, options.getOutputResolution()))));
            addPaperSize(command);
            command.add(pdfFile.getAbsolutePath());
            command.add(svgFile.getAbsolutePath());
            // A zero exit code is not enough, the SVG file must also exist. The message joins the
            // report's entry messages with "; ", or is empty without entries.
            if (run(command) != 0 || !svgFile.isFile()) {
                throw new IOException("The page could not be converted to SVG: " + options.getReport().getEntries().stream()
                        .map(entry -> entry.getMessage()).reduce((first, second) -> first + "; " + second).orElse(""));
            }
        } finally {
            Files.deleteIfExists(pdfFile.toPath());
        }
        // The whole file is read into memory, rewritten and overwritten in place.
        Files.writeString(svgFile.toPath(), rewrite(Files.readString(svgFile.toPath(), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /**
     * A fixed size becomes the paper size the page is fit into.
     */
    private void addPaperSize(@NotNull List<String> command) {
        PlanarRectangle dimensions = options.getFixedDimensions();
        if (dimensions == null || (dimensions.getWidth() <= 0 && dimensions.getHeight() <= 0)) {
            return;
        }
        PDRectangle cropBox = page.getCropBox();
        // At 90 or 270 degrees the crop box is shown turned, so width and height swap before a
        // missing side is derived.
        boolean turned = page.getRotation() % 180 != 0;
        double pageWidth = turned ? cropBox.getHeight() : cropBox.getWidth();
        double pageHeight = turned ? cropBox.getWidth() : cropBox.getHeight();
        // A side of 0 follows the other side and the page's aspect ratio: fixed 0 x 400 on a 612 x
        // 792 page gives 612 * 400 / 792 = 309.09, rounded to 309.
        double width = dimensions.getWidth() > 0 ? dimensions.getWidth() : pageWidth * dimensions.getHeight() / pageHeight;
        double height = dimensions.getHeight() > 0 ? dimensions.getHeight() : pageHeight * dimensions.getWidth() / pageWidth;
        command.addAll(List.of("-paperw", String.valueOf(Math.round(width)), "-paperh", String.valueOf(Math.round(height)), "-expand"));
    }

    @NotNull
    private String rewrite(@NotNull String svg) {
        // Rounding runs first, so styles whose numbers differ only beyond the precision become
        // equal strings and share one class.
        String result = roundDecimals(svg, options.styles().getDecimalPrecision());
        if (options.isCompressSVGPaths()) {
            result = replace(PATH_DATA, result, matcher -> " d=\"" + compactPath(matcher.group(1)) + "\"");
        }
        if (options.isCentralizeSVGGraphics()) {
            result = centralizeStyles(result);
        }
        return result;
    }

    /**
     * Decimals are rounded half up and trailing zeros dropped: with precision 2, "12.3456" becomes
     * "12.35", "3.10" becomes "3.1" and "2.0004" becomes "2".
     */
    @NotNull
    private static String roundDecimals(@NotNull String svg, int precision) {
        Matcher start = SVG_START.matcher(svg);
        // A negative precision turns rounding off.
        if (precision < 0 || !start.find()) {
            return svg;
        }
        // the XML declaration and the svg element (versions, page size) stay as they are
        return svg.substring(0, start.end()) + replace(DECIMAL, svg.substring(start.end()), matcher ->
                new BigDecimal(matcher.group()).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
    }

    /**
     * Path data without the blanks around commands and before negative numbers.
     */
    @NotNull
    private static String compactPath(@NotNull String pathData) {
        // Blanks around command letters go first, then blanks before a minus, then runs of blanks
        // shrink to one: " M 10 20 L -5 7 Z " becomes "M10 20L-5 7Z".
        return pathData.trim().replaceAll("\\s*([A-Za-z])\\s*", "$1").replaceAll("\\s+-", "-").replaceAll("\\s+", " ");
    }

    /**
     * Each distinct style is written once as a class of a style sheet.
     */
    @NotNull
    private static String centralizeStyles(@NotNull String svg) {
        Map<String, String> classes = new LinkedHashMap<>();
        // Names are "s" plus the map size before the insert, so distinct trimmed styles get s0, s1
        // and so on in first-seen order, and a repeated style reuses its class.
        String result = replace(STYLE, svg, matcher -> " class=\""
                + classes.computeIfAbsent(matcher.group(1).trim(), style -> "s" + classes.size()) + "\"");
        if (classes.isEmpty()) {
            return svg;
        }
        StringBuilder styleSheet = new StringBuilder("\n<style type=\"text/css\"><![CDATA[\n");
        classes.forEach((style, name) -> styleSheet.append('.').append(name).append('{').append(style).append("}\n"));
        styleSheet.append("]]></style>");
        Matcher start = SVG_START.matcher(result);
        // Without an svg start tag the original SVG is returned, keeping its inline styles,
        // because the class attributes would have no rules.
        return start.find() ? result.substring(0, start.end()) + styleSheet + result.substring(start.end()) : svg;
    }

    @NotNull
    private static String replace(@NotNull Pattern pattern, @NotNull String text,
                                  @NotNull java.util.function.Function<Matcher, String> replacement) {
        Matcher matcher = pattern.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // quoteReplacement keeps "$" and "\" in the computed text literal instead of treating
            // them as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement.apply(matcher)));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
