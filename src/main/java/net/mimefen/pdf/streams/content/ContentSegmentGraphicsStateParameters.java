package net.mimefen.pdf.streams.content;

import java.io.IOException;

import net.mimefen.pdf.streams.content.operand.NameOperand;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link ContentSegment} with graphics state parameters.
 */
public class ContentSegmentGraphicsStateParameters implements ContentSegment {

    /**
     * The extended graphics state dictionary that this object modifies. Once the segment is closed,
     * the dictionary can no longer be modified by using this object.
     */
    @NotNull
    private final COSDictionary dictionary;
    /**
     * The extended graphics state dictionary's name in the writer's resources dictionary.
     */
    @NotNull
    private final COSName extGDictionaryName;

    /**
     * Null once the segment is closed; the dictionary itself stays in the resources and can still
     * be read through the getters.
     */
    @Nullable
    private PDFContentStreamWriter writer;
    /**
     * Nulled together with the writer on close; setters check both fields.
     */
    @Nullable
    private ContentGraphicsState graphicsState;

    /**
     * Instantiate a new {@link ContentSegmentGraphicsStateParameters} object with the corresponding graphics
     * state and writer. The segment's writer needs to be present in order to add the extended graphics state
     * dictionary to the corresponding resources dictionary.
     *
     * @param writer        The enclosing writer object
     * @param graphicsState The corresponding graphics state
     * @throws IOException If adding the extended graphics state to the resources dictionary fails
     */
    public ContentSegmentGraphicsStateParameters(@NotNull PDFContentStreamWriter writer, @NotNull ContentGraphicsState graphicsState) throws IOException {
        this.writer = writer;
        this.graphicsState = graphicsState;
        // The dictionary is created empty and registered right away; later setters change the same
        // instance, so the registered ExtGState reflects every change made before the document is
        // saved.
        this.dictionary = new COSDictionary();
        this.dictionary.setItem(COSName.TYPE, COSName.EXT_G_STATE);
        // Without resources there is no place to register the dictionary, so construction fails
        // and the caller never gets a half-built segment.
        if (this.writer.getResources() == null) {
            throw new IOException("Adding extended graphics state parameters failed.");
        }
        this.extGDictionaryName = this.writer.getResources().add(new PDExtendedGraphicsState(this.dictionary));
    }

    /**
     * Set the line width.
     *
     * @param lw The line width as number
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGraphicsStateParameters setLineWidth(float lw) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The graphics state parameters segment has already been closed.");
        }
        this.dictionary.setItem(COSName.LW, new COSFloat(lw));
        return this;
    }

    /**
     * Get the line width as Float. If no value for the line width key is present,
     * <code>null</code> is returned.
     *
     * @return The line width
     */
    @Nullable
    @SuppressWarnings("unused")
    public Float getLineWidth() {
        // The key is checked first so that a missing line width is told apart from a stored value.
        if (this.dictionary.containsKey(COSName.LW)) {
            return this.dictionary.getFloat(COSName.LW);
        }
        return null;
    }

    /**
     * Set the constant alpha value for stroking operations. Values outside the interval [0, 1] are replaced by 1.
     *
     * @param ca The alpha value as float constant
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGraphicsStateParameters setStrokingAlphaConstant(float ca) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The graphics state parameters segment has already been closed.");
        }
        // Values outside 0 to 1, and NaN since every comparison with it is false, are replaced by
        // 1 (fully opaque); for example 1.5 or -0.2 is stored as 1.
        this.dictionary.setItem(COSName.CA, new COSFloat(0 <= ca && ca <= 1 ? ca : 1));
        return this;
    }

    /**
     * Get the constant alpha value for stroking operations.
     *
     * @return The alpha value as float constant
     */
    @SuppressWarnings("unused")
    public float getStrokingAlphaConstant() {
        // Returns 1 when the key was never set.
        return this.dictionary.getFloat(COSName.CA, 1f);
    }

    /**
     * Set the constant alpha value for non-stroking operations. Values outside the interval [0, 1] are replaced by 1.
     *
     * @param ca The alpha value as float constant
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings("UnusedReturnValue")
    public ContentSegmentGraphicsStateParameters setFillAlphaConstant(float ca) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The graphics state parameters segment has already been closed.");
        }
        // Same clamping as the stroking alpha, but stored under the non-stroking key.
        this.dictionary.setItem(COSName.CA_NS, new COSFloat(0 <= ca && ca <= 1 ? ca : 1));
        return this;
    }

    /**
     * Set the alpha source flag ("alpha is shape").
     *
     * @param ais The state of the alpha source flag
     * @return This object
     * @throws IOException If the content segment has already been closed
     */
    @NotNull
    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public ContentSegmentGraphicsStateParameters setAlphaSourceFlag(boolean ais) throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The graphics state parameters segment has already been closed.");
        }
        this.dictionary.setBoolean(COSName.AIS, ais);
        return this;
    }

    /**
     * Get the constant alpha value for non-stroking operations.
     *
     * @return The alpha value as float constant
     */
    @SuppressWarnings("unused")
    public float getFillAlphaConstant() {
        // Returns 1 when the key was never set.
        return this.dictionary.getFloat(COSName.CA_NS, 1f);
    }

    /**
     * Closing writes "gs" with the registered name, so the parameters only take effect at this
     * point and only for operators written afterwards.
     */
    @NotNull
    @Override
    public ContentGraphicsState closeSegment() throws IOException {
        if (this.writer == null || this.graphicsState == null) {
            throw new IOException("The graphics state parameter segment has already been closed.");
        }
        final ContentGraphicsState contentGraphicsState = this.graphicsState;
        // Must run before the writer is nulled below; this is the only operator this segment ever
        // writes.
        this.writer.write(FunctionOperator.SET_GRAPHICS_STATE, new NameOperand(this.extGDictionaryName));
        this.writer = null;
        this.graphicsState.clearCurrentContentSegment();
        this.graphicsState = null;
        return contentGraphicsState;
    }
}
