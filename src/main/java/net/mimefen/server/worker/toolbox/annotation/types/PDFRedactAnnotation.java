/*
 * Maps redact-annotation parameters onto a PDF redact annotation and draws its appearance forms.
 * Constructors either wrap a fresh annotation and apply parameters as an initialization, or wrap
 * an existing one and apply only the fields the caller set. applyParameters writes the colours,
 * the QuadPoints array and the Rect, then calls createAppearance for the normal, rollover and down
 * states. createAppearance reads the quad points back from the annotation, so they must be stored
 * before any appearance is built. The normal state strokes each quadrilateral outline; the other
 * states fill it.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.QuadrilateralType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.parameter.schema.operation.RedactAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AppearanceState;
import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;
import net.mimefen.pdf.coordinates.parameters.QuadrilateralTypeTranslator;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.LineCapStyle;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.jetbrains.annotations.NotNull;

/**
 * Adapter class for redact annotation type.
 * This adapter is responsible forthe mapping to the PDF annotation model
 */
public class PDFRedactAnnotation extends PDFMarkupAnnotation<PDAnnotationRedact> {
    /**
     * Stroke colour used when no colour is given, and when the annotation holds no RGB colour at
     * drawing time.
     */
    private static final Color DEFAULT_BORDER_COLOR = Color.RED;
    /**
     * Fill colour for the rollover and down appearances when the annotation has no interior
     * colour.
     */
    private static final Color DEFAULT_INTERIOR_COLOR = Color.BLACK;
    /**
     * Stroke width of the normal appearance, and also the margin added on every side of the
     * appearance bounding box.
     */
    private static final float DEFAULT_BORDER_WIDTH = 1.5f;

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param redactAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFRedactAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page, @NotNull final RedactAnnotationType redactAnnotation)
            throws ResultException {
        // Delegates to the empty constructor so that a new annotation exists before parameters are
        // applied.
        this(operationData, document, page);
        // True marks initialization: every property is written, even those the parameters leave
        // unset.
        applyParameters(true, redactAnnotation);
    }

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFRedactAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page) {
        this(operationData, new PDAnnotationRedact(), document, page);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param redactAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFRedactAnnotation(@NotNull final OperationData operationData,
                               @NotNull final PDAnnotationRedact annotation, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page, @NotNull final RedactAnnotationType redactAnnotation)
                      throws ResultException {
        this(operationData, annotation, document, page);
        // False means only the fields the parameters explicitly set are overwritten on the
        // existing annotation.
        applyParameters(false, redactAnnotation);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFRedactAnnotation(@NotNull final OperationData operationData,
                               @NotNull final PDAnnotationRedact annotation,
                               @NotNull final PDFDocument document, @NotNull final PDFPage page) {
        super(operationData, annotation, document, page);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyParameters(boolean initialization, @NotNull final BaseAnnotationType parameters)
            throws ResultException {
        // Parameters of another annotation type are ignored without error, leaving the annotation
        // unchanged and no appearance regenerated.
        if (!(parameters instanceof RedactAnnotationType)) {
            return;
        }

        // Shared markup properties are applied by the parent before the redact-specific ones.
        super.applyParameters(initialization, parameters);
        final RedactAnnotationType redactAnnotation = (RedactAnnotationType) parameters;

        // On initialization the border colour is written even when unset; the hex string is
        // converted with the red default handed over as its fallback, then reduced to an RGB
        // colour. The interior colour below follows the same pattern with black.
        if (initialization || redactAnnotation.isSetColor()) {
            getAnnotation().setColor(ImageHelper.toPDColorRGB(ImageHelper.hexColorToARGB(redactAnnotation.getColor(),
                    DEFAULT_BORDER_COLOR)));
        }

        if (initialization || redactAnnotation.isSetInteriorColor()) {
            getAnnotation().setInteriorColor(ImageHelper.toPDColorRGB(ImageHelper.hexColorToARGB(
                    redactAnnotation.getInteriorColor(), DEFAULT_INTERIOR_COLOR)));
        }

        if (initialization || redactAnnotation.isSetPosition()) {
                // The path is built afresh, so a new position replaces all previous quad points
                // rather than adding to them; on initialization without a position it stays empty.
                final PDFQuadrilateralPath quadPath = new PDFQuadrilateralPath();
                if (redactAnnotation.isSetPosition() && redactAnnotation.getPosition().getPathElement() != null) {
                    // Plain rectangles are translated against the underlying page and added first,
                    // so quadrilaterals given directly come after them in QuadPoints.
                    for (RectangleType rect : redactAnnotation.getPosition().getPathElement()) {
                        quadPath.add(new PDFQuadrilateral(RectangleTypeTranslator.translateToPDRectangle(rect,
                                getPage().getPage())));
                    }
                }
                if (redactAnnotation.isSetPosition() && redactAnnotation.getPosition().getQuadrilateral() != null) {
                    for (QuadrilateralType quad : redactAnnotation.getPosition().getQuadrilateral()) {
                        final PDFQuadrilateral quadrilateral =
                                QuadrilateralTypeTranslator.translateToPDFQuadrilateral(quad, getPage().getPage());
                        // Quadrilaterals the translator returns as null are dropped.
                        if (quadrilateral != null) {
                            quadPath.add(quadrilateral);
                        }
                    }
                }
                // The path's COS array is stored directly as the QuadPoints entry, which
                // createAppearance later reads back.
                getAnnotation().getCOSObject().setItem(COSName.QUADPOINTS, (COSBase) quadPath.getCOSObject());
                // Rect follows the bounding box of all quadrilaterals; with no box, as for an
                // empty path, a default RectangleType translated for the page is used instead.
                getAnnotation().setRectangle(quadPath.getBoundingBox() != null ?
                        quadPath.getBoundingBox() :
                        RectangleTypeTranslator.translateToPDRectangle(new RectangleType(), getPage().getPage()));
        }
        // Appearances are rebuilt on every call that reaches this point, even when only colours
        // changed, so they match the stored colours and quad points. An IOException in one state
        // stops the remaining states from being built.
        try {
            createAppearance(AppearanceState.NORMAL);
            createAppearance(AppearanceState.ROLLOVER);
            createAppearance(AppearanceState.DOWN);
        } catch (IOException ignore) { }
    }

    /**
     * Create apperance stream for given state
     *
     * @param state appearance state
     * @throws IOException when appearance can not be created
     */
    public void createAppearance(@NotNull final AppearanceState state) throws IOException {
        // Builds the form XObject for one state; its stream is created in the owning document so
        // the annotation can reference it.
        final PDStream stream = new PDStream(getDocument().getDocument());
        // Quad points come from the annotation's stored entry, not from the parameters.
        final PDFQuadrilateralPath quadrilateralPath = getAnnotation().getQuadPoints();
        final PDFormXObject formXObject = new PDFormXObject(stream);
        // The writer is closed by try-with-resources before the form's matrix and type are set and
        // before the form is attached.
        try(final PDFContentStreamWriter writer = new PDFContentStreamWriter(getDocument(), stream)) {
            final ContentSegmentGeometry geometryContent = writer.start().beginGeometrySegment();
            // The normal state strokes outlines in the border colour with square caps; every other
            // state fills with the interior colour. Both use the identity matrix.
            if (AppearanceState.NORMAL.equals(state)) {
                geometryContent
                        .setStrokingColor(
                                (getAnnotation().getColorRGB() != null ?
                                        getAnnotation().getColorRGB() :
                                        DEFAULT_BORDER_COLOR)
                        )
                        .setTransformationMatrix(PDFMatrix.NEUTRAL)
                        .setLineWidth(DEFAULT_BORDER_WIDTH)
                        .setLineCapStyle(LineCapStyle.SQUARE_CAP);
            } else {
                geometryContent
                        .setFillColor(
                                (getAnnotation().getInteriorColorRGB() != null ?
                                        getAnnotation().getInteriorColorRGB() :
                                        DEFAULT_INTERIOR_COLOR)
                        )
                        .setTransformationMatrix(PDFMatrix.NEUTRAL);
            }
            // Each non-empty quadrilateral is appended as its own polygon and painted at once, so
            // no quadrilateral's path joins another's; empty ones are skipped.
            for (PDFQuadrilateral quad : quadrilateralPath.getQuadrilaterals()) {
                if (quad.isEmpty()) {
                    continue;
                }
                geometryContent.appendPolygon(quad);
                if (AppearanceState.NORMAL.equals(state)) {
                    geometryContent.drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH);
                } else {
                    geometryContent.drawOrClipPath(PathDrawOrClipOperator.FILL_CURRENT_PATH_NON_ZERO_WINDING_RULE);
                }
            }

            // Padding by the full border width keeps the stroke inside the BBox, since a 1.5 line
            // centred on an edge reaches 0.75 outward. A box from (100, 200) to (300, 250) becomes
            // (98.5, 198.5) to (301.5, 251.5).
            final PDRectangle bBox = quadrilateralPath.getBoundingBox();
            if (bBox != null) {
                bBox.setLowerLeftX(bBox.getLowerLeftX() - DEFAULT_BORDER_WIDTH);
                bBox.setLowerLeftY(bBox.getLowerLeftY() - DEFAULT_BORDER_WIDTH);
                bBox.setUpperRightX(bBox.getUpperRightX() + DEFAULT_BORDER_WIDTH);
                bBox.setUpperRightY(bBox.getUpperRightY() + DEFAULT_BORDER_WIDTH);
                formXObject.setBBox(bBox);

                if (AppearanceState.NORMAL.equals(state)) {
                    // Only the normal state appends the padded box as a path and ends it with the
                    // non-zero clip operator.
                    geometryContent.appendPolygon(new PDFQuadrilateral(bBox)).drawOrClipPath(PathDrawOrClipOperator.CLIP_NON_ZERO_WINDING_RULE);
                }
            }
        }

        // Identity matrix, so the form's coordinates are used as given, in the same space as the
        // quad points.
        formXObject.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
        formXObject.setFormType(1);
        // Only the four listed states are attached; a form built for any other state is not
        // stored.
        switch (state) {
            case NORMAL:
                getAnnotation().setNormalAppearance(formXObject);
                break;
            case DOWN:
                getAnnotation().setDownAppearance(formXObject);
                break;
            case ROLLOVER:
                getAnnotation().setRolloverAppearance(formXObject);
                break;
            case RENDERED:
                getAnnotation().setRenderingOverlay(formXObject);
                break;
        }
    }

}
