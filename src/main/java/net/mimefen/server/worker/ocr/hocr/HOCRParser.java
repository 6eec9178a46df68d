package net.mimefen.server.worker.ocr.hocr;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads the hOCR file tesseract writes (option "hocr"): one {@code div.ocr_page} per input image, below it
 * {@code span.ocr_line} elements holding {@code span.ocrx_word} elements. Geometry and other values are read from the
 * {@code title} attributes ({@code bbox x0 y0 x1 y1; baseline a b; x_size s; x_descenders d; textangle t}). The file is
 * read as HTML, so its DOCTYPE is never fetched.
 */
public class HOCRParser {

    private static final String CLASS_PAGE = "ocr_page";
    private static final String CLASS_LINE = "ocr_line";
    private static final String CLASS_WORD = "ocrx_word";

    private static final String PROPERTY_BBOX = "bbox";
    private static final String PROPERTY_BASELINE = "baseline";
    private static final String PROPERTY_X_SIZE = "x_size";
    private static final String PROPERTY_X_DESCENDERS = "x_descenders";
    private static final String PROPERTY_TEXT_ANGLE = "textangle";

    @NotNull
    private final List<HOCRNodePage> pages = new ArrayList<>();

    /**
     * Reads the hOCR file.
     *
     * @param hocrFile hOCR file written by tesseract
     * @throws IOException the file cannot be read or holds no hOCR page
     */
    public HOCRParser(@NotNull File hocrFile) throws IOException {
        // Read as UTF-8 HTML; jsoup repairs broken markup instead of failing, so on this line only
        // file access raises IOException.
        Document document = Jsoup.parse(hocrFile, "UTF-8");
        for (Element pageElement : document.getElementsByClass(CLASS_PAGE)) {
            Map<String, String[]> pageTitle = parseTitle(pageElement.attr("title"));
            HOCRNodePage page = new HOCRNodePage(readBox(pageTitle));
            // getElementsByClass searches all descendants, not only children, so lines nested in
            // blocks and paragraphs are found; the same holds for the words below.
            for (Element lineElement : pageElement.getElementsByClass(CLASS_LINE)) {
                Map<String, String[]> lineTitle = parseTitle(lineElement.attr("title"));
                float[] baseline = readNumbers(lineTitle, PROPERTY_BASELINE, 2);
                // A missing or non-numeric x_size, x_descenders or textangle becomes 0; textangle
                // is rounded, so 89.6 becomes 90.
                HOCRNodeLine line = new HOCRNodeLine(
                        readBox(lineTitle),
                        baseline,
                        readNumber(lineTitle, PROPERTY_X_SIZE, 0),
                        readNumber(lineTitle, PROPERTY_X_DESCENDERS, 0),
                        Math.round(readNumber(lineTitle, PROPERTY_TEXT_ANGLE, 0)));
                for (Element wordElement : lineElement.getElementsByClass(CLASS_WORD)) {
                    Map<String, String[]> wordTitle = parseTitle(wordElement.attr("title"));
                    // Words go straight into the page's list, so the line grouping survives only
                    // through each word's line reference.
                    page.getHocrNodeWordList().add(new HOCRNodeWord(
                            wordElement.text(),
                            readBox(wordTitle),
                            line));
                }
            }
            pages.add(page);
        }
        // A file without any ocr_page is an error, but a page without words is kept.
        if (pages.isEmpty()) {
            throw new IOException("No hOCR page found in " + hocrFile);
        }
    }

    /**
     * @return the pages in the order of the input images
     */
    @NotNull
    public List<HOCRNodePage> getAllPages() {
        return pages;
    }

    /**
     * Splits a title such as {@code bbox 0 0 10 10; x_wconf 96} into its properties (name to values).
     */
    @NotNull
    private static Map<String, String[]> parseTitle(@NotNull String title) {
        Map<String, String[]> properties = new HashMap<>();
        // An empty title gives an empty map, a name without values is dropped, and a repeated name
        // keeps its last values. For example, "bbox 0 0 10 10; x_wconf 96" gives bbox [0, 0, 10,
        // 10] and x_wconf [96].
        for (String property : title.split(";")) {
            String[] tokens = property.trim().split("\\s+");
            if (tokens.length > 1) {
                String[] values = new String[tokens.length - 1];
                System.arraycopy(tokens, 1, values, 0, values.length);
                properties.put(tokens[0], values);
            }
        }
        return properties;
    }

    /**
     * @return the values of a property, or null if it is missing, shorter or not numeric
     */
    @Nullable
    private static float[] readNumbers(@NotNull Map<String, String[]> title, @NotNull String name, int count) {
        String[] values = title.get(name);
        // Values beyond count are ignored.
        if (values == null || values.length < count) {
            return null;
        }
        float[] numbers = new float[count];
        try {
            for (int i = 0; i < count; i++) {
                numbers[i] = Float.parseFloat(values[i]);
            }
        } catch (NumberFormatException ex) {
            return null;
        }
        return numbers;
    }

    private static float readNumber(@NotNull Map<String, String[]> title, @NotNull String name, float defaultValue) {
        float[] numbers = readNumbers(title, name, 1);
        return numbers == null ? defaultValue : numbers[0];
    }

    /**
     * @return the bounding box (pixels, origin top left), empty if the title has none
     */
    @NotNull
    private static Rectangle readBox(@NotNull Map<String, String[]> title) {
        float[] box = readNumbers(title, PROPERTY_BBOX, 4);
        if (box == null) {
            return new Rectangle();
        }
        // Corner coordinates become a position and a size. For example, bbox 10 20 110 70 gives x
        // 10, y 20, width 100 and height 50.
        return new Rectangle(Math.round(box[0]), Math.round(box[1]),
                Math.round(box[2] - box[0]), Math.round(box[3] - box[1]));
    }
}
