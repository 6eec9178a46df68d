package net.mimefen.server.worker.ocr;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes recognised words as invisible text (rendering mode "neither") over the images of a page, so the page can be
 * searched and its text extracted. Each word is stretched to the length of its box. The text is appended to the
 * page content when the renderer is closed.
 */
public class OCRWordRenderer implements AutoCloseable {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRWordRenderer.class);

    /**
     * Standard font, not embedded: the text is never shown.
     */
    private static final PDFont FONT = PDType1Font.HELVETICA;

    @NotNull
    private final PDPage pdPage;
    private final boolean normalizePageRotation;
    private final String debugPrefix;
    @NotNull
    private final PDPageContentStream contentStream;
    /**
     * Words written per text direction on the page (0, 90, 180, 270 degrees counter-clockwise).
     */
    private final int[] directionCount = new int[4];

    /**
     * Opens the page content for appending.
     *
     * @param pdDocument            the document
     * @param pageEntry             the page and its recognised images
     * @param normalizePageRotation whether the page is to be turned so its text reads upright
     *                              (see {@link #suggestRotation()})
     * @param debugPrefix           prefix of the log messages
     * @throws ResultException the page content cannot be opened
     */
    public OCRWordRenderer(@NotNull PDDocument pdDocument, @NotNull PageEntry pageEntry, boolean normalizePageRotation,
                           String debugPrefix) throws ResultException {
        this.pdPage = pageEntry.getPdPage();
        this.normalizePageRotation = normalizePageRotation;
        this.debugPrefix = debugPrefix;
        try {
            // APPEND keeps the existing content. With the last flag, the existing content is
            // wrapped in save/restore, so graphics state it leaves set does not act on the
            // appended text.
            contentStream = new PDPageContentStream(pdDocument, pdPage, PDPageContentStream.AppendMode.APPEND, true, true);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_UNABLE_TO_ADD_LAYER, ex));
        }
    }

    /**
     * Writes a word over its image.
     *
     * @param word the word
     * @throws ResultException the font has no glyph for a character of the word, or it cannot be written
     */
    public void renderWord(@NotNull OCRWord word) throws ResultException {
        // The order matters: concatenate applies its argument first, so the chain maps text space
        // to pixels and then pixels to the page.
        AffineTransform textMatrix = pixelToPage(word.getImageEntry());
        textMatrix.concatenate(word.getTextToPixel());

        float textWidth;
        try {
            // Widths are in thousandths of the font size. For example, width 2500 at size 12 gives
            // 30 units. A character without a glyph in the font raises an exception.
            textWidth = FONT.getStringWidth(word.getText()) / 1000f * word.getFontSize();
        } catch (IllegalArgumentException | IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_UNSUPPORTED_CHARACTER, ex));
        }
        if (textWidth <= 0) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_ADD_TEXT));
        }

        try {
            contentStream.beginText();
            contentStream.setFont(FONT, word.getFontSize());
            // Neither fill nor stroke: the text is invisible but can still be searched and
            // extracted.
            contentStream.setRenderingMode(RenderingMode.NEITHER);
            // Stretches the text to the word's box as a percentage. For example, box length 60 and
            // text width 30 give 200.
            contentStream.setHorizontalScaling(100f * word.getLength() / textWidth);
            contentStream.setTextMatrix(new Matrix(textMatrix));
            contentStream.showText(word.getText());
            contentStream.endText();
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_ADD_TEXT, ex));
        }

        if (normalizePageRotation) {
            // The angle on the page of the text's reading direction, in counter-clockwise quarter
            // turns. Text running up the page gives 1.
            int quarterTurns = (int) Math.round(Math.toDegrees(Math.atan2(textMatrix.getShearY(), textMatrix.getScaleX())) / 90);
            directionCount[((quarterTurns % 4) + 4) % 4]++;
        }
        LOGGER.trace("      {}Word written: {}", debugPrefix, word.getText());
    }

    /**
     * Suggests how to turn the page so that most of its words read upright: the page gets the negated value as its
     * rotation (clockwise). Words running at 90 degrees counter-clockwise give -90. Without words, the negated
     * current rotation of the page.
     *
     * @return the suggestion in degrees: 0, -90, -180 or -270
     */
    public int suggestRotation() {
        int best = -1;
        for (int i = 0; i < directionCount.length; i++) {
            // The strict comparison keeps the lower direction on a tie. A direction without words
            // is never chosen.
            if (directionCount[i] > 0 && (best < 0 || directionCount[i] > directionCount[best])) {
                best = i;
            }
        }
        if (best < 0) {
            // For example, rotation 90 gives -90, and rotation -90 normalizes to 3 quarter turns
            // and gives -270.
            return -(((Math.round(pdPage.getRotation() / 90f) % 4) + 4) % 4 * 90);
        }
        return -best * 90;
    }

    /**
     * Ends the page content.
     *
     * @throws ResultException the content cannot be written
     */
    @Override
    public void close() throws ResultException {
        try {
            // Until this runs, the words written are not part of the page content.
            contentStream.close();
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_UNABLE_TO_ADD_LAYER, ex));
        }
    }

    /**
     * The transformation from the pixels of an image (origin top left, y down) into the page content. The pixel size
     * is that of the recognised image. An image drawn on the page is placed by its matrix, which maps the unit square
     * onto the page; a rendered page image (identity matrix) covers the shown page (crop box, turned by the page
     * rotation).
     */
    @NotNull
    private AffineTransform pixelToPage(@NotNull ImageEntry imageEntry) {
        // The hOCR page box gives the size of the pixels the word coordinates refer to.
        Rectangle pixels = imageEntry.getDetectionResults() != null
                ? imageEntry.getDetectionResults().getBBox() : new Rectangle();
        float width = pixels.width;
        float height = pixels.height;
        // Falls back to the image dimensions, since a zero size would divide by zero below.
        if (width <= 0 || height <= 0) {
            float[] dimensions = imageEntry.getImage().getImageDimensions();
            width = dimensions[0];
            height = dimensions[1];
        }

        Matrix matrix = imageEntry.getImage().getMatrix();
        AffineTransform unitToPage;
        // Only an exact identity matrix marks a rendered page image.
        if (matrix.getScaleX() == 1 && matrix.getShearY() == 0 && matrix.getShearX() == 0 && matrix.getScaleY() == 1
                && matrix.getTranslateX() == 0 && matrix.getTranslateY() == 0) {
            PDRectangle cropBox = pdPage.getCropBox();
            // An odd number of quarter turns swaps the shown width and height.
            boolean turned = (((Math.round(pdPage.getRotation() / 90f) % 4) + 4) % 4) % 2 == 1;
            float shownWidth = turned ? cropBox.getHeight() : cropBox.getWidth();
            float shownHeight = turned ? cropBox.getWidth() : cropBox.getHeight();
            // image corners bottom left, bottom right and top left in the shown page (origin top left)
            PDRectangle origin = new UserCoordinateTranslator(pdPage, 0, shownHeight, 0, 0).translate();
            PDRectangle right = new UserCoordinateTranslator(pdPage, shownWidth, shownHeight, 0, 0).translate();
            PDRectangle top = new UserCoordinateTranslator(pdPage, 0, 0, 0, 0).translate();
            // Maps unit x to the bottom edge and unit y to the left edge, in the same form as an
            // image matrix, so both branches treat the unit square alike.
            unitToPage = new AffineTransform(
                    right.getLowerLeftX() - origin.getLowerLeftX(), right.getLowerLeftY() - origin.getLowerLeftY(),
                    top.getLowerLeftX() - origin.getLowerLeftX(), top.getLowerLeftY() - origin.getLowerLeftY(),
                    origin.getLowerLeftX(), origin.getLowerLeftY());
        } else {
            unitToPage = matrix.createAffineTransform();
        }
        // Maps pixel (x, y), with y down, to the unit square (x/w, 1 - y/h). For example, w=1000
        // and h=2000 take pixel (500, 500) to (0.5, 0.75).
        unitToPage.concatenate(new AffineTransform(1 / width, 0, 0, -1 / height, 0, 1));
        return unitToPage;
    }
}
