package net.mimefen.pdf.streams.content.shapes;

import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operand.ContentStreamOperand;
import net.mimefen.pdf.streams.content.operand.NumberOperand;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * An axis-aligned box stored as its lower-left location and the opposite span corner; width and
 * height are derived from these two points.
 */
public class ContentSpaceRectangular implements ContentSpaceShape {

    @NotNull
    private final ContentSpacePoint location;
    @NotNull
    private final ContentSpacePoint spanPoint;

    /**
     * Create an ContentSpaceRectangular with a fixed width/height
     *
     * @param x      X location
     * @param y      Y location
     * @param width  Fixed width
     * @param height Fixed height
     */
    public ContentSpaceRectangular(float x, float y, float width, float height) {
        this.location = new ContentSpacePoint(x, y);
        // Example: x 10 and width 40 give a span x of 50. A negative width places the span left of
        // the location.
        this.spanPoint = new ContentSpacePoint(x + width, y + height);
    }

    /**
     * Create an ContentSpaceRectangular with a fixed width/height
     *
     * @param x      X location
     * @param y      Y location
     * @param width  Fixed width
     * @param height Fixed height
     */
    public ContentSpaceRectangular(double x, double y, double width, double height) {
        this((float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Create an ContentSpaceRectangular from a PDRectangle
     *
     * @param rectangle PDRectangle to plot
     */
    public ContentSpaceRectangular(@NotNull PDRectangle rectangle) {
        this(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(), rectangle.getWidth(), rectangle.getHeight());
    }

    public @NotNull ContentSpacePoint getLocation() {
        return this.location;
    }

    /**
     * Get the spanning point for the shape: this usually is <code>XY + width</code> by <code>XY + height</code>
     *
     * @return Point spanning the shape
     */
    public @NotNull ContentSpacePoint getSpanPoint() {
        return this.spanPoint;
    }

    /**
     * Get the width of the plotted Shape
     *
     * @return Rectangle width
     */
    public float getWidth() {
        // Recomputed from floats, so it may differ slightly from the width passed in.
        return this.spanPoint.getX() - this.location.getX();
    }

    /**
     * Get the height of the plotted Shape
     *
     * @return Rectangle height
     */
    public float getHeight() {
        return this.spanPoint.getY() - this.location.getY();
    }

    @Override
    public void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry)
            throws IOException {
        // Emitted as a single "re" operator. The geometry helper is not used here, unlike in the
        // subclasses.
        writer.write(FunctionOperator.DRAW_RECTANGLE,
                new ContentStreamOperand[]{
                new NumberOperand(getLocation().getX()),
                new NumberOperand(getLocation().getY()),
                new NumberOperand(getWidth()),
                new NumberOperand(getHeight())});
    }
}
