package net.mimefen.pdf.streams.content;

import java.awt.image.BufferedImage;
import java.io.IOException;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.operand.MatrixOperand;
import net.mimefen.pdf.streams.content.operand.NameOperand;
import net.mimefen.pdf.streams.content.operand.NumberOperand;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A content graphics state. An object of this class represents the "q ...(content operations)... Q"
 * section in a PDF document's content stream.
 * Due to the hierarchical structure of the graphics state, this class may contain references to parents.
 * This class manages the content segments within the graphics state, but does not contain any other
 * logic. A {@link ContentGraphicsState} is always opened to be filled and then closed.
 */
public class ContentGraphicsState {

    /**
     * The graphics state's parent. May be null.
     */
    @Nullable
    private final ContentGraphicsState parent;
    /**
     * The current writer. May be null if the graphics state has been closed, i.e. its content already written
     * and not accessible any longer.
     */
    @Nullable
    private PDFContentStreamWriter writer;
    /**
     * The segment currently contained in this graphics state. Only one content segment can be handled at a given time.
     * May be null if no segment is currently contained in this graphics state.
     */
    @Nullable
    private ContentSegment currentSegment;

    /**
     * Instantiates a new {@link ContentGraphicsState} object without a parent graphics state.
     *
     * @param writer The corresponding writer object
     */
    ContentGraphicsState(@NotNull PDFContentStreamWriter writer) {
        // Delegates with a null parent, so closing this state makes the writer's current graphics
        // state null and closeGraphicsState returns this object itself.
        this(writer, null);
    }

    /**
     * Instantiates a new {@link ContentGraphicsState} object, which is contained within another {@link ContentGraphicsState}.
     *
     * @param writer The corresponding writer object
     * @param parent The parent graphics state. May be null for a top-level graphics state.
     */
    ContentGraphicsState(@NotNull PDFContentStreamWriter writer, @Nullable ContentGraphicsState parent) {
        // A non-null writer marks the state as open; every public operation checks it, and
        // closeGraphicsState nulls it so later calls fail with an IOException.
        this.writer = writer;
        this.parent = parent;
    }

    /**
     * Start the graphics state, i.e. write the "begin graphics state" operation into the content stream's binary data.
     *
     * @throws IOException If the graphics state has already been started and closed.
     */
    void start() throws IOException {
        // Guards against restarting a closed state, which would emit a second "q" with no matching
        // "Q" in the stream.
        if (this.writer == null) {
            throw new IOException("This graphics state does not accept new content segments.");
        }
        this.writer.write(FunctionOperator.BEGIN_GRAPHICS_STATE);
    }

    /**
     * Begin a new content segment with text content.
     *
     * @return A content segment object that allows drawing text into the segment
     * @throws IOException If the graphics state is already closed, or there already is a currently opened segment
     * @see ContentSegmentText
     */
    @NotNull
    public ContentSegmentText beginTextSegment() throws IOException {
        if (this.writer == null) {
            throw new IOException("This graphics state does not accept new content segments.");
        } else if (this.currentSegment != null) {
            throw new IOException("There already is an open content segment.");
        }
        // Only one segment may be open at a time; the segment holds this state and clears the slot
        // via clearCurrentContentSegment when it closes.
        final ContentSegmentText segment = new ContentSegmentText(this.writer, this);
        this.currentSegment = segment;
        return segment;
    }

    /**
     * Begin a new content segment with graphics state parameters.
     *
     * @return A content segment object which allows modifying graphics state variables
     * @throws IOException If the graphics state is already closed, or there already is a currently opened segment
     * @see ContentSegmentGraphicsStateParameters
     */
    @NotNull
    public ContentSegmentGraphicsStateParameters beginParametersSegment() throws IOException {
        if (this.writer == null) {
            throw new IOException("This graphics state does not accept new content segments.");
        } else if (this.currentSegment != null) {
            throw new IOException("There already is an open content segment.");
        }
        // The constructor of this segment registers a fresh ExtGState dictionary in the resources
        // at once, so a failing resources lookup throws here and currentSegment stays unchanged.
        final ContentSegmentGraphicsStateParameters segment = new ContentSegmentGraphicsStateParameters(this.writer, this);
        this.currentSegment = segment;
        return segment;
    }

    /**
     * Begin a new content segment with geometric content.
     *
     * @return A content segment object which allows geometric operations
     * @throws IOException If the graphics state is already closed, or there already is a currently opened segment
     * @see ContentSegmentGeometry
     */
    @NotNull
    public ContentSegmentGeometry beginGeometrySegment() throws IOException {
        if (this.writer == null) {
            throw new IOException("This graphics state does not accept new content segments.");
        } else if (this.currentSegment != null) {
            throw new IOException("There already is an open content segment.");
        }
        final ContentSegmentGeometry segment = new ContentSegmentGeometry(this.writer, this);
        this.currentSegment = segment;
        return segment;
    }

    /**
     * Get the currently active content segment.
     *
     * @return The currently active content segment
     * @throws IOException If the graphics state is already closed, or a segment has not been opened yet
     */
    @NotNull
    public ContentSegment getCurrentSegment() throws IOException {
        // The closed check comes first, so after closing this reports a closed state even if a
        // segment reference would otherwise be missing.
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        } else if (this.currentSegment == null) {
            throw new IOException("A content segment has not been opened.");
        }
        return this.currentSegment;
    }

    /**
     * Draw a {@link BufferedImage} into the content stream.
     *
     * @param image The image to draw
     * @return This object
     * @throws IOException If the graphics state is already closed, or adding the image to the content stream failed
     */
    @NotNull
    public ContentGraphicsState drawImage(@NotNull BufferedImage image) throws IOException {
        return this.drawImage(image, PDFMatrix.NEUTRAL);
    }

    /**
     * Draw a {@link BufferedImage} into the content stream.
     *
     * @param image                The image to draw
     * @param transformationMatrix The transformation matrix to apply (the default is the neutral matrix)
     * @return This object
     * @throws IOException If the graphics state is already closed, or adding the image to the content stream failed
     */
    @NotNull
    public ContentGraphicsState drawImage(@NotNull BufferedImage image, @NotNull PDFMatrix transformationMatrix) throws IOException {
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        final BufferedImage sourceImage;
        final int numberOfComponents = image.getColorModel().getNumComponents();
        // Images with fewer than four color components (gray, RGB, or gray with alpha) are
        // converted to ARGB first; for example an RGB image with 3 components becomes a
        // 4-component ARGB image before encoding.
        if (numberOfComponents < 4) {
            sourceImage = ImageHelper.convertColorSpace(image, BufferedImage.TYPE_INT_ARGB);
        } else {
            sourceImage = image;
        }
        // LosslessFactory encodes the image into the writer's PDDocument, and the resulting
        // XObject is then registered under a generated name in the current resources.
        final PDImageXObject pdImageXObject = LosslessFactory.createFromImage(this.writer.getDocument().getDocument(), sourceImage);
        final COSName imageName;
        // The assignment inside the condition runs only when resources exist; a null name from add
        // is treated the same as missing resources.
        if (this.writer.getResources() == null || (imageName = this.writer.getResources().add(pdImageXObject)) == null) {
            throw new IOException("Adding the image to a resources dictionary failed.");
        }
        // The image is drawn inside its own q/Q pair so the optional matrix change only affects
        // this image and is undone by the closing Q.
        final ContentGraphicsState imageGS = this.openSubGraphicsState();
        // The neutral matrix is skipped to avoid writing a useless "cm" operator.
        if (!transformationMatrix.isNeutral()) {
            imageGS.beginGeometrySegment().setTransformationMatrix(transformationMatrix).closeSegment();
        }
        // This writes the Do operator through this state's writer, not imageGS's; both share the
        // same writer, so the operator ends up between imageGS's q and Q.
        this.writer.write(FunctionOperator.DRAW_OBJECT, new NameOperand(imageName));
        // Closing the sub-state emits Q and makes this state the writer's current state again.
        imageGS.closeGraphicsState();
        return this;
    }

    /**
     * Draw a {@link PDFormXObject} into the content stream.
     *
     * @param xObject The form XObject to draw
     * @return This object
     * @throws IOException If the graphics state is already closed, or adding the object to the content stream failed
     */
    @NotNull
    public ContentGraphicsState drawObject(@NotNull PDFormXObject xObject) throws IOException {
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        final COSName objectName;
        // Unlike drawImage, the form is drawn without a wrapping q/Q and without a matrix, so it
        // uses the current transformation as it stands.
        if (this.writer.getResources() == null || (objectName = this.writer.getResources().add(xObject)) == null) {
            throw new IOException("Adding the object to a resources dictionary failed.");
        }
        this.writer.write(FunctionOperator.DRAW_OBJECT, new NameOperand(objectName));
        return this;
    }

    /**
     * Modify the current transformation matrix, i.e. set the coordinate system and its orientation for all following
     * drawing instructions.
     *
     * @param matrix The new transformation matrix
     * @return This object
     * @throws IOException If the graphics state has already been closed
     */
    @NotNull
    public ContentGraphicsState setTransformationMatrix(@NotNull PDFMatrix matrix) throws IOException {
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        this.writer.write(FunctionOperator.MODIFY_CURRENT_MATRIX, new MatrixOperand(matrix));
        return this;
    }

    /**
     * Open a new sub-graphics state within the current graphics state. An open content segment of this
     * graphics state is closed first.
     *
     * @return The newly created sub graphics state
     * @throws IOException If this graphics state has already been closed
     */
    @NotNull
    public ContentGraphicsState openSubGraphicsState() throws IOException {
        // The open segment is closed before the writer check, so on an already closed state this
        // may still close a segment before the exception is thrown.
        if (this.currentSegment != null) {
            this.currentSegment.closeSegment();
        }
        if (this.writer == null) {
            throw new IOException("The containing graphics state has already been closed.");
        }
        // The child shares this writer and keeps this state as parent so closing it can restore
        // this one as current.
        final ContentGraphicsState subContentGraphicsState = new ContentGraphicsState(this.writer, this);
        subContentGraphicsState.start();
        return subContentGraphicsState;
    }

    /**
     * Close the current graphics state and make the parent graphics state active, i.e. write the
     * "end graphics state" operation into the content stream.
     * <p>
     * If the current graphics state is open, its current content segment will be closed automatically.
     *
     * @return The parent's graphics state, which is active after closing the current graphics state, or this
     * object if there is no parent.
     * @throws IOException If the closing instructions could not be written into the content stream, or the graphics
     *                     state has already been closed.
     */
    @NotNull
    public ContentGraphicsState closeGraphicsState() throws IOException {
        // A second close fails here because the writer was nulled on the first close, so "Q" is
        // never written twice.
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        // The segment must be closed before "Q"; a parameters segment writes its "gs" operator on
        // close, and that operator has to land inside this state.
        if (this.currentSegment != null) {
            this.currentSegment.closeSegment();
        }
        this.writer.write(FunctionOperator.END_GRAPHICS_STATE);
        // The writer's active state moves back to the parent, which is null for a top-level state.
        this.writer.setCurrentGraphicsState(this.parent);
        this.writer = null;
        // Returns this object when there is no parent, so chained calls never get null; that
        // object is closed, though, and rejects further content.
        return this.parent == null ? this : this.parent;
    }

    /**
     * Forget the current content segment; called by a segment when it is closed.
     */
    void clearCurrentContentSegment() {
        // Called only by segments from their closeSegment so that a new segment can be begun.
        this.currentSegment = null;
    }

    /**
     * Set the RGB stroking color; the components are given in the range 0 to 255.
     */
    void setStrokingColor(float red, float green, float blue) throws IOException {
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        // Components 0 to 255 are scaled to the 0 to 1 range of the RG operator; for example red
        // 255, green 128, blue 0 becomes 1, about 0.502 and 0.
        this.writer.write(FunctionOperator.SET_STROKING_COLOR_RGB, new NumberOperand(red / 255f),
                new NumberOperand(green / 255f), new NumberOperand(blue / 255f));
    }

    /**
     * Set the RGB fill color; the components are given in the range 0 to 255.
     */
    void setFillColor(float red, float green, float blue) throws IOException {
        if (this.writer == null) {
            throw new IOException("The graphics state has already been closed.");
        }
        // Same 0 to 255 to 0 to 1 scaling as for the stroking color, written with the rg operator.
        this.writer.write(FunctionOperator.SET_FILLING_COLOR_RGB, new NumberOperand(red / 255f),
                new NumberOperand(green / 255f), new NumberOperand(blue / 255f));
    }
}
