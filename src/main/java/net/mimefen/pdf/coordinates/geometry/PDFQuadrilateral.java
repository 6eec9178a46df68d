package net.mimefen.pdf.coordinates.geometry;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * This class represents a quadrilateral in PDF coordinates.
 */
@SuppressWarnings("unused")
public class PDFQuadrilateral extends PolygonalChain implements COSObjectable {

    /**
     * Create new quadrilateral from 8 floats (4x - & y - coordinates).
     *
     * @param bottomLeftX  - bottom left x-coordinate
     * @param bottomLeftY  - bottom left y-coordinate
     * @param bottomRightX - bottom right x-coordinate
     * @param bottomRightY - bottom right y-coordinate
     * @param topRightX    - top right x-coordinate
     * @param topRightY    - top right y-coordinate
     * @param topLeftX     - top left x-coordinate
     * @param topLeftY     - top left y-coordinate
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public PDFQuadrilateral(float bottomLeftX,
                            float bottomLeftY,
                            float bottomRightX,
                            float bottomRightY,
                            float topRightX,
                            float topRightY,
                            float topLeftX,
                            float topLeftY) {
        // Argument order fixes the vertex order: bottom left, bottom right, top right, top left.
        this(new Point2D.Float(bottomLeftX, bottomLeftY),
                new Point2D.Float(bottomRightX, bottomRightY),
                new Point2D.Float(topRightX, topRightY),
                new Point2D.Float(topLeftX, topLeftY));
    }

    /**
     * Create new quadrilateral from 4 points (used point coordinates).
     *
     * @param bottomLeftPoint  - bottom left point
     * @param bottomRightPoint - bottom right point
     * @param topRightPoint    - top right point
     * @param topLeftPoint     - top left point
     */
    public PDFQuadrilateral(@NotNull Point2D bottomLeftPoint,
                            @NotNull Point2D bottomRightPoint,
                            @NotNull Point2D topRightPoint,
                            @NotNull Point2D topLeftPoint) {
        super(bottomLeftPoint, bottomRightPoint, topRightPoint, topLeftPoint);
    }

    /**
     * Create new quadrilateral from rectangle (used rectangle coordinates).
     *
     * @param rectangle - rectangle
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public PDFQuadrilateral(@NotNull PDRectangle rectangle) {
        // Corners are taken counter-clockwise from lower left, e.g. a rectangle 10,20 to 110,70
        // gives (10,20),(110,20),(110,70),(10,70).
        this(new Point2D.Float(rectangle.getLowerLeftX(), rectangle.getLowerLeftY()),
                new Point2D.Float(rectangle.getUpperRightX(), rectangle.getLowerLeftY()),
                new Point2D.Float(rectangle.getUpperRightX(), rectangle.getUpperRightY()),
                new Point2D.Float(rectangle.getLowerLeftX(), rectangle.getUpperRightY()));
    }

    /**
     * Create new quadrilateral from {@link COSArray} (must be of size 8, quad coordinates)
     *
     * @param quadPoints - an array with 8 floats defining a quadrilateral
     */
    public PDFQuadrilateral(@NotNull COSArray quadPoints) {
        // Fewer than 8 entries yields a degenerate quad with all corners at 0,0; any entry that is
        // not a COSNumber fails the cast with a ClassCastException.
        this(quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(0)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(1)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(2)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(3)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(4)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(5)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(6)).floatValue() : 0,
                quadPoints.size() >= 8 ? ((COSNumber) quadPoints.get(7)).floatValue() : 0);
    }

    /**
     * @return the bounding box
     */
    @NotNull
    public PDRectangle getBoundingBox() {
        // The box is taken from the filled area, so it covers every shape of the chain and not
        // only the four corners.
        Rectangle2D bbox = this.toArea().getBounds2D();
        // PDRectangle wants x, y, width and height here, not a second corner, so width and height
        // are passed.
        return new PDRectangle((float) bbox.getMinX(), (float) bbox.getMinY(), (float) bbox.getWidth(), (float)bbox.getHeight());
    }

    @Override
    public COSArray getCOSObject() {
        // An empty chain yields an empty array rather than eight zeros.
        COSArray quad = new COSArray();

        if(this.isEmpty())
            return quad;

        List<List<Point2D>> shapes = new ArrayList<>();
        for(PolygonalSegment segment : this) {
            shapes.addAll(segment.getPoints());
        }

        Point2D firstPoint = null;
        Point2D currentPosition = null;
        List<Point2D> vertices = new ArrayList<>();
        for(List<Point2D> shape : shapes) {
            // The first point of each shape marks where that shape starts; an empty shape has none
            // and is never compared.
            Point2D structureOffset = shape.isEmpty() ? null : shape.get(0);
            // Only the very first start point is kept, so the closing point can be matched against
            // it at the end.
            firstPoint = firstPoint == null ? structureOffset : firstPoint;
            List<Point2D> shapePoints = new ArrayList<>(shape);
            // Avoid duplicate points after copying shape
            if(structureOffset != null && structureOffset.equals(currentPosition))
                shapePoints.remove(0);

            // Simplify connected similar points
            if(!shapePoints.isEmpty()) {
                // The shape's end point is remembered so the next shape's identical start point is
                // dropped, e.g. edges A-B and B-C emit A, B, C rather than A, B, B, C.
                currentPosition = shapePoints.get(shapePoints.size() - 1);
                // A shape that returns to its own start point has that repeated end point removed.
                if(currentPosition.equals(structureOffset))
                    shapePoints.remove(shapePoints.size() - 1);
            }
            vertices.addAll(shapePoints);
        }

        // Avoid duplicate points after copying whole quad segment
        if(!vertices.isEmpty() && vertices.get(vertices.size() - 1).equals(firstPoint))
            vertices.remove(vertices.size() - 1);

        // Output is flat x,y pairs, so four distinct corners give the 8 floats of a quad.
        for(Point2D point : vertices) {
            quad.add(new COSFloat((float) point.getX()));
            quad.add(new COSFloat((float) point.getY()));
        }

        return quad;
    }

}
