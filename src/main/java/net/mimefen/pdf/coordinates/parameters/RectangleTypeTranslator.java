package net.mimefen.pdf.coordinates.parameters;

import java.awt.geom.Rectangle2D;

import net.mimefen.parameter.schema.operation.CoordinatesType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.PaddedRectangleType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.coordinates.PDFCoordinateTranslator;
import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translate a rectangle parameter into a PDFBox rectangle
 */
public class RectangleTypeTranslator {

    /**
     * Translate from a padded dimensions type to a PDFPaddedRectangle. The position of the padding will be at the
     * coordinate denoted by the dimension type values.
     *
     * @param dimensions        Dimension type
     * @param page              Current page
     * @param normalizeUserPage If true and coordinates type is USER, the bounds are moved to the origin and x/y are
     *                          swapped for rotated pages
     * @return PDFPaddedRectangle from dimenions type
     */
    public static @NotNull PDFPaddedRectangle translateToPDFPaddedRectangle(
            @NotNull PaddedRectangleType dimensions, @NotNull PDPage page, boolean normalizeUserPage) {
        // Bounds start at (0,0) in the given coordinate system and span the full width and height.
        PDRectangle bounds = translateToPDRectangle(
                0, 0, dimensions.getWidth(), dimensions.getHeight(),
                dimensions.getMetrics(), dimensions.getCoordinates(), page);
        // The padded area starts at (left, bottom) and its size is the full size minus both
        // paddings, e.g. width 200, left 10, right 20 gives 170.
        PDRectangle padding = translateToPDRectangle(
                dimensions.getLeft(), dimensions.getBottom(), dimensions.getWidth() - dimensions.getLeft() - dimensions.getRight(), dimensions.getHeight() - dimensions.getBottom() - dimensions.getTop(),
                dimensions.getMetrics(), dimensions.getCoordinates(), page);
        // Normalisation only applies to USER coordinates, since translating them can move the
        // bounds away from the origin.
        if (normalizeUserPage && dimensions.getCoordinates() == CoordinatesType.USER) {
            // move the bounds to the origin and shift the padding by the same offset
            float deltaX = bounds.getLowerLeftX();
            float deltaY = bounds.getLowerLeftY();
            // Each axis is shifted only when it is off origin; the padding is shifted by the same
            // delta so it stays relative to the bounds.
            if (deltaX != 0) {
                bounds.setLowerLeftX(0);
                bounds.setUpperRightX(bounds.getUpperRightX() - deltaX);
            }
            if (deltaY != 0) {
                bounds.setLowerLeftY(0);
                bounds.setUpperRightY(bounds.getUpperRightY() - deltaY);
            }
            padding.setLowerLeftX(padding.getLowerLeftX() - deltaX);
            padding.setUpperRightX(padding.getUpperRightX() - deltaX);
            padding.setLowerLeftY(padding.getLowerLeftY() - deltaY);
            padding.setUpperRightY(padding.getUpperRightY() - deltaY);
            // swap x/y for bounds/padding if page is rotated
            if (page.getRotation() % 180 != 0) {
                // All four values are copied first, because setting one corner before reading the
                // others would mix old and new values.
                float[] boundsValues = new float[]{bounds.getLowerLeftX(), bounds.getLowerLeftY(), bounds.getUpperRightX(), bounds.getUpperRightY()};
                bounds.setLowerLeftX(boundsValues[1]);
                bounds.setLowerLeftY(boundsValues[0]);
                bounds.setUpperRightX(boundsValues[3]);
                bounds.setUpperRightY(boundsValues[2]);
                float[] paddingValues = new float[]{padding.getLowerLeftX(), padding.getLowerLeftY(), padding.getUpperRightX(), padding.getUpperRightY()};
                padding.setLowerLeftX(paddingValues[1]);
                padding.setLowerLeftY(paddingValues[0]);
                padding.setUpperRightX(paddingValues[3]);
                padding.setUpperRightY(paddingValues[2]);
            }
        }
        return new PDFPaddedRectangle(bounds, padding);
    }

    /**
     * Translate the given rectangle type object into a PDRectangle (with PDF coordinates and unit)
     *
     * @param rectangleType Rectangle type as RectangleType
     * @param page          Current page as PDPage
     * @return PDRectangle equivalent of the RectangleType
     */
    public static @NotNull PDRectangle translateToPDRectangle(@NotNull RectangleType rectangleType, @NotNull PDPage page) {
        return translateToPDRectangle(
                rectangleType.getX(), rectangleType.getY(), rectangleType.getWidth(), rectangleType.getHeight(),
                rectangleType.getMetrics(), rectangleType.getCoordinates(), page);
    }

    /**
     * Translate all parameters to a PDRectangle (with PDF coordinates)
     *
     * @param posX           Position on the x-axis
     * @param posY           Position on the y-axis
     * @param width          Width or rectangle
     * @param height         Height of the rectangle
     * @param metricsType    Unit type as MetricsType
     * @param coordinateType Coordinate type as CoordinatesType
     * @param page           Current page as PDPage
     * @return PDRectangle equivalent of parameters
     */
    public static @NotNull PDRectangle translateToPDRectangle(
            float posX, float posY, float width, float height,
            @NotNull MetricsType metricsType, @NotNull CoordinatesType coordinateType, @NotNull PDPage page) {
        float[] bounds = new float[]{posX, posY, width, height};
        // Every value, including position, is converted to points before any coordinate
        // translation.
        bounds[0] = Measurement.from(bounds[0], metricsType).toPoints();
        bounds[1] = Measurement.from(bounds[1], metricsType).toPoints();
        bounds[2] = Measurement.from(bounds[2], metricsType).toPoints();
        bounds[3] = Measurement.from(bounds[3], metricsType).toPoints();
        // Only USER coordinates depend on the page; other coordinates are used as given.
        if (coordinateType.equals(CoordinatesType.USER)) {
            return new UserCoordinateTranslator(page, bounds[0], bounds[1], bounds[2], bounds[3]).translate();
        }
        return new PDRectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /**
     * Translate a RectangleType to a rectangle with USER coordinates. This will also convert all units used to points.
     *
     * @param rectangleType Rectangle to translate into a USER rectangle
     * @param page          Current page (needed if using PDF coordinates)
     * @return RectangleType as USER rectangle
     */
    public static @NotNull Rectangle2D.Float translateToUserRectangle(@NotNull RectangleType rectangleType, @Nullable PDPage page) {
        return translateToUserRectangle(rectangleType.getX(), rectangleType.getY(), rectangleType.getWidth(),
                rectangleType.getHeight(), rectangleType.getMetrics(), rectangleType.getCoordinates(), page);
    }

    /**
     * Translate all parameters to a rectangle with USER coordinates
     *
     * @param posX           Position on the x-axis
     * @param posY           Position on the y-axis
     * @param width          Width or rectangle
     * @param height         Height of the rectangle
     * @param metricsType    Unit type as MetricsType
     * @param coordinateType Coordinate type as CoordinatesType
     * @param page           Current page (needed if using PDF coordinates)
     * @return Rectangle2D equivalent of parameters
     */
    public static @NotNull Rectangle2D.Float translateToUserRectangle(
            float posX, float posY, float width, float height, @NotNull MetricsType metricsType, @NotNull CoordinatesType coordinateType, @Nullable PDPage page) {
        float[] bounds = new float[]{posX, posY, width, height};
        // This direction uses toPoints(0), unlike translateToPDRectangle, which uses toPoints().
        bounds[0] = Measurement.from(bounds[0], metricsType).toPoints(0);
        bounds[1] = Measurement.from(bounds[1], metricsType).toPoints(0);
        bounds[2] = Measurement.from(bounds[2], metricsType).toPoints(0);
        bounds[3] = Measurement.from(bounds[3], metricsType).toPoints(0);
        // With a null page, PDF coordinates cannot be translated and are returned unchanged as if
        // they were USER coordinates.
        if (coordinateType.equals(CoordinatesType.PDF) && page != null) {
            return new PDFCoordinateTranslator(page, new PDRectangle(bounds[0], bounds[1], bounds[2], bounds[3])).translate();
        }
        return new Rectangle2D.Float(bounds[0], bounds[1], bounds[2], bounds[3]);
    }
}
