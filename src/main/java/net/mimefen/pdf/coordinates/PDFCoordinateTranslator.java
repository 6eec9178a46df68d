package net.mimefen.pdf.coordinates;

import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Turns a rectangle in PDF coordinates into user coordinates, the reverse of
 * {@link UserCoordinateTranslator}: the origin is the top left corner of the crop box as the page is
 * shown (after its rotation), x goes right and y goes down.
 */
public class PDFCoordinateTranslator {

    @NotNull
    private final PDPage page;
    @NotNull
    private final PDRectangle rectangle;

    /**
     * @param page      the page
     * @param rectangle the rectangle in PDF coordinates
     */
    public PDFCoordinateTranslator(@NotNull final PDPage page, @NotNull final PDRectangle rectangle) {
        this.page = page;
        this.rectangle = rectangle;
    }

    /**
     * @return the rectangle in user coordinates: left and top edge, width and height as shown
     */
    @NotNull
    public Rectangle2D.Float translate() {
        // This must be the same crop box and normalized rotation that UserCoordinateTranslator
        // uses, so that the two translations stay exact inverses.
        final PDRectangle cropBox = page.getCropBox();
        final int rotation = UserCoordinateTranslator.normalizeRotation(page.getRotation());
        final float[] first = toUser(cropBox, rotation, rectangle.getLowerLeftX(), rectangle.getLowerLeftY());
        final float[] second = toUser(cropBox, rotation, rectangle.getUpperRightX(), rectangle.getUpperRightY());
        // Corners may swap under rotation, so min and max give the top left corner and a positive
        // size.
        final float left = Math.min(first[0], second[0]);
        final float top = Math.min(first[1], second[1]);
        return new Rectangle2D.Float(left, top, Math.max(first[0], second[0]) - left, Math.max(first[1], second[1]) - top);
    }

    /**
     * Maps a PDF point to the shown page.
     */
    @NotNull
    private static float[] toUser(@NotNull final PDRectangle cropBox, final int rotation, final float px, final float py) {
        final float left = cropBox.getLowerLeftX();
        final float bottom = cropBox.getLowerLeftY();
        final float right = cropBox.getUpperRightX();
        final float top = cropBox.getUpperRightY();
        // Each case inverts the matching case of UserCoordinateTranslator.toPDF. Example: crop box
        // 0,0,600,800 at rotation 90 maps PDF point (20,10) to user point (10,20).
        switch (rotation) {
            case 90:
                return new float[]{py - bottom, px - left};
            case 180:
                return new float[]{right - px, py - bottom};
            case 270:
                return new float[]{top - py, right - px};
            default:
                return new float[]{px - left, top - py};
        }
    }
}
