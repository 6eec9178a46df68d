/*
 * PolygonalSegment keeps an ordered list of PolygonalShape pieces for one segment of its parent
 * PolygonalChain and turns them into a GeneralPath, an Area or bounds. toPath starts at the first
 * drawable shape and joins every later line, quadratic or cubic piece by its end point, closing
 * only when the closed flag is set. Package code sets the closed flag and winding rule. optimize
 * first merges nearby points in simplifyPath, then groups shapes at the same position in
 * findRedundantShapes and keeps one shape per group, replacing the list in place.
 */
package net.mimefen.pdf.coordinates.geometry;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a segment in a polygonal chain.
 *
 * @see PolygonalChain
 */
@SuppressWarnings("unused")
public class PolygonalSegment implements PolygonalStructure<PolygonalShape> {

    /** This structure cluster's parent structure */
    @NotNull
    private final PolygonalChain parent;
    /** The underlying shapes */
    @NotNull
    private List<PolygonalShape> shapes = new ArrayList<>();
    /** The graphics path's winding rule */
    private int windingRule;
    /** True if the segments first and last are connected */
    private boolean closed = false;

    /**
     * Create new polygonal segment with parent structure and no segments
     */
    PolygonalSegment(@NotNull PolygonalChain parent) {
        // Shapes start empty, closed starts false and the winding rule starts at 0, which
        // GeneralPath treats as even-odd, until package code sets them.
        this.parent = parent;
    }

    @Override
    @NotNull
    public GeneralPath toPath() {
        GeneralPath path = new GeneralPath();
        path.setWindingRule(windingRule);
        // Only the first converted shape contributes its start point through moveTo; later shapes
        // are joined from the current point to their end point, so a gap between shapes is bridged
        // by the next piece rather than starting a new subpath.
        boolean first = true;
        for (PolygonalShape segment : this) {
            // add refuses null, so this skip only matters for lists set by optimize.
            if(segment == null)
                continue;
            if(segment.isLine()) {
                Line2D line = segment.getAsLine();
                if(line != null) {
                    if(first) {
                        path.moveTo(line.getX1(), line.getY1());
                        first = false;
                    }
                    path.lineTo(line.getX2(), line.getY2());
                }
            }
            else if(segment.isQuadCurve()) {
                QuadCurve2D quadCurve = segment.getAsQuadCurve();
                if(quadCurve != null) {
                    if(first) {
                        path.moveTo(quadCurve.getX1(), quadCurve.getY1());
                        first = false;
                    }
                    path.quadTo(quadCurve.getCtrlX(), quadCurve.getCtrlY(), quadCurve.getX2(), quadCurve.getY2());
                }
            }
            else if(segment.isCubicCurve()) {
                CubicCurve2D cubicCurve = segment.getAsCubicCurve();
                if(cubicCurve != null) {
                    if(first) {
                        path.moveTo(cubicCurve.getX1(), cubicCurve.getY1());
                        first = false;
                    }
                    path.curveTo(cubicCurve.getCtrlX1(), cubicCurve.getCtrlY1(),
                            cubicCurve.getCtrlX2(), cubicCurve.getCtrlY2(),
                            cubicCurve.getX2(), cubicCurve.getY2());
                }
            }
        }

        // A closed path gets one closing line back to the moveTo point; an empty segment gets no
        // closePath.
        if(!this.isEmpty() && closed)
            path.closePath();

        return path;
    }

    @Override
    @NotNull
    public Area toArea() {
        Shape path;
        // An Area built from an open path closes it implicitly, so a single straight line would
        // enclose nothing; stroking with a 0.0001 wide round-capped pen gives every open path a
        // thin but non-empty outline.
        if(!isClosed()) {
            // Use a minimal stroke width, so an open path still yields an area
            Stroke stroke = new BasicStroke(0.0001f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            // Stroke it to create an area
            path = stroke.createStrokedShape(this.toPath());
        }
        else
            path = this.toPath();
        return new Area(path);
    }

    @Override
    @NotNull
    public Rectangle2D getBounds() {
        // The box comes from the path, so open segments are not widened by the stroke that toArea
        // adds.
        return this.toPath().getBounds2D();
    }

    @Override
    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    @Override
    @NotNull
    public List<PolygonalShape> getSubElements() {
        // The caller gets a new list, so adding to or removing from it leaves the segment
        // unchanged, though the shapes themselves are shared.
        return new ArrayList<>(shapes);
    }

    @Override
    public int size() {
        return shapes.size();
    }

    @Override
    public void add(@Nullable PolygonalShape shape) {
        // Shapes with a traversed distance of zero or less are dropped silently, so a point-like
        // piece never enters the segment.
        if (shape == null || shape.getTraversedDistance() <= 0.0)
            return;
        shapes.add(shape);
    }

    @Override
    public void remove(@Nullable PolygonalShape shape) {
        // List.remove drops only the first shape equal to the argument; a missing or null shape
        // changes nothing.
        shapes.remove(shape);
    }

    @NotNull
    @Override
    public Iterator<PolygonalShape> iterator() {
        // This is the live list's iterator, so calling its remove changes the segment.
        return shapes.iterator();
    }

    public boolean isClosed() {
        return closed;
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    public int getWindingRule() {
        return windingRule;
    }

    void setWindingRule(int windingRule) {
        this.windingRule = windingRule;
    }

    @NotNull
    public PolygonalChain getParent() {
        return parent;
    }

    /**
     * Optimize segment (simplify it, keep its size)
     *
     * @param mergeRadius - the max radius of points to merge
     */
    void optimize(double mergeRadius) {
        // simplifyPath always merges with radius 1; mergeRadius is used only to group redundant
        // shapes. Example: groups [A], [B, B2], [C] keep A, then B if B follows A, else B2, then
        // C, because C's group has one member.
        List<PolygonalShape> optimizedSegments = new ArrayList<>();

        PolygonalShape currentSegment = null;
        for(List<PolygonalShape> redundantSegments : this.findRedundantShapes(this.simplifyPath(1), mergeRadius)) {
            if(redundantSegments.isEmpty())
                continue;
            if(currentSegment == null || redundantSegments.size() == 1 || redundantSegments.get(0).follows(currentSegment)) {
                optimizedSegments.add(redundantSegments.get(0));
                currentSegment = redundantSegments.get(0);
            }
            else {
                optimizedSegments.add(redundantSegments.get(1));
                currentSegment = redundantSegments.get(1);
            }
        }

        Collections.sort(optimizedSegments);

        shapes = optimizedSegments;
    }

    /**
     * Simplify a path by merging all similar points
     *
     * @param mergeRadius - the max radius of points to merge
     * @return the simplified path
     */
    @NotNull
    private List<PolygonalShape> simplifyPath(double mergeRadius) {
        List<PolygonalShape> simplifiedPath = new ArrayList<>();
        List<Point2D> points = new ArrayList<>();
        for(PolygonalShape segment : this) {
            // Shapes of length 0.01 or less are left out of the result and add no points to the
            // merge.
            if(segment.getTraversedDistance() > (float) 0.01) {
                simplifiedPath.add(segment);
                points.addAll(segment.getPoints());
            }
        }

        // Each unprocessed point gathers every point within mergeRadius that is not equal to it,
        // and all of them move to their mean. Example with radius 1: (0,0) and (0.5,0) both become
        // (0.25,0). setLocation changes the Point2D objects gathered from the shapes' getPoints,
        // and processedPoints stops a point from starting a second group.
        List<Point2D> processedPoints = new ArrayList<>();
        for(Point2D point : points) {
            if(processedPoints.contains(point))
                continue;

            List<Point2D> currentPoints = new ArrayList<>();
            currentPoints.add(point);

            double optimizedX = point.getX();
            double optimizedY = point.getY();

            for(Point2D otherPoint : points) {
                if(point.equals(otherPoint) || point.distance(otherPoint) > mergeRadius)
                    continue;
                currentPoints.add(otherPoint);

                optimizedX += otherPoint.getX();
                optimizedY += otherPoint.getY();
            }

            for(Point2D currentPoint : currentPoints) {
                currentPoint.setLocation(optimizedX / currentPoints.size(), optimizedY / currentPoints.size());
            }

            processedPoints.addAll(currentPoints);
        }

        // Each kept shape is updated after its points have moved, then the list is sorted by the
        // shapes' natural order.
        for (PolygonalShape segment : simplifiedPath)
            segment.update();

        Collections.sort(simplifiedPath);
        return simplifiedPath;
    }

    /**
     * @param path        - the path containing all shapes (used for redundant analyses)
     * @param mergeRadius - the radius to merge similar coordinate points
     * @return a list of lists of shapes, every list contains redundant shapes
     */
    @NotNull
    private List<List<PolygonalShape>> findRedundantShapes(@NotNull List<PolygonalShape> path, double mergeRadius) {
        // Each shape not yet grouped starts a group and pulls in every other ungrouped shape that
        // hasSamePosition reports within mergeRadius. No shape belongs to two groups, and groups
        // appear in the order of their first member.
        List<PolygonalShape> processedSegments = new ArrayList<>();
        List<List<PolygonalShape>> redundantSegments = new ArrayList<>();
        for (PolygonalShape segment : path) {
            if (processedSegments.contains(segment))
                continue;

            processedSegments.add(segment);

            List<PolygonalShape> currentCollapsables = new ArrayList<>();
            currentCollapsables.add(segment);

            for (PolygonalShape otherSegment : path) {
                if (segment.equals(otherSegment) || processedSegments.contains(otherSegment))
                    continue;

                if (segment.hasSamePosition(otherSegment, mergeRadius)) {
                    processedSegments.add(otherSegment);
                    currentCollapsables.add(otherSegment);
                }
            }
            redundantSegments.add(currentCollapsables);
        }
        return redundantSegments;
    }

    @NotNull
    public List<List<Point2D>> getPoints() {
        // One point list per shape, in iteration order; PDFQuadrilateral.getCOSObject joins these
        // lists and drops a point repeated where one list ends and the next begins.
        List<List<Point2D>> points = new ArrayList<>();
        for (PolygonalShape shape : this)
            points.add(shape.getPoints());
        return points;
    }

}
