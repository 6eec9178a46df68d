package net.mimefen.pdf.coordinates.parameters;

import java.awt.geom.Point2D;

import net.mimefen.parameter.schema.operation.CoordinatesType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.PointType;
import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class for translating PDF point parameters into PDF Box points
 */
public class PointTypeTranslator {

    /**
     * Translate a PointType to a PDFBox point. This will also convert all units used to points.
     *
     * @param pointType Point to translate into PDFBox point
     * @param page      Current page (needed if using USER coordinates)
     * @return PointType into PDFBox point
     */
    public static @NotNull Point2D.Float translateToPDPoint(@Nullable PointType pointType, @NotNull PDPage page) {
        // A null point maps to the origin (0,0) instead of failing.
        if (pointType == null) {
            return new Point2D.Float();
        }
        return translateToPDPoint(pointType.getX(), pointType.getY(), pointType.getMetrics(),
                pointType.getCoordinates(), page);
    }

    /**
     * Translate a PointType to a PDFBox point. This will also convert all units used to points.
     *
     * @param pointType Point to translate into PDFBox point
     * @param page      Current page (needed if using USER coordinates)
     * @return Point2D equivalent of the point
     */
    public static @NotNull Point2D.Float translateToPDPoint(@Nullable PointType pointType, @NotNull PDFPage page) {
        // A null point maps to the origin (0,0), matching the PDPage overload.
        if (pointType == null) {
            return new Point2D.Float();
        }
        return translateToPDPoint(pointType.getX(), pointType.getY(), pointType.getMetrics(),
                pointType.getCoordinates(), page);
    }

    /**
     * Translate all parameters to a Point2D
     *
     * @param posX           Position on the x-axis
     * @param posY           Position on the y-axis
     * @param metricsType    Unit type as MetricsType
     * @param coordinateType Coordinate type as CoordinatesType
     * @param page           Current page as PDFPage
     * @return Point2D equivalent of parameter
     */
    public static @NotNull Point2D.Float translateToPDPoint(
            float posX, float posY, @NotNull MetricsType metricsType, @NotNull CoordinatesType coordinateType,
            @NotNull PDFPage page) {
        // A point is translated as a zero-size rectangle so it shares unit conversion and USER
        // handling with rectangles; only the lower-left corner is kept.
        PDRectangle rect = RectangleTypeTranslator.translateToPDRectangle(
                posX, posY, 0f, 0f, metricsType, coordinateType, page.getPage());
        // After USER translation the lower-left corner is the point's position in PDF coordinates.
        return new Point2D.Float(rect.getLowerLeftX(), rect.getLowerLeftY());
    }

    /**
     * Translate all parameters to a Point2D
     *
     * @param posX           Position on the x-axis
     * @param posY           Position on the y-axis
     * @param metricsType    Unit type as MetricsType
     * @param coordinateType Coordinate type as CoordinatesType
     * @param page           Current page as PDPage
     * @return Point2D equivalent of parameter
     */
    public static @NotNull Point2D.Float translateToPDPoint(
            float posX, float posY, @NotNull MetricsType metricsType, @NotNull CoordinatesType coordinateType,
            @NotNull PDPage page) {
        // Same zero-size rectangle approach as the PDFPage overload, working on the PDPage
        // directly.
        PDRectangle rect = RectangleTypeTranslator.translateToPDRectangle(
                posX, posY, 0f, 0f, metricsType, coordinateType, page);
        return new Point2D.Float(rect.getLowerLeftX(), rect.getLowerLeftY());
    }
}
