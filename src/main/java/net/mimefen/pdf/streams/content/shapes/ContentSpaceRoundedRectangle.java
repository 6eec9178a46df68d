package net.mimefen.pdf.streams.content.shapes;

import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * A rectangle whose corners are cubic curves that run xCornerDistance along x and yCornerDistance
 * along y. The values are not checked: corner distances larger than half the width or height make
 * the straight edges cross over.
 */
public class ContentSpaceRoundedRectangle extends ContentSpaceRectangular {
    private final float xCornerDistance;
    private final float yCornerDistance;

    /**
     * Create a Rounded Rectangle with a fixed width/height
     *
     * @param x               X location
     * @param y               Y location
     * @param width           Fixed width
     * @param height          Fixed height
     * @param xCornerDistance Corner distance in X direction
     * @param yCornerDistance Corner distance in Y direction
     */
    public ContentSpaceRoundedRectangle(float x, float y, float width, float height, float xCornerDistance, float yCornerDistance) {
        super(x, y, width, height);
        // Zero corner distances give sharp corners and degenerate curves of zero length.
        this.xCornerDistance = xCornerDistance;
        this.yCornerDistance = yCornerDistance;
    }

    /**
     * Create a Rounded Rectangle with a fixed width/height
     *
     * @param x               X location
     * @param y               Y location
     * @param width           Fixed width
     * @param height          Fixed height
     * @param xCornerDistance Corner distance in X direction
     * @param yCornerDistance Corner distance in Y direction
     */
    public ContentSpaceRoundedRectangle(double x, double y, double width, double height, double xCornerDistance,
                                        double yCornerDistance) {
        this((float) x, (float) y, (float) width, (float) height, (float) xCornerDistance, (float) yCornerDistance);
    }

    /**
     * Create a Rounded Rectangle from a PDRectangle
     *
     * @param rectangle       PDRectangle to plot
     * @param xCornerDistance Corner distance in X direction
     * @param yCornerDistance Corner distance in Y direction
     */
    public ContentSpaceRoundedRectangle(@NotNull PDRectangle rectangle, float xCornerDistance, float yCornerDistance) {
        this(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(), rectangle.getWidth(), rectangle.getHeight(),
                xCornerDistance, yCornerDistance);
    }

    public float getXCornerDistance() {
        return this.xCornerDistance;
    }

    public float getYCornerDistance() {
        return this.yCornerDistance;
    }

    @Override
    public void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry) throws IOException {
        // The path runs counter-clockwise from the bottom edge: bottom, right, top, left. The last
        // curve ends where the path started.
        geometry
                // Move to the start of the first edge, past the first corner
                .movePath(
                        new ContentSpacePoint(
                                getLocation().getX() + getXCornerDistance(),
                                getLocation().getY()
                        ))
                // Draw the first straight edge
                .appendLine(
                        new ContentSpacePoint(
                                getLocation().getX() + getWidth() - getXCornerDistance(),
                                getLocation().getY()
                        ))
                // Draw the second rounded corner
                .appendCubicCurve(
                        // Controllers
                        new ContentSpacePoint(
                               getLocation().getX() + getWidth() - (getXCornerDistance() / 2),
                               getLocation().getY()
                        ),
                        new ContentSpacePoint(
                               getLocation().getX() + getWidth(),
                               getLocation().getY() + (getYCornerDistance() / 2)
                        ),
                        // Target
                        new ContentSpacePoint(
                                getLocation().getX() + getWidth(),
                                getLocation().getY() + getYCornerDistance()
                        ))
                .appendLine(
                        new ContentSpacePoint(
                                getLocation().getX() + getWidth(),
                                getLocation().getY() + getHeight() - getYCornerDistance()
                        ))
                // Draw the third rounded corner
                .appendCubicCurve(
                        // Controllers
                        new ContentSpacePoint(
                               getLocation().getX() + getWidth(),
                               getLocation().getY() + getHeight() - (getYCornerDistance() / 2)
                        ),
                        new ContentSpacePoint(
                               getLocation().getX() + getWidth() - (getXCornerDistance() / 2),
                               getLocation().getY() + getHeight()
                        ),
                        // Target
                        new ContentSpacePoint(
                                getLocation().getX() + getWidth() - getXCornerDistance(),
                                getLocation().getY() + getHeight()
                        ))
                .appendLine(
                        new ContentSpacePoint(
                                getLocation().getX() + getXCornerDistance(),
                                getLocation().getY() + getHeight()
                        ))
                // Draw the fourth rounded corner
                .appendCubicCurve(
                        // Controllers
                        new ContentSpacePoint(
                               getLocation().getX() + (getXCornerDistance() / 2),
                               getLocation().getY() + getHeight()
                        ),
                        new ContentSpacePoint(
                               getLocation().getX(),
                               getLocation().getY() + getHeight() - (getYCornerDistance() / 2)
                        ),
                        // Target
                        new ContentSpacePoint(
                                getLocation().getX(),
                                getLocation().getY() + getHeight() - getYCornerDistance()
                        ))
                .appendLine(
                        new ContentSpacePoint(
                                getLocation().getX(),
                                getLocation().getY() + getYCornerDistance()
                        ))
                // Draw the first rounded corner to end the rectangle-drawing at the starting point
                .appendCubicCurve(
                        // Controllers
                        new ContentSpacePoint(
                               getLocation().getX(),
                               getLocation().getY() + (getYCornerDistance() / 2)
                        ),
                        new ContentSpacePoint(
                               getLocation().getX() + (getXCornerDistance() / 2),
                               getLocation().getY()
                        ),
                        // Target
                        new ContentSpacePoint(
                                getLocation().getX() + getXCornerDistance(),
                                getLocation().getY()
                        ))
                .closeSubPath();
    }
}
