/*
 * Checks the geometry that redaction and annotation code rely on. A right triangle with its
 * corners at the origin and ten units along each axis is turned into an AWT Area and tested for
 * containment, bounds and emptiness. An empty quad array must give an empty shape. Eight quad
 * point numbers must come back unchanged from PDFQuadrilateral, and its bounding box and area must
 * match the rectangle they describe.
 */
package net.mimefen.pdf.coordinates.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSFloat;
import org.junit.jupiter.api.Test;

/**
 * Redaction areas and annotation quads rest on the polygon's area: what it contains, where it ends,
 * and that a degenerate quad covers nothing.
 */
class PolygonalChainTest {

    @Test
    void polygonCoversItsInteriorOnly() {
        PolygonalChain triangle = new PolygonalChain(new Point2D.Float(0, 0), new Point2D.Float(10, 0), new Point2D.Float(0, 10));
        Area area = triangle.toArea();
        assertTrue(area.contains(2, 2));
        // The point (6, 6) lies inside the bounding box but beyond the hypotenuse x + y = 10,
        // because 6 + 6 = 12. So bounds alone would wrongly count it as covered.
        assertFalse(area.contains(6, 6));
        // The bounds are the box around the three corners: x and y each run from 0 to 10.
        assertEquals(new Rectangle2D.Double(0, 0, 10, 10), triangle.getBounds());
        assertFalse(triangle.isEmpty());

        // With no coordinates in the array there are no corners, so the quad, its area and the
        // array it writes back must all be empty.
        PDFQuadrilateral degenerate = new PDFQuadrilateral(new COSArray());
        assertTrue(degenerate.isEmpty());
        assertTrue(degenerate.toArea().isEmpty());
        assertEquals(0, degenerate.getCOSObject().size());
    }

    @Test
    void quadrilateralKeepsItsQuadPoints() {
        // The corners are (10,20), (110,20), (110,70) and (10,70): a box 100 wide and 50 high
        // whose centre is (60, 45).
        float[] quadPoints = {10, 20, 110, 20, 110, 70, 10, 70};
        COSArray array = new COSArray();
        for (float value : quadPoints) {
            array.add(new COSFloat(value));
        }
        PDFQuadrilateral quadrilateral = new PDFQuadrilateral(array);
        COSArray written = quadrilateral.getCOSObject();
        assertEquals(8, written.size());
        for (int i = 0; i < quadPoints.length; i++) {
            // The values are compared with a small tolerance because they make a round trip
            // through COSFloat.
            assertEquals(quadPoints[i], ((COSFloat) written.get(i)).floatValue(), 0.001f);
        }
        assertEquals(100f, quadrilateral.getBoundingBox().getWidth(), 0.001f);
        assertTrue(quadrilateral.toArea().contains(60, 45));
    }
}
