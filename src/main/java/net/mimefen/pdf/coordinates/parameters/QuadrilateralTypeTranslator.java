package net.mimefen.pdf.coordinates.parameters;

import java.awt.geom.Point2D;

import net.mimefen.parameter.schema.operation.QuadrilateralType;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;

import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for translation of quadrilateral object parameters to machine quadrilateral
 */
public class QuadrilateralTypeTranslator {

    /**
     * Translate the given quadrilateral type object into a PDFQuadrilateral (with PDF coordinates and unit)
     *
     * @param quadType Quadrilateral type
     * @param page     PDFBox page
     * @return PDFQuadrilateral, or null if the quadrilateral does not consist of exactly four points
     */
    public static @Nullable PDFQuadrilateral translateToPDFQuadrilateral(
            @NotNull QuadrilateralType quadType, @NotNull PDPage page) {
        // Anything other than exactly four points yields null, not an exception.
        if (quadType.getPoint().size() != 4)
            return null;
        // Points are read in order top-left, top-right, bottom-right, bottom-left.
        Point2D topLeftPoint = PointTypeTranslator.translateToPDPoint(quadType.getPoint().get(0), page);
        Point2D topRightPoint = PointTypeTranslator.translateToPDPoint(quadType.getPoint().get(1), page);
        Point2D bottomRightPoint = PointTypeTranslator.translateToPDPoint(quadType.getPoint().get(2), page);
        Point2D bottomLeftPoint = PointTypeTranslator.translateToPDPoint(quadType.getPoint().get(3), page);
        // The constructor takes the corners in the reverse order, starting at bottom-left, so the
        // arguments are reordered.
        return new PDFQuadrilateral(bottomLeftPoint, bottomRightPoint, topRightPoint, topLeftPoint);
    }
}
