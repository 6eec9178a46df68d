package net.mimefen.pdf.sub;

import java.io.IOException;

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
 * The watermark that marks the output of the demo mode (no licence): a large "DEMO" outlined in grey
 * drawn diagonally across every page, upright on the page as shown. It uses no transparency, which
 * PDF/A-1 forbids (a PDF/A-1 conversion would turn each page into an image).
 */
public final class PDFDemoWatermark {

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFDemoWatermark.class);

    /**
     * The text of the watermark.
     */
    public static final String DEMO_TEXT = "DEMO";

    private PDFDemoWatermark() {
    }

    /**
     * Draws the demo watermark on top of every page of the document.
     *
     * @param pdDocument the document
     * @return true if every page got the watermark
     */
    public static boolean addDemoWatermark(@NotNull final PDDocument pdDocument) {
        final PDFont font = PDType1Font.HELVETICA_BOLD;
        try {
            for (PDPage page : pdDocument.getPages()) {
                final PDRectangle box = page.getCropBox();
                // the text runs up the diagonal of the page as shown, which is turned by its rotation
                final int rotation = ((page.getRotation() % 360) + 360) % 360;
                final boolean turned = rotation == 90 || rotation == 270;
                final float shownWidth = turned ? box.getHeight() : box.getWidth();
                final float shownHeight = turned ? box.getWidth() : box.getHeight();
                // The diagonal has the same length whichever way the page is turned, so the
                // unturned box is used.
                final float diagonal = (float) Math.hypot(box.getWidth(), box.getHeight());
                // Type 1 widths are in thousandths of a unit, so this is the width at font size 1;
                // a width of 2000 gives 2.0.
                final float textWidth = font.getStringWidth(DEMO_TEXT) / 1000f;
                // the text spans about half of the page diagonal
                final float fontSize = diagonal / 2 / textWidth;
                final double angle = Math.atan2(shownHeight, shownWidth) + Math.toRadians(rotation);

                // Appending draws over the existing content; the last flag resets the graphics
                // state, so transforms left by the page's content do not move the watermark.
                try (PDPageContentStream content = new PDPageContentStream(pdDocument, page,
                        PDPageContentStream.AppendMode.APPEND, true, true)) {
                    content.setStrokingColor(0.5f, 0.5f, 0.5f);
                    content.setRenderingMode(RenderingMode.STROKE);
                    content.beginText();
                    content.setFont(font, fontSize);
                    final Matrix matrix = Matrix.getTranslateInstance(
                            box.getLowerLeftX() + box.getWidth() / 2, box.getLowerLeftY() + box.getHeight() / 2);
                    matrix.rotate(angle);
                    // Shifts back by half the text width and part of the font size, so the middle
                    // of the letters, not the start of the baseline, sits at the box centre.
                    matrix.translate(-textWidth * fontSize / 2, -fontSize * 0.35f);
                    content.setTextMatrix(matrix);
                    content.showText(DEMO_TEXT);
                    content.endText();
                }
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            LOGGER.warn("Unable to add the demo watermark", ex);
            return false;
        }
    }
}
