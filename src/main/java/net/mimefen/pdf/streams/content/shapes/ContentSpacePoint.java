package net.mimefen.pdf.streams.content.shapes;

import java.awt.geom.Point2D;

import org.jetbrains.annotations.NotNull;

/**
 * An immutable coordinate pair stored as float; every double input loses precision when it is
 * cast.
 */
public class ContentSpacePoint {
    private final float x;
    private final float y;

    /**
     * Create a ContentSpacePoint
     */
    public ContentSpacePoint() {
        // The origin (0, 0).
        this(0f, 0f);
    }

    /**
     * Create a ContentSpacePoint
     *
     * @param x X value
     * @param y Y value
     */
    public ContentSpacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Create a ContentSpacePoint
     *
     * @param x X value
     * @param y Y value
     */
    public ContentSpacePoint(double x, double y) {
        // Values beyond the float range become infinity.
        this((float) x, (float) y);
    }

    /**
     * Create a ContentSpacePoint
     *
     * @param point Point data to convert to a float-based point
     */
    public ContentSpacePoint(@NotNull Point2D point) {
        this(point.getX(), point.getY());
    }

    /**
     * Get the PDF-Specific x location
     *
     * @return X location
     */
    public float getX() {
        return this.x;
    }

    /**
     * Get the PDF-Specific y location
     *
     * @return Y location
     */
    public float getY() {
        return this.y;
    }
}
