package net.mimefen.pdf.coordinates.geometry;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A closed polygon in PDF coordinates, made of {@link PolygonalSegment}s whose shapes are the
 * edges of the polygon.
 */
public class PolygonalChain implements PolygonalStructure<PolygonalSegment> {

    /**
     * Segments are kept in insertion order; toPath takes its winding rule from the first one.
     */
    @NotNull
    private final List<PolygonalSegment> segments = new ArrayList<>();

    /**
     * Creates a closed polygon through the given vertices: one segment with a line from each vertex
     * to the next and from the last back to the first. Edges of zero length are left out, so fewer
     * than 2 distinct vertices give an empty polygon.
     *
     * @param vertices Vertices of the polygon; they are copied
     */
    public PolygonalChain(@NotNull Point2D... vertices) {
        // No segment is added here, so the chain has size 0 and is empty.
        if (vertices.length < 2) {
            return;
        }
        List<Point2D> points = new ArrayList<>();
        for (Point2D vertex : vertices) {
            // Copies each vertex, so later changes to the caller's points do not move the polygon.
            points.add(new Point2D.Double(vertex.getX(), vertex.getY()));
        }
        PolygonalSegment segment = new PolygonalSegment(this);
        segment.setWindingRule(GeneralPath.WIND_NON_ZERO);
        segment.setClosed(true);
        for (int i = 0; i < points.size(); i++) {
            // The modulo closes the ring: the last shape runs from the last vertex back to the
            // first. n vertices give n shapes; 2 vertices give a line there and back.
            segment.add(new PolygonalShape(i, points.get(i), points.get((i + 1) % points.size())));
        }
        add(segment);
    }

    @Override
    public void add(@Nullable PolygonalSegment segment) {
        // Null is ignored, so size counts only real segments.
        if (segment != null) {
            segments.add(segment);
        }
    }

    @Override
    public void remove(@Nullable PolygonalSegment segment) {
        segments.remove(segment);
    }

    @Override
    @NotNull
    public List<PolygonalSegment> getSubElements() {
        // A copy of the list. The iterator, by contrast, runs over the live list, and its remove
        // changes the chain.
        return new ArrayList<>(segments);
    }

    @Override
    public int size() {
        return segments.size();
    }

    /**
     * @return true if no segment holds a shape
     */
    @Override
    public boolean isEmpty() {
        // A chain with no segments, or only empty ones, is empty.
        for (PolygonalSegment segment : segments) {
            if (!segment.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    @NotNull
    public Rectangle2D getBounds() {
        // An empty chain gives an empty path and so bounds of zero size.
        return toPath().getBounds2D();
    }

    /**
     * @return One path holding every segment as sub path; the winding rule is the first segment's
     */
    @Override
    @NotNull
    public GeneralPath toPath() {
        GeneralPath path = new GeneralPath();
        if (!segments.isEmpty()) {
            // The first segment's winding rule applies to the whole combined path. Other segments'
            // rules are ignored here, though toArea respects them.
            path.setWindingRule(segments.get(0).getWindingRule());
        }
        for (PolygonalSegment segment : segments) {
            // connect is false, so each segment stays a separate sub path instead of being joined
            // to the previous one.
            path.append(segment.toPath(), false);
        }
        return path;
    }

    /**
     * @return The union of the segments' areas
     */
    @Override
    @NotNull
    public Area toArea() {
        // Each segment's area uses its own winding rule before the union is taken.
        Area area = new Area();
        for (PolygonalSegment segment : segments) {
            area.add(segment.toArea());
        }
        return area;
    }

    @Override
    @NotNull
    public Iterator<PolygonalSegment> iterator() {
        return segments.iterator();
    }
}
