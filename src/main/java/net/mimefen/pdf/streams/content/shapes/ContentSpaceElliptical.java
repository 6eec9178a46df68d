/*
 * Draws an ellipse inscribed in the box inherited from ContentSpaceRectangular. Instead of
 * emitting that class's single rectangle operator, it builds a closed path through the geometry
 * helper. The path starts at the top centre and runs through the right, bottom and left quadrant
 * points. It uses four cubic curves and emits no painting operator.
 */
package net.mimefen.pdf.streams.content.shapes;

import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

public class ContentSpaceElliptical extends ContentSpaceRectangular {
    public ContentSpaceElliptical(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public ContentSpaceElliptical(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    public ContentSpaceElliptical(@NotNull PDRectangle rectangle) {
        super(rectangle);
    }

    /**
     * The box acts only as bounds here: its location is the lower-left corner, and getWidth and
     * getHeight give the semi-axes after halving.
     */
    @Override
    public void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry)
            throws IOException {
        // These six values are the box edges and its centre lines; every anchor and control point
        // below is built from them.
        double left = getLocation().getX();
        double centerX = left + getWidth() / 2;
        double right = left + getWidth();
        double bot = getLocation().getY();
        double centerY = bot + getHeight() / 2;
        double top = bot + getHeight();
        // Control points sit 4 * (sqrt(2) - 1) / 3 of the semi-axis from each quadrant point; a larger
        // offset bulges the curve and a smaller one flattens it.
        double quarterStepX = getWidth() / 2 * (4 * (Math.sqrt(2) - 1) / 3);
        // Worked example: the factor is about 0.5523, so a 100 by 60 box gives quarterStepX ≈ 27.6
        // and quarterStepY ≈ 16.6. Each curve leaves its quadrant point along the box edge, so the
        // joins stay tangent.
        double quarterStepY = getHeight() / 2 * (4 * (Math.sqrt(2) - 1) / 3);

        // The ellipse is approximated by four cubic curves, one per quadrant
        geometry.movePath(new ContentSpacePoint(centerX, top))
                .appendCubicCurve(new ContentSpacePoint(centerX + quarterStepX, top),
                        new ContentSpacePoint(right, centerY + quarterStepY),
                        new ContentSpacePoint(right, centerY))
                .appendCubicCurve(new ContentSpacePoint(right, centerY - quarterStepY),
                        new ContentSpacePoint(centerX + quarterStepX, bot),
                        new ContentSpacePoint(centerX, bot))
                .appendCubicCurve(new ContentSpacePoint(centerX - quarterStepX, bot),
                        new ContentSpacePoint(left, centerY - quarterStepY),
                        new ContentSpacePoint(left, centerY))
                .appendCubicCurve(new ContentSpacePoint(left, centerY + quarterStepY),
                        new ContentSpacePoint(centerX - quarterStepX, top),
                        new ContentSpacePoint(centerX, top)).closeSubPath();
    }
}
