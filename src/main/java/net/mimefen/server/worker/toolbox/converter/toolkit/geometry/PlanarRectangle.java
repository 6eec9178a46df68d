package net.mimefen.server.worker.toolbox.converter.toolkit.geometry;

/**
 * Width and height of a plane area, in points
 */
public class PlanarRectangle {

    /**
     * Neither side is checked; zero and negative values are kept as given.
     */
    private final double width;
    private final double height;

    /**
     * @param width  Width in points
     * @param height Height in points
     */
    public PlanarRectangle(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
