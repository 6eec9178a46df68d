package net.mimefen.pdf.streams.tokenstream.content;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.streams.tokenstream.COSOperator;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An extraction operator registered with a {@link PDFStreamContentExtractor}: it sees every operator
 * of the page and form streams as {@link COSOperator} (the operator token with its operand tokens)
 * and collects content of type {@code T} that refers to these tokens, so that the content can later
 * be found by position and changed in the token chain.
 * <p>
 * The callbacks follow PDFBox's {@link org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine}.
 * Those of an operator are only delivered if {@link #processOperator} returned true for it. The
 * coordinates passed to the path callbacks are in page space (the current transformation applied).
 *
 * @param <T> Type of the extracted content
 */
public abstract class AbstractContentExtractionOperator<T> {

    /**
     * Set only by setContext, which addContentExtractionOperator calls.
     */
    @Nullable
    private PDFStreamContentExtractor context;

    /**
     * Filled in stream order; cleared whenever the operator is registered again.
     */
    @NotNull
    private final List<T> tokenContents = new ArrayList<>();

    /**
     * Working slot for subclasses; reset to null on registration.
     */
    @Nullable
    private T currentTokenContent;

    @Nullable
    private COSOperator currentOperator;

    /**
     * Called for every operator of the processed streams, before the operator is executed.
     *
     * @param operator Operator with its operand tokens
     * @param operands Operand values
     * @return true if this extractor wants the callbacks triggered by executing the operator
     * @throws IOException If the operator can't be handled
     */
    public abstract boolean processOperator(@NotNull COSOperator operator, @NotNull List<COSBase> operands) throws IOException;

    /**
     * The callbacks do nothing by default; a subclass overrides those it needs. Points are in page
     * space.
     */
    public void appendRectangle(@NotNull Point2D p0, @NotNull Point2D p1, @NotNull Point2D p2, @NotNull Point2D p3) throws IOException {
    }

    public void clip(int windingRule) throws IOException {
    }

    public void moveTo(float x, float y) throws IOException {
    }

    public void lineTo(float x, float y) throws IOException {
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) throws IOException {
    }

    /**
     * @return The current point of the path this extractor builds, if it builds one
     */
    @Nullable
    public Point2D getCurrentPoint() throws IOException {
        // The extractor answers the engine's getCurrentPoint itself, so the default null does not
        // disturb the path operators.
        return null;
    }

    public void closePath() throws IOException {
    }

    public void endPath() throws IOException {
    }

    public void strokePath() throws IOException {
    }

    public void fillPath(int windingRule) throws IOException {
    }

    public void fillAndStrokePath(int windingRule) throws IOException {
    }

    public void shadingFill(@NotNull COSName shadingName) throws IOException {
    }

    /**
     * Called for each image drawn, by an XObject ({@code Do}) or inline ({@code BI}); the image
     * fills the unit square of the current transformation matrix.
     *
     * @param image Image drawn
     * @throws IOException If the image can't be handled
     */
    public void drawImage(@NotNull PDImage image) throws IOException {
    }

    /**
     * Called for each glyph shown, as {@link org.apache.pdfbox.contentstream.PDFStreamEngine} shows it.
     *
     * @param textRenderingMatrix Matrix from glyph space (scaled by the font matrix) to page space
     * @param font                Font of the glyph
     * @param code                Character code of the glyph
     * @param displacement        Displacement of the glyph in text space (per unit font size)
     * @throws IOException If the glyph can't be handled
     */
    public void showGlyph(@NotNull Matrix textRenderingMatrix, @NotNull PDFont font, int code, @NotNull Vector displacement)
            throws IOException {
    }

    /**
     * @return The extractor this operator is registered with, null if it is not registered
     */
    @Nullable
    public PDFStreamContentExtractor getContext() {
        return context;
    }

    /**
     * Registers this operator with an extractor and drops the content of an earlier extraction.
     *
     * @param context Extractor that feeds this operator
     */
    void setContext(@Nullable PDFStreamContentExtractor context) {
        this.context = context;
        // All state is dropped, so one operator registered with a new extractor starts empty; read
        // tokenContents before that if it is still needed.
        tokenContents.clear();
        currentTokenContent = null;
        currentOperator = null;
    }

    /**
     * @return All content extracted so far, in stream order
     */
    @NotNull
    public List<T> getTokenContents() {
        // The live list, not a copy: it grows during extraction and is emptied on registration.
        return tokenContents;
    }

    public void addTokenContent(@NotNull T tokenContent) {
        tokenContents.add(tokenContent);
    }

    @Nullable
    public T getCurrentTokenContent() {
        return currentTokenContent;
    }

    public void setCurrentTokenContent(@Nullable T currentTokenContent) {
        this.currentTokenContent = currentTokenContent;
    }

    @Nullable
    public COSOperator getCurrentOperator() {
        return currentOperator;
    }

    /**
     * PDFStreamContentExtractor never sets this; subclasses keep it up to date themselves.
     */
    public void setCurrentOperator(@Nullable COSOperator currentOperator) {
        this.currentOperator = currentOperator;
    }

    public boolean hasCurrentOperator() {
        return currentOperator != null;
    }
}
