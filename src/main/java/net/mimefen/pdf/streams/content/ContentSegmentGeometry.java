package net.mimefen.pdf.streams.content;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.geometry.PolygonalChain;
import net.mimefen.pdf.coordinates.geometry.PolygonalSegment;
import net.mimefen.pdf.coordinates.geometry.PolygonalShape;
import net.mimefen.pdf.streams.content.operand.ArrayOperand;
import net.mimefen.pdf.streams.content.operand.MatrixOperand;
import net.mimefen.pdf.streams.content.operand.NumberOperand;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpacePoint;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceShape;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link ContentSegment} with geometric content such as paths, color settings, transformation matrices, etc.
 */
public class ContentSegmentGeometry implements ContentSegment {

    /**
     * Shared writer; null once closeSegment has run, which makes every method of this segment
     * throw.
     */
    @Nullable
    private PDFContentStreamWriter writer;
    /**
     * Owning graphics state; also nulled on close, and both fields are checked together in every
     * guard.
     */
    @Nullable
    private ContentGraphicsState graphicsState;
    @Nullable
    private PDFont currentFont;

    /**
     * Package-private so segments are created only through ContentGraphicsState's begin methods,
     * which enforce that one segment at a time is open.
     */
    ContentSegmentGeometry(@NotNull PDFContentStreamWriter writer, @NotNull ContentGraphicsState graphicsState) {
        this.writer = writer;
        this.graphicsState = graphicsState;
    }

    /**
     * Set color for stroked elements.
     *
     * @param color The stroking color
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGeometry setStrokingColor(@NotNull Color color) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // Color conversion is delegated to the graphics state, which scales each 0 to 255 channel
        // into 0 to 1; any alpha of the Color is ignored.
        this.graphicsState.setStrokingColor(color.getRed(), color.getGreen(), color.getBlue());
        return this;
    }

    /**
     * Set color for filled elements.
     *
     * @param color The filling color
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGeometry setFillColor(@NotNull Color color) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.graphicsState.setFillColor(color.getRed(), color.getGreen(), color.getBlue());
        return this;
    }

    /**
     * Modify the current graphics state's transformation matrix.
     *
     * @param matrix The transformation matrix to apply
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGeometry setTransformationMatrix(@NotNull PDFMatrix matrix) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // This writes "cm" inside the enclosing q/Q, so the change lasts until that graphics state
        // is closed.
        this.writer.write(FunctionOperator.MODIFY_CURRENT_MATRIX, new MatrixOperand(matrix));
        return this;
    }

    /**
     * Set the width for stroked lines.
     *
     * @param lineWidth The stroke width
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry setLineWidth(float lineWidth) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.SET_LINE_WIDTH, new NumberOperand(lineWidth));
        return this;
    }

    /**
     * Set the miter limit, i.e. the ratio of miter length to line width above which a miter join is
     * replaced with a bevel join.
     *
     * @param miterLimit The miter limit value
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry setMiterLimit(float miterLimit) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.SET_MITER_LIMIT, new NumberOperand(miterLimit));
        return this;
    }

    /**
     * Define how line caps are drawn.
     *
     * @param lineCapStyle The line cap style
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry setLineCapStyle(@NotNull LineCapStyle lineCapStyle) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // The enum's numeric style code is written as the operand of the cap operator.
        this.writer.write(FunctionOperator.SET_LINE_CAP_STYLE, new NumberOperand(lineCapStyle.getStyle()));
        return this;
    }

    /**
     * Define how a line-join point is drawn.
     *
     * @param lineJoinStyle The line join style
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry setLineJoinStyle(@NotNull LineJoinStyle lineJoinStyle) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.SET_LINE_JOIN_STYLE, new NumberOperand(lineJoinStyle.getStyle()));
        return this;
    }

    /**
     * Define a dash pattern characterized by its dash length, gap length, and phase.
     *
     * @param dashLength Length of the dash
     * @param gapLength  Length of the gap between dashes
     * @param phase      Starting-position offset within the dash-gap pattern
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry setLineDashPattern(int dashLength, int gapLength, int phase) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // The dash array always holds exactly two entries, so only a single dash and gap length
        // can be expressed.
        this.writer.write(FunctionOperator.SET_LINE_DASH_PATTERN,
                new ArrayOperand(new NumberOperand(dashLength), new NumberOperand(gapLength)),
                new NumberOperand(phase));
        return this;
    }

    /**
     * Appends a shape to the currently opened geometry segment's internal path object.
     *
     * @param shape The shape to append
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry appendShape(@NotNull ContentSpaceShape shape) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // The shape emits its own path operators through this writer and may call back into this
        // segment.
        shape.draw(this.writer, this);
        return this;
    }

    /**
     * Appends a polygon to the geometry segment's internal path object.
     *
     * @param polygon The polygon to append
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry appendPolygon(@NotNull PolygonalChain polygon) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // The flag resets for each PolygonalSegment, so every segment starts a new sub-path with a
        // move operation.
        boolean first;
        for (PolygonalSegment segment : polygon) {
            first = true;
            for (PolygonalShape shape : segment) {
                // The first point of every shape after the first is skipped, since it is taken to
                // coincide with the previous shape's end point.
                boolean firstSegmentPoint = true;
                for (Point2D point : shape.getPoints()) {
                    // Only the very first point of a segment produces a move; every later point,
                    // except a shape's first, adds a line.
                    if (first) {
                        this.movePath(new ContentSpacePoint(point));
                        first = false;
                    } else if (!firstSegmentPoint) {
                        // A segment is never closed here; callers add closeSubPath themselves if
                        // they want it closed.
                        this.appendLine(new ContentSpacePoint(point));
                    }
                    firstSegmentPoint = false;
                }
            }
        }
        return this;
    }

    /**
     * Move to a given point in order to start a path. This method is usually called as the first operation
     * before constructing a path.
     *
     * @param newOffset The position of the path's first point
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry movePath(@NotNull ContentSpacePoint newOffset) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.BEGIN_NEW_SUB_PATH, new NumberOperand(newOffset.getX()),
                new NumberOperand(newOffset.getY()));
        return this;
    }

    /**
     * Append a straight line from the current point to the given point.
     *
     * @param terminalPoint The end point of the line
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry appendLine(@NotNull ContentSpacePoint terminalPoint) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.APPEND_LINE_TO_PATH, new NumberOperand(terminalPoint.getX()),
                new NumberOperand(terminalPoint.getY()));
        return this;
    }

    /**
     * Append a cubic Bezier curve to an opened path, using the current point as the first control point.
     *
     * @param secondBezier  The second Bezier point of the cubic curve
     * @param terminalPoint The terminal point of the cubic curve
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @SuppressWarnings("Duplicates")
    @NotNull
    public ContentSegmentGeometry appendCubicCurveOffsetOrientation(@NotNull ContentSpacePoint secondBezier,
                                                                    @NotNull ContentSpacePoint terminalPoint) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // Only the second control point and the end point are written; the current point acts as
        // the first control point.
        this.writer.write(FunctionOperator.APPEND_CUBIC_CURVE_TO_PATH_CURRENT_POINT_RELATIVE,
                new NumberOperand(secondBezier.getX()), new NumberOperand(secondBezier.getY()),
                new NumberOperand(terminalPoint.getX()), new NumberOperand(terminalPoint.getY()));
        return this;
    }

    /**
     * Append a cubic Bezier curve to an opened path, using the terminal point as the second control point.
     *
     * @param firstBezier   The first Bezier point of the cubic curve
     * @param terminalPoint The terminal point of the cubic curve
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @SuppressWarnings("Duplicates")
    @NotNull
    public ContentSegmentGeometry appendCubicCurveTerminusOrientation(@NotNull ContentSpacePoint firstBezier,
                                                                      @NotNull ContentSpacePoint terminalPoint) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // Only the first control point and the end point are written; the end point doubles as the
        // second control point.
        this.writer.write(FunctionOperator.APPEND_CUBIC_CURVE_TO_PATH_TERMINAL_POINT_RELATIVE,
                new NumberOperand(firstBezier.getX()), new NumberOperand(firstBezier.getY()),
                new NumberOperand(terminalPoint.getX()), new NumberOperand(terminalPoint.getY()));
        return this;
    }

    /**
     * Append a cubic Bezier curve from the current point to an opened path, using two explicit control points.
     *
     * @param firstBezier   The first Bezier point of the cubic curve
     * @param secondBezier  The second Bezier point of the cubic curve
     * @param terminalPoint The terminal point of the cubic curve
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @SuppressWarnings("Duplicates")
    @NotNull
    public ContentSegmentGeometry appendCubicCurve(@NotNull ContentSpacePoint firstBezier,
                                                   @NotNull ContentSpacePoint secondBezier, @NotNull ContentSpacePoint terminalPoint) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.APPEND_CUBIC_CURVE_TO_PATH,
                new NumberOperand(firstBezier.getX()), new NumberOperand(firstBezier.getY()),
                new NumberOperand(secondBezier.getX()), new NumberOperand(secondBezier.getY()),
                new NumberOperand(terminalPoint.getX()), new NumberOperand(terminalPoint.getY()));
        return this;
    }

    /**
     * Close a path by adding a line to the sub-path's origin and finalizing the path's closed shape.
     *
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry closeSubPath() throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        this.writer.write(FunctionOperator.CLOSE_CURRENT_PATH);
        return this;
    }

    /**
     * Draws or clips the previously appended geometry path.
     *
     * @param drawOrClipOperator Draw or Clip operator defining how to handle the path's content
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    public ContentSegmentGeometry drawOrClipPath(@NotNull PathDrawOrClipOperator drawOrClipOperator) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        // The path has to be finished with a paint or clip operator; the operator itself decides
        // whether it strokes, fills or clips.
        this.writer.write(drawOrClipOperator);
        return this;
    }

    /**
     * Writes nothing; it only detaches the segment and frees the graphics state for a new segment.
     * Closing twice throws.
     */
    @NotNull
    @Override
    public ContentGraphicsState closeSegment() throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The geometry segment has already been closed.");
        }
        final ContentGraphicsState contentGraphicsState = this.graphicsState;
        this.writer = null;
        // The graphics state reference is kept in a local first because it is nulled below and
        // still has to be returned.
        this.graphicsState.clearCurrentContentSegment();
        this.graphicsState = null;
        return contentGraphicsState;
    }
}
