package net.mimefen.pdf.coordinates;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Places a box of a given size on a page at an offset from an anchor ({@link PreparedPosition}) and
 * gives its rectangle in PDF coordinates.
 */
public class PreparedPositionTranslator {

    /**
     * @param position        the anchor
     * @param page            the page; null gives the offsets and size as they are
     * @param x               the horizontal offset from the anchor, towards the page centre for a left
     *                        or right anchor
     * @param y               the vertical offset from the anchor, towards the page centre for a top or
     *                        bottom anchor (down for a centre anchor)
     * @param width           the width of the box
     * @param height          the height of the box
     * @param respectRotation true to place the box on the page as shown (after its rotation), false on
     *                        the unrotated page
     * @return the box in PDF coordinates
     */
    @NotNull
    public PDRectangle adaptUserCoordinates(@NotNull final PreparedPosition position, @Nullable final PDPage page,
                                            final float x, final float y, final float width, final float height,
                                            final boolean respectRotation) {
        if (page == null) {
            // Without a page, x and y are used directly as the lower left corner in PDF
            // coordinates.
            return new PDRectangle(x, y, width, height);
        }
        final PDRectangle cropBox = page.getCropBox();
        final int rotation = respectRotation ? UserCoordinateTranslator.normalizeRotation(page.getRotation()) : 0;
        // At 90 or 270 degrees the shown page is the crop box on its side, so its width and height
        // swap.
        final boolean turned = rotation % 180 != 0;
        final float pageWidth = turned ? cropBox.getHeight() : cropBox.getWidth();
        final float pageHeight = turned ? cropBox.getWidth() : cropBox.getHeight();

        final float userX;
        switch (position.getHorizontal()) {
            case CENTER:
                userX = (pageWidth - width) / 2 + x;
                break;
            case RIGHT:
                // Example: page 600x800, box 100x50, BOTTOM_RIGHT with x=10 and y=20 gives user
                // (490,730). In PDF this is lower left (490,20), size 100x50.
                userX = pageWidth - width - x;
                break;
            default:
                userX = x;
                break;
        }
        final float userY;
        switch (position.getVertical()) {
            case CENTER:
                // A centre anchor adds y, so a positive offset moves the box down from the centre.
                userY = (pageHeight - height) / 2 + y;
                break;
            case BOTTOM:
                userY = pageHeight - height - y;
                break;
            default:
                userY = y;
                break;
        }
        // With respectRotation false the rotation is 0, so user coordinates refer to the unrotated
        // crop box.
        return UserCoordinateTranslator.translate(cropBox, rotation, userX, userY, width, height);
    }
}
