/*
 * Builds a line annotation whose two endpoints come from the request or from the existing line
 * array, then strokes a single segment as its appearance. Constructors wrap a new or existing
 * PDAnnotationLine and call applyParameters with true for creation or false for update.
 * applyParameters resolves the start and end points, loads the border, computes a rectangle that
 * encloses the line padded for the stroke width, and then calls createAppearance. The start and
 * end fields and the annotation rectangle are shared state that createAppearance reads, so it only
 * draws correctly after applyParameters has set them.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.BorderType;
import net.mimefen.parameter.schema.operation.LineAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.border.BorderStyle;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.parameters.PointTypeTranslator;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpacePoint;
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
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.jetbrains.annotations.NotNull;

/**
 * Line annotation implementation.
 */
public class PDFLineAnnotation extends PDFMarkupAnnotation<PDAnnotationLine> {

    /**
     * Reads and writes the wrapped annotation's border settings; its width also sizes the padding
     * of the annotation rectangle.
     */
    @NotNull private final AnnotationBorderStyle borderStyle;

    // line start point
    @NotNull private ContentSpacePoint start = new ContentSpacePoint();
    // line end point
    @NotNull private ContentSpacePoint end = new ContentSpacePoint();

    /**
     * Create new instance of line-annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param lineAnnot     line parameters
     * @throws ResultException exception
     */
    public PDFLineAnnotation(@NotNull final OperationData operationData,
                             @NotNull final PDFDocument document,
                             @NotNull final PDFPage page,
                             @NotNull final LineAnnotationType lineAnnot) throws ResultException {
        this(operationData, document, page);
        // True makes start, end and border come from the request even when unset.
        applyParameters(true, lineAnnot);
    }

    /**
     * Create new instance of line-annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     */
    public PDFLineAnnotation(@NotNull final OperationData operationData,
                             @NotNull final PDFDocument document,
                             @NotNull final PDFPage page) {
        this(operationData, new PDAnnotationLine(), document, page);
    }

    /**
     * Create new instance of line-annotation.
     *
     * @param operationData operation-data
     * @param lineAnnot     PDF annotation
     * @param lineReq       line parameters
     * @param document      the related PDF document
     * @param page          page instance
     * @throws ResultException exception
     */
    public PDFLineAnnotation(@NotNull final OperationData operationData,
                             @NotNull final PDAnnotationLine lineAnnot,
                             @NotNull final PDFDocument document,
                             @NotNull final PDFPage page,
                             @NotNull final LineAnnotationType lineReq) throws ResultException {
        this(operationData, lineAnnot, document, page);
        // False changes only what the request explicitly sets; the other endpoint and the border
        // stay as stored.
        applyParameters(false, lineReq);
    }

    /**
     * Create new instance of line-annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param lineAnnot     PDF annotation
     */
    public PDFLineAnnotation(@NotNull final OperationData operationData,
                             @NotNull final PDAnnotationLine lineAnnot,
                             @NotNull final PDFDocument document,
                             @NotNull final PDFPage page) {
        super(operationData, lineAnnot, document, page);
        // Built after super so that it wraps the annotation the superclass now holds.
        borderStyle = new AnnotationBorderStyle(getAnnotation());
    }

    /**
     * Apply line specific parameters (start and end point, border) and create the appearance.
     *
     * @param initialization flag, whether this is initialization, so missing values should be set to default
     * @param annotReq      annotation parameters
     * @throws ResultException exception
     */
    @SuppressWarnings({"ConstantConditions", "squid:S3776"})
    @Override
    public void applyParameters(final boolean initialization,
                                @NotNull final BaseAnnotationType annotReq) throws ResultException {
        // Requests of any other annotation type are ignored, leaving points, rectangle and
        // appearance untouched.
        if (!(annotReq instanceof LineAnnotationType)) return;

        super.applyParameters(initialization, annotReq);
        final LineAnnotationType amType = (LineAnnotationType) annotReq;

        // Reset first so that a stored line array without exactly four values does not leave the
        // points from an earlier call.
        start = new ContentSpacePoint();
        end = new ContentSpacePoint();

        // An existing four-value line array seeds both points, so an update that moves only one
        // endpoint keeps the other.
        final float[] line = getAnnotation().getLine();
        if (line.length == 4) {
            start = new ContentSpacePoint(line[0], line[1]);
            end = new ContentSpacePoint(line[2], line[3]);
        }

        // Request points are translated into page coordinates using this page.
        if (initialization || amType.isSetStart()) start = new ContentSpacePoint(
                PointTypeTranslator.translateToPDPoint(amType.getStart(), getPage()));
        if (initialization || amType.isSetEnd()) end = new ContentSpacePoint(
                PointTypeTranslator.translateToPDPoint(amType.getEnd(), getPage()));
        // The line array is always written back, even when neither point changed.
        getAnnotation().setLine(new float[]{
                start.getX(), start.getY(),
                end.getX(), end.getY()});

        // The border is loaded on initialization, when the request sets it, or when the annotation
        // has no border style yet; an empty BorderType is used when the request gives none.
        if (initialization || amType.isSetBorder() || null == getAnnotation().getBorderStyle()) borderStyle.load(
                amType.getBorder() != null ? amType.getBorder() : new BorderType());

        final float xDelta = end.getX() - start.getX(), yDelta = end.getY() - start.getY();
        final float bW = borderStyle.getBorderWidth();
        // The padding is the stroke width times sqrt 2, which covers a square stroke end at any
        // angle.
        final float bWDiagonal = (float) Math.sqrt(2.0 * Math.pow(bW, 2));
        // The lower-left corner uses the smaller x and y of the two points; start (100,200), end
        // (50,260) and width 2 give a pad of about 2.83 and a rectangle of about (48.59, 198.59,
        // 52.83, 62.83).
        getAnnotation().setRectangle(
                new PDRectangle(
                        (xDelta < 0 ? end : start).getX() - bWDiagonal / 2,
                        (yDelta < 0 ? end : start).getY() - bWDiagonal / 2,
                        Math.abs(xDelta) + bWDiagonal,
                        Math.abs(yDelta) + bWDiagonal
                )
        );
        try {
            createAppearance();
        } catch (final IOException e) {
            // IO failures while drawing are reported as a content-creation result error.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, e));
        }
    }

    /**
     * Create appearance of annotation.
     *
     * @throws IOException exception
     */
    public void createAppearance() throws IOException {
        final PDStream stream = new PDStream(getDocument().getDocument());
        final PDFormXObject formXObject = new PDFormXObject(stream);
        final PDResources resources = new PDResources();
        formXObject.setResources(resources);
        // The bounding box is the annotation rectangle in page space, so the endpoints can be
        // drawn at their page coordinates with the neutral matrix set below.
        formXObject.setBBox(getAnnotation().getRectangle());

        try (PDFContentStreamWriter writer = new PDFContentStreamWriter(getDocument(), stream, resources)) {
            final ContentGraphicsState graphicsState = writer.start();
            // An opacity segment is written only for values other than 1, and it sets the same
            // alpha for both stroking and filling.
            if (getAnnotation().getConstantOpacity() != 1) graphicsState.beginParametersSegment().
                    setStrokingAlphaConstant(getAnnotation().getConstantOpacity()).
                    setFillAlphaConstant(getAnnotation().getConstantOpacity()).
                    closeSegment();
            final ContentSegmentGeometry geometry = graphicsState.beginGeometrySegment();
            // A dash pattern with phase 0 is applied only for the DASHED style; any other style
            // draws a solid line.
            if (BorderStyle.DASHED.equals(borderStyle.getBorderStyle())) geometry.setLineDashPattern(
                    borderStyle.getDashLength(), borderStyle.getGapLength(), 0);
            // Red is the fallback colour passed when the annotation has none; the line width is
            // read from the annotation's border style dictionary.
            geometry.
                    setStrokingColor(ImageHelper.toRGBColor(getAnnotation().getColor(), Color.RED)).
                    setLineWidth(getAnnotation().getBorderStyle().getWidth()).
                    movePath(start).
                    appendLine(end).
                    drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH);
        }
        formXObject.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
        formXObject.setFormType(1);
        // A fresh appearance dictionary holding only the normal entry replaces any appearance the
        // annotation had.
        final PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
        appearanceDictionary.getCOSObject().setItem(COSName.N, formXObject);
        getAnnotation().setAppearance(appearanceDictionary);
    }

}
