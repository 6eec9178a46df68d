package net.mimefen.server.worker.toolbox.watermark;

import net.mimefen.parameter.schema.operation.WatermarkPositionModeType;
import net.mimefen.pdf.coordinates.PreparedPosition;
import net.mimefen.pdf.coordinates.PreparedPositionTranslator;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

/**
 * Placement of a watermark on a page: the box of the given size is placed at the position mode (a
 * custom position is taken from the top left corner of the page as shown, a preset position is
 * offset from its anchor), and the watermark is turned by the angle (counterclockwise, in degrees)
 * around the centre of that box. The page rotation is compensated, so the watermark appears as
 * requested on the shown page.
 */
public class Watermark {

    private final @NotNull PDRectangle box;
    private final double rotation;
    private final float width;
    private final float height;

    /**
     * @param page     the page
     * @param mode     the position mode (CUSTOM: position from the top left corner)
     * @param angle    the rotation of the watermark in degrees, counterclockwise
     * @param position x and y, in points
     * @param size     width and height of the watermark, in points
     */
    public Watermark(final @NotNull PDPage page, final @NotNull WatermarkPositionModeType mode, final double angle,
                     final float[] position, final float[] size) {
        // a custom position is an offset from the top left corner
        final PreparedPosition anchor = mode == WatermarkPositionModeType.CUSTOM
                ? PreparedPosition.TOP_LEFT : PreparedPosition.findMode(mode.name());
        // Both size and position must hold at least two values; shorter arrays throw an index
        // exception.
        this.width = size[0];
        this.height = size[1];
        this.box = new PreparedPositionTranslator().adaptUserCoordinates(anchor, page, position[0], position[1],
                width, height, true);
        // The page rotation is added in degrees before the conversion, e.g. an angle of 45 on a
        // page rotated by 90 gives 135 degrees, about 2.356 radians.
        this.rotation = Math.toRadians(angle + page.getRotation());
    }

    /**
     * The text matrix: the text line is drawn with its baseline raised by the descent, so the
     * descenders stay inside the box.
     *
     * @param scaleX  horizontal scale of the text
     * @param scaleY  vertical scale of the text
     * @param yOffset the (negative) descent of the text, scaled
     * @return the text matrix
     */
    public @NotNull Matrix determineTextMatrix(final float scaleX, final float scaleY, final float yOffset) {
        final Matrix matrix = centerMatrix();
        // This translation runs in the rotated frame, so the box turns around its centre. It moves
        // to the lower left corner, then up by the descent: with a height of 20 and a yOffset of
        // -4, y is -10 + 4 = -6 from the centre.
        matrix.translate(-width / 2f, -height / 2f - yOffset);
        matrix.scale(scaleX, scaleY);
        return matrix;
    }

    /**
     * @return the matrix that maps the unit square of an image onto the watermark box
     */
    public @NotNull Matrix determineImageMatrix() {
        final Matrix matrix = centerMatrix();
        matrix.translate(-width / 2f, -height / 2f);
        // The image is drawn in the unit square, so scaling by the size fills the box, e.g. 100 by
        // 50 points.
        matrix.scale(width, height);
        return matrix;
    }

    /**
     * @return origin at the centre of the box, turned by the rotation
     */
    private @NotNull Matrix centerMatrix() {
        // The translation comes before the rotation so the turn happens around the box centre; the
        // other order would turn it around the page origin.
        final Matrix matrix = Matrix.getTranslateInstance(box.getLowerLeftX() + box.getWidth() / 2f,
                box.getLowerLeftY() + box.getHeight() / 2f);
        matrix.rotate(rotation);
        return matrix;
    }
}
