package net.mimefen.pdf.coordinates;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Turns a rectangle in user coordinates into PDF coordinates. User coordinates are those of the page as
 * a viewer shows it: the origin is the top left corner of the crop box after the page rotation, x goes
 * right and y goes down. PDF coordinates are those of the page content: the origin of the media box at
 * the bottom left, unrotated, y going up.
 */
public class UserCoordinateTranslator {

    @NotNull
    private final PDPage page;
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    /**
     * @param page   the page
     * @param x      the left edge, from the left edge of the shown page
     * @param y      the top edge, from the top edge of the shown page
     * @param width  the width as shown
     * @param height the height as shown
     */
    public UserCoordinateTranslator(@NotNull final PDPage page, final float x, final float y, final float width,
                                    final float height) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * @return the rectangle in PDF coordinates (on a page rotated by 90 or 270 degrees its width and
     * height are swapped)
     */
    @NotNull
    public PDRectangle translate() {
        // Uses the crop box, not the media box, so user (0,0) is the top left corner of the
        // visible region.
        return translate(page.getCropBox(), normalizeRotation(page.getRotation()), x, y, width, height);
    }

    /**
     * @param rotation a page rotation in degrees
     * @return the rotation as 0, 90, 180 or 270
     */
    static int normalizeRotation(final int rotation) {
        // Rounds to whole quarter turns first, so 45 becomes 90 and 44 becomes 0.
        final int quarterTurns = Math.round(rotation / 90f);
        // The double modulo maps negative turns into range: -90 gives 270 and 450 gives 90.
        return ((quarterTurns % 4) + 4) % 4 * 90;
    }

    /**
     * Translates a user rectangle on a crop box with the given rotation.
     */
    @NotNull
    static PDRectangle translate(@NotNull final PDRectangle cropBox, final int rotation, final float x, final float y,
                                 final float width, final float height) {
        // Only two opposite corners are mapped. This suffices because every rotation is a multiple
        // of 90 degrees, which keeps edges axis-parallel.
        final float[] first = toPDF(cropBox, rotation, x, y);
        final float[] second = toPDF(cropBox, rotation, x + width, y + height);
        // Under rotation either corner can become the lower left one. Min and max restore it and
        // keep width and height positive.
        final float lowerLeftX = Math.min(first[0], second[0]);
        final float lowerLeftY = Math.min(first[1], second[1]);
        return new PDRectangle(lowerLeftX, lowerLeftY,
                Math.max(first[0], second[0]) - lowerLeftX, Math.max(first[1], second[1]) - lowerLeftY);
    }

    /**
     * Maps a point of the shown page to the PDF coordinates. The shown page is the crop box turned
     * clockwise by the rotation.
     */
    @NotNull
    private static float[] toPDF(@NotNull final PDRectangle cropBox, final int rotation, final float u, final float v) {
        final float left = cropBox.getLowerLeftX();
        final float bottom = cropBox.getLowerLeftY();
        final float right = cropBox.getUpperRightX();
        final float top = cropBox.getUpperRightY();
        // Example with crop box 0,0,600,800: rotation 0 maps user (10,20) to PDF (10,780);
        // rotation 90 maps it to (20,10).
        switch (rotation) {
            case 90:
                return new float[]{left + v, bottom + u};
            case 180:
                return new float[]{right - u, bottom + v};
            case 270:
                return new float[]{right - v, top - u};
            // Any value other than 90, 180 or 270 is treated as 0. Callers pass normalized
            // rotations.
            default:
                return new float[]{left + u, top - v};
        }
    }
}
