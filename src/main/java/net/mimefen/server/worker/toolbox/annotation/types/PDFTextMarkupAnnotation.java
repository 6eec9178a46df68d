/*
 * Creates or updates a PDF text markup annotation, either highlight, squiggly, underline or
 * strike-out, from MarkupAnnotationType parameters. New annotations start with the highlight
 * subtype. The constructors that take parameters chain to bare ones and then call applyParameters,
 * with create true or false. applyParameters sets the subtype, then converts client rectangles and
 * four-point quadrilaterals into page coordinates. It collects them into one PDFQuadrilateralPath,
 * writes that path as the QuadPoints entry, and sets the annotation rectangle to the path's
 * bounding box.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.awt.geom.Point2D;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.MarkupAnnotationType;
import net.mimefen.parameter.schema.operation.QuadrilateralType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;
import net.mimefen.pdf.coordinates.parameters.PointTypeTranslator;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.jetbrains.annotations.NotNull;

/**
 * Text markup annotation
 * Use this annotation to highlight, squiggly, underline or strikeout text on a page
 */

public class PDFTextMarkupAnnotation extends PDFMarkupAnnotation<PDAnnotationTextMarkup> {

    /**
     * Generate new annotation instance and apply parameter
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     * @param parameters    parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFTextMarkupAnnotation(@NotNull OperationData operationData,
                                   @NotNull PDFDocument document,
                                   @NotNull PDFPage page,
                                   @NotNull MarkupAnnotationType parameters)
            throws ResultException {
        // Create mode: the subtype and position are written even when the client did not set them.
        this(operationData, document, page);
        applyParameters(true, parameters);
    }

    /**
     * Generate new annotation object
     * This calls super() and creates necessary translator objects only
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     */
    public PDFTextMarkupAnnotation(@NotNull OperationData operationData,
                                   @NotNull PDFDocument document,
                                   @NotNull PDFPage page) {
        // Highlight is only the starting subtype; create mode overwrites it from the parameters.
        super(operationData,
                new PDAnnotationTextMarkup(PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT),
                document,
                page);
    }

    /**
     * Update given annotation and apply parameter
     *
     * @param operationData the operation data
     * @param annotation    existing annotation object
     * @param document      target document
     * @param page          target page
     * @param parameters    parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFTextMarkupAnnotation(@NotNull OperationData operationData,
                                   @NotNull PDAnnotationTextMarkup annotation,
                                   @NotNull PDFDocument document,
                                   @NotNull PDFPage page,
                                   @NotNull MarkupAnnotationType parameters)
            throws ResultException {
        // Update mode: the subtype and quad points are replaced only when the client set them.
        this(operationData, annotation, document, page);
        applyParameters(false, parameters);
    }

    /**
     * Generate new annotation object from existing object
     * This calls super() and creates necessary translator objects only
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     */
    public PDFTextMarkupAnnotation(@NotNull OperationData operationData,
                                   @NotNull PDAnnotationTextMarkup annotation,
                                   @NotNull PDFDocument document,
                                   @NotNull PDFPage page) {
        // Only wraps the existing annotation; its subtype and quad points are kept until
        // applyParameters changes them.
        super(operationData,
                annotation,
                document,
                page);
    }

    @Override
    public void applyParameters(boolean create, @NotNull BaseAnnotationType parameters)
            throws ResultException {
        // Other parameter types are ignored without error, and the superclass settings are skipped
        // as well.
        if (!(parameters instanceof MarkupAnnotationType)) {
            return;
        }
        super.applyParameters(create, parameters);

        MarkupAnnotationType markupAnnotationType = (MarkupAnnotationType) parameters;

        // The default branch covers HIGHLIGHT and any other markup value.
        if (create || markupAnnotationType.isSetMarkupType()) {
            switch (markupAnnotationType.getMarkupType()) {
                case SQUIGGLY:
                    getAnnotation().setSubtype(PDAnnotationTextMarkup.SUB_TYPE_SQUIGGLY);
                    break;
                case UNDERLINE:
                    getAnnotation().setSubtype(PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE);
                    break;
                case STRIKE_OUT:
                    getAnnotation().setSubtype(PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT);
                    break;
                default:
                    getAnnotation().setSubtype(PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT);
                    break;
            }
        }

        // The quad path is rebuilt from scratch, so existing quad points are replaced as a whole,
        // never merged; in create mode without a position the path stays empty.
        if (create || markupAnnotationType.isSetPosition()) {
            PDFQuadrilateralPath quadPath = new PDFQuadrilateralPath();

            if (markupAnnotationType.isSetPosition() && markupAnnotationType.getPosition().getPathElement() != null) {
                for (RectangleType rect : markupAnnotationType.getPosition().getPathElement()) {
                    // Each rectangle is translated to page coordinates and stored in the order
                    // upper-left, upper-right, lower-left, lower-right; for example (10, 20)-(110,
                    // 40) yields (10, 40), (110, 40), (10, 20), (110, 20).
                    PDRectangle rectangle = RectangleTypeTranslator.translateToPDRectangle(rect, getPage().getPage());
                    new PDFQuadrilateral(rectangle);
                    quadPath.add(
                            new PDFQuadrilateral(
                                    rectangle.getLowerLeftX(),
                                    rectangle.getUpperRightY(),
                                    rectangle.getUpperRightX(),
                                    rectangle.getUpperRightY(),
                                    rectangle.getLowerLeftX(),
                                    rectangle.getLowerLeftY(),
                                    rectangle.getUpperRightX(),
                                    rectangle.getLowerLeftY()
                            )
                    );
                }
            }

            // Quadrilaterals are appended after all rectangles, so rectangles come first in
            // QuadPoints.
            if (markupAnnotationType.isSetPosition() && markupAnnotationType
                    .getPosition()
                    .getQuadrilateral() != null) {
                for (QuadrilateralType quadrilateralType : markupAnnotationType
                        .getPosition()
                        .getQuadrilateral()) {
                    // Any quadrilateral without exactly four points is skipped without error.
                    if (quadrilateralType.getPoint().size() != 4) {
                        continue;
                    }

                    // Client points are read as top-left, top-right, bottom-right and bottom-left,
                    // each translated to page coordinates.
                    Point2D topLeftPoint = PointTypeTranslator.translateToPDPoint(
                            quadrilateralType.getPoint().get(0),
                            getPage().getPage());
                    Point2D topRightPoint = PointTypeTranslator.translateToPDPoint(
                            quadrilateralType.getPoint().get(1),
                            getPage().getPage());

                    Point2D bottomRightPoint = PointTypeTranslator.translateToPDPoint(
                            quadrilateralType.getPoint().get(2),
                            getPage().getPage());
                    Point2D bottomLeftPoint = PointTypeTranslator.translateToPDPoint(
                            quadrilateralType.getPoint().get(3),
                            getPage().getPage());

                    // Points 2 and 3 are passed swapped, so the client order 0, 1, 2, 3 becomes 0,
                    // 1, 3, 2, which is the same order the rectangle branch uses.
                    PDFQuadrilateral quadrilateral = new PDFQuadrilateral(
                            topLeftPoint,
                            topRightPoint,
                            bottomLeftPoint,
                            bottomRightPoint);

                    quadPath.add(quadrilateral);
                }
            }
            // The whole path replaces the QuadPoints entry of the annotation.
            getAnnotation().getCOSObject().setItem(COSName.QUADPOINTS, quadPath.getCOSObject());
            // The rectangle becomes the bounding box of all quadrilaterals; when the path yields
            // none, a default RectangleType translated for the page is used instead.
            getAnnotation().setRectangle(quadPath.getBoundingBox() != null ?
                    quadPath.getBoundingBox() :
                    RectangleTypeTranslator.translateToPDRectangle(new RectangleType(), getPage().getPage()));
        }
    }
}
