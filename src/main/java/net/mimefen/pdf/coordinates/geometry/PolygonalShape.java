package net.mimefen.pdf.coordinates.geometry;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One piece of a {@link PolygonalSegment}: a line (2 points), a quadratic Bézier curve (start,
 * control and end point) or a cubic Bézier curve (start, two control points and end point).
 * <p>
 * Shapes are ordered by their position in the segment they were created for, so sorting the shapes
 * of a segment keeps them connected end to start.
 */
public class PolygonalShape implements Comparable<PolygonalShape> {

    /**
     * Flatness used to measure the length of curves.
     */
    private static final double CURVE_FLATNESS = 0.01;

    /**
     * The points of the shape. They are shared with the caller of {@link #getPoints()}, which may
     * move them and then call {@link #update()}.
     */
    @NotNull
    private final List<Point2D> points;
    /**
     * Position of the shape in its segment.
     */
    private final int order;
    /**
     * Cached and derived from the points; stale until update() runs after points move.
     */
    private double traversedDistance;

    /**
     * Creates a shape.
     *
     * @param order  Position of the shape in its segment
     * @param points 2 points for a line, 3 for a quadratic and 4 for a cubic curve
     */
    PolygonalShape(int order, @NotNull Point2D... points) {
        // The point count alone decides the kind of shape, so only 2, 3 or 4 points are accepted.
        if (points.length < 2 || points.length > 4) {
            throw new IllegalArgumentException("A polygonal shape has 2 to 4 points, not " + points.length);
        }
        this.order = order;
        // The list is the shape's own, but it holds the caller's point objects. Moving one of
        // those points changes the shape.
        this.points = new ArrayList<>(Arrays.asList(points));
        update();
    }

    /**
     * @return The points of the shape, in drawing order; the point objects are the shape's own
     */
    @NotNull
    public List<Point2D> getPoints() {
        // A new list, but the same point objects. Moving one needs update() afterwards; adding to
        // the list has no effect on the shape.
        return new ArrayList<>(points);
    }

    public boolean isLine() {
        return points.size() == 2;
    }

    public boolean isQuadCurve() {
        return points.size() == 3;
    }

    public boolean isCubicCurve() {
        return points.size() == 4;
    }

    /**
     * @return The shape as line or null if it is no line
     */
    @Nullable
    public Line2D getAsLine() {
        return isLine() ? new Line2D.Double(points.get(0), points.get(1)) : null;
    }

    /**
     * @return The shape as quadratic curve or null if it is no quadratic curve
     */
    @Nullable
    public QuadCurve2D getAsQuadCurve() {
        return isQuadCurve() ? new QuadCurve2D.Double(points.get(0).getX(), points.get(0).getY(),
                points.get(1).getX(), points.get(1).getY(), points.get(2).getX(), points.get(2).getY()) : null;
    }

    /**
     * @return The shape as cubic curve or null if it is no cubic curve
     */
    @Nullable
    public CubicCurve2D getAsCubicCurve() {
        return isCubicCurve() ? new CubicCurve2D.Double(points.get(0).getX(), points.get(0).getY(),
                points.get(1).getX(), points.get(1).getY(), points.get(2).getX(), points.get(2).getY(),
                points.get(3).getX(), points.get(3).getY()) : null;
    }

    /**
     * @return Length of the way from the first to the last point along the shape
     */
    public double getTraversedDistance() {
        return traversedDistance;
    }

    /**
     * Recalculates the values derived from the points, after the points were moved.
     */
    public void update() {
        // A line's length is exact. Example: (0,0) to (3,4) gives 5.
        if (isLine()) {
            traversedDistance = points.get(0).distance(points.get(1));
            return;
        }
        // Curves have no closed-form length here, so they are flattened to short lines and the
        // lines' lengths summed.
        Shape curve = isQuadCurve() ? getAsQuadCurve() : getAsCubicCurve();
        double distance = 0;
        double[] coordinates = new double[6];
        double lastX = 0;
        double lastY = 0;
        for (PathIterator iterator = new FlatteningPathIterator(curve.getPathIterator(null), CURVE_FLATNESS);
             !iterator.isDone(); iterator.next()) {
            int type = iterator.currentSegment(coordinates);
            // The first segment is the MOVETO, which only sets the start point and adds no length.
            if (type == PathIterator.SEG_LINETO) {
                distance += Point2D.distance(lastX, lastY, coordinates[0], coordinates[1]);
            }
            // Updated for every segment, including the initial MOVETO, so each LINETO measures
            // from the previous point.
            lastX = coordinates[0];
            lastY = coordinates[1];
        }
        traversedDistance = distance;
    }

    /**
     * Returns whether the other shape lies at the same place: it has as many points and each
     * point is within the radius of the matching point of this shape, in the same or in reverse
     * order.
     *
     * @param other  Shape to compare
     * @param radius Maximum distance of matching points
     * @return true if both shapes lie at the same place
     */
    public boolean hasSamePosition(@NotNull PolygonalShape other, double radius) {
        // Shapes of different kinds never match, even if they are close.
        if (other.points.size() != points.size()) {
            return false;
        }
        boolean sameOrder = true;
        boolean reverseOrder = true;
        int last = points.size() - 1;
        for (int i = 0; i <= last; i++) {
            sameOrder &= points.get(i).distance(other.points.get(i)) <= radius;
            // The reverse check lets a line drawn the other way match. Example: (0,0)-(10,0)
            // matches (10,0.5)-(0,0) at radius 1.
            reverseOrder &= points.get(i).distance(other.points.get(last - i)) <= radius;
        }
        return sameOrder || reverseOrder;
    }

    /**
     * Returns whether this shape starts where the other shape ends.
     *
     * @param other Preceding shape
     * @return true if this shape continues the other one
     */
    public boolean follows(@NotNull PolygonalShape other) {
        // Exact coordinate equality with no tolerance, so a start that is off by any amount does
        // not count as following.
        return points.get(0).equals(other.points.get(other.points.size() - 1));
    }

    /**
     * Orders shapes by their position in the segment.
     */
    @Override
    public int compareTo(@NotNull PolygonalShape other) {
        // Only the order counts, so shapes of different segments with the same order compare as
        // equal.
        return Integer.compare(order, other.order);
    }
}
