package net.mimefen.server.worker.toolbox.annotation.types;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.BorderType;
import net.mimefen.parameter.schema.operation.SimpleShapeAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.SquareCircleSubtype;
import net.mimefen.pdf.annotations.border.BorderStyle;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceElliptical;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceRectangular;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.AnnotationBorderStyle;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.jetbrains.annotations.NotNull;

/**
 * Simple shape annotation
 * Use this annotation to draw a simple shape over a page
 */


public class PDFSimpleShapeAnnotation extends PDFMarkupAnnotation<PDAnnotationSquareCircle> {

    /**
     * Subtype used for the annotation dictionary and to pick the drawn outline in
     * createAppearance; unknown subtypes of loaded annotations fall back to SQUARE.
     */
    @NotNull
    private final SquareCircleSubtype shape;

    @NotNull
    private final AnnotationBorderStyle borderStyle;

    /**
     * Bounding box of the appearance form; replaced on every applyParameters call before
     * createAppearance reads it.
     */
    @NotNull
    private PDRectangle position = new PDRectangle();

    /**
     * Derived from the draw mode on each applyParameters call; stroke may also be cleared by
     * createAppearance when the border width is zero.
     */
    private boolean fill = false;
    private boolean stroke = false;

    /**
     * Generate new annotation instance and apply parameter
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     * @param parameters    parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFSimpleShapeAnnotation(@NotNull OperationData operationData,
                                    @NotNull SquareCircleSubtype shape,
                                    @NotNull PDFDocument document,
                                    @NotNull PDFPage page,
                                    @NotNull SimpleShapeAnnotationType parameters)
            throws ResultException {
        // The bare constructor only wraps the new annotation; applying parameters with create set
        // fills every unset value with its default.
        this(operationData, shape, document, page);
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
    public PDFSimpleShapeAnnotation(@NotNull OperationData operationData,
                                    @NotNull SquareCircleSubtype shape,
                                    @NotNull PDFDocument document,
                                    @NotNull PDFPage page) {
        // Builds a fresh Square or Circle annotation whose subtype comes from the shape name.
        super(operationData,
                new PDAnnotationSquareCircle(shape.getName()),
                document,
                page
        );
        this.shape = shape;
        this.borderStyle = new AnnotationBorderStyle(getAnnotation());
    }

    /**
     * Update given annotation and apply parameter
     *
     * @param operationData the operation data
     * @param annotation    existing annotation object
     * @param document      target document
     * @param page          target page
     * @param annotationType parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFSimpleShapeAnnotation(@NotNull OperationData operationData,
                                    @NotNull PDAnnotationSquareCircle annotation,
                                    @NotNull PDFDocument document,
                                    @NotNull PDFPage page,
                                    @NotNull SimpleShapeAnnotationType annotationType)
            throws ResultException {
        this(operationData, annotation, document, page);
        applyParameters(false, annotationType);
    }

    /**
     * Generate new annotation object from existing object
     * This calls super() and creates necessary translator objects only
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     */
    public PDFSimpleShapeAnnotation(@NotNull OperationData operationData,
                                    @NotNull PDAnnotationSquareCircle annotation,
                                    @NotNull PDFDocument document,
                                    @NotNull PDFPage page) {
        super(operationData,
                annotation,
                document,
                page);
        SquareCircleSubtype shape = SquareCircleSubtype.findValue(annotation.getSubtype());
        // A subtype that matches no known shape is drawn as a square rather than failing.
        this.shape = shape != null ? shape : SquareCircleSubtype.SQUARE;
        this.borderStyle = new AnnotationBorderStyle(getAnnotation());
    }

    /**
     * Getter method for current shape type
     *
     * @return shape representation
     */
    @NotNull
    public SquareCircleSubtype getShape() {
        return shape;
    }

    @Override
    public void applyParameters(boolean create, @NotNull BaseAnnotationType parameters)
            throws ResultException {
        // Parameters of any other annotation type are ignored silently, without touching the
        // annotation.
        if (!(parameters instanceof SimpleShapeAnnotationType)) {
            return;
        }

        super.applyParameters(create, parameters);

        SimpleShapeAnnotationType simpleShapeAnnotationType = (SimpleShapeAnnotationType) parameters;

        // Any draw mode other than FILL or STROKE both fills and strokes.
        switch (simpleShapeAnnotationType.getDrawMode()) {
            case FILL:
                fill = true;
                stroke = false;
                break;
            case STROKE:
                fill = false;
                stroke = true;
                break;
            default:
                fill = true;
                stroke = true;
                break;
        }

        // Must run after the draw mode switch because both prepare methods read fill and stroke to
        // decide whether to clear or set colors.
        prepareStrokePaint(create, simpleShapeAnnotationType);
        prepareFillPaint(create, simpleShapeAnnotationType);

        // Starts from the current position so an update without a new rectangle keeps the existing
        // area in the bounding box.
        position = getPosition(create, null);
        if (create || simpleShapeAnnotationType.isSetPosition()) {
            SimpleShapeAnnotationType.Position applyPosition = simpleShapeAnnotationType.getPosition();
            if (applyPosition != null && applyPosition.isSetRectangle()) {
                position = getPosition(create, applyPosition.getRectangle());
            }
            // On create the rectangle is written even if no position was given, so a new
            // annotation always has one.
            getAnnotation().setRectangle(position);
        }

        try {
            // The appearance is rebuilt on every call, so changed colors or borders always replace
            // the old stream.
            createAppearance();
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(
                            net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR,
                            ex
                    )
            );
        }
    }

    /**
     * Apply client settings for stroke paint
     *
     * @param create                 is in create mode (will set all parameters that are not set by client)
     * @param simpleShapeAnnotationType annotation parameter
     */
    private void prepareStrokePaint(boolean create, SimpleShapeAnnotationType simpleShapeAnnotationType) {
        // Without stroking the C entry and border style are removed so viewers do not draw a
        // border.
        if (!stroke) {
            getAnnotation().getCOSObject().setItem(COSName.C, null);
            getAnnotation().setBorderStyle(null);
        } else {
            // The color is kept on update unless the client sets it or none exists; a missing or
            // unparsable client color becomes red.
            if (create || simpleShapeAnnotationType.isSetColor() || getAnnotation().getColor() == null) {

                getAnnotation().setColor(
                        ImageHelper.hexColorToPDColor(
                                simpleShapeAnnotationType.getColor(),
                                Color.RED
                        )
                );
            }

            if (create || simpleShapeAnnotationType.isSetBorder() || getAnnotation().getBorderStyle() == null) {
                // A missing border parameter loads a default BorderType so a stroked shape always
                // gets a border style.
                borderStyle.load(
                        simpleShapeAnnotationType.getBorder() != null ? simpleShapeAnnotationType.getBorder() : new BorderType()
                );
            }
        }
    }

    /**
     * Apply client settings for fill paint
     *
     * @param create                 is in create mode (will set all parameters that are not set by client)
     * @param simpleShapeAnnotationType annotation parameter
     */
    private void prepareFillPaint(boolean create, SimpleShapeAnnotationType simpleShapeAnnotationType) {
        // Without filling the IC entry is removed so viewers leave the interior transparent.
        if (!fill) {
            getAnnotation().getCOSObject().setItem(COSName.IC, null);
        } else {
            // A missing or unparsable interior color becomes blue.
            if (create || simpleShapeAnnotationType.isSetInteriorColor() || getAnnotation().getInteriorColor() == null) {
                getAnnotation().setInteriorColor(
                        ImageHelper.hexColorToPDColor(
                                simpleShapeAnnotationType.getInteriorColor(),
                                Color.BLUE
                        )
                );
            }
        }
    }

    /**
     * Create a new appearance stream. This will also recreate any existing appearance stream
     *
     * @throws IOException thrown if this appearance stream can not be established
     */
    public void createAppearance() throws IOException {
        PDStream ap = new PDStream(getDocument().getDocument());
        PDFormXObject asNormal = new PDFormXObject(ap);
        asNormal.setBBox(position);
        PDResources resources = new PDResources();
        asNormal.setResources(resources);
        // The border width is cast to int, so fractional widths are truncated and widths below 1
        // count as no border.
        int penWidth = getAnnotation().getBorderStyle() != null ? (int) getAnnotation().getBorderStyle().getWidth() : 0;

        PDRectangle drawArea = getAnnotation().getRectangle();
        // Inset by half the pen on each side so the whole stroke lies inside the rectangle.
        // Example: width 4 on a 100 x 50 box at 10,10 draws at 12,12 with size 96 x 46.
        if (penWidth > 0) {
            // In normal mode: shift content to allow stroke to be drawn into visible area
            drawArea = new PDRectangle(
                    drawArea.getLowerLeftX() + penWidth / 2f,
                    drawArea.getLowerLeftY() + penWidth / 2f,
                    drawArea.getWidth() - penWidth,
                    drawArea.getHeight() - penWidth
            );
        } else {
            // A zero width border cannot be seen, so stroking is turned off and only the fill, if
            // any, is drawn.
            stroke = false;
        }

        // create content stream if any visual effect is visible
        if (stroke || fill) {
            // If neither stroke nor fill is active the form stays empty, making the annotation
            // invisible while still having an appearance.
            try (PDFContentStreamWriter streamAppender = new PDFContentStreamWriter(getDocument(), ap, resources)) {
                ContentGraphicsState contentGraphicsState = streamAppender.start();

                // set alpha
                if (getAnnotation().getConstantOpacity() != 1f) {
                    // Opacity is written only when it differs from fully opaque, keeping the
                    // stream minimal in the common case.
                    contentGraphicsState.beginParametersSegment()
                            .setStrokingAlphaConstant(getAnnotation().getConstantOpacity())
                            .setFillAlphaConstant(getAnnotation().getConstantOpacity())
                            .closeSegment();
                }

                // begin geometry segment
                ContentSegmentGeometry geometrySegment = contentGraphicsState.beginGeometrySegment();

                if (fill) {
                    geometrySegment.setFillColor(
                            ImageHelper.toRGBColor(
                                    getAnnotation().getInteriorColor(),
                                    Color.BLUE
                            )
                    );
                }

                if (stroke) {
                    // check if frame line is dashed
                    if (BorderStyle.DASHED.equals(borderStyle.getBorderStyle())) {
                        // The dash phase is 0, so the pattern starts with a dash at the path
                        // start.
                        geometrySegment.setLineDashPattern(
                                borderStyle.getDashLength(),
                                borderStyle.getGapLength(),
                                0);
                    }
                    geometrySegment.setStrokingColor(
                            ImageHelper.toRGBColor(
                                    getAnnotation().getColor(),
                                    Color.RED
                            )
                    );
                }

                // The line width is written even for fill only, where it has no visible effect.
                geometrySegment.setLineWidth(penWidth);

                switch (shape) {
                    case CIRCLE:
                        geometrySegment.appendShape(new ContentSpaceElliptical(drawArea));
                        break;
                    case SQUARE:
                        geometrySegment.appendShape(new ContentSpaceRectangular(drawArea));
                        break;
                }

                // draw
                if (stroke && fill) {
                    // Non-zero winding rule; for a single closed rectangle or ellipse it gives the
                    // same result as even-odd.
                    geometrySegment.drawOrClipPath(PathDrawOrClipOperator.FILL_AND_STROKE_CURRENT_PATH_NON_ZERO_WINDING_RULE);
                } else if (stroke) {
                    geometrySegment.drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH);
                } else {
                    geometrySegment.drawOrClipPath(PathDrawOrClipOperator.FILL_CURRENT_PATH_NON_ZERO_WINDING_RULE);
                }
            }
        }

        // Identity matrix, because the content is drawn directly in page coordinates matching the
        // bounding box.
        asNormal.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
        asNormal.setFormType(1);
        PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
        appearanceDictionary.getCOSObject().setItem(
                COSName.N,
                asNormal
        );
        // A new appearance dictionary replaces the old one, dropping any rollover or down
        // appearances.
        getAnnotation().setAppearance(appearanceDictionary);
    }
}
