package net.mimefen.pdf.streams.tokenstream.content;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.TokenStreamHandle;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.contentstream.PDContentStream;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType3CharProc;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDTransparencyGroup;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes the content of a page with PDFBox's stream engine (graphics state, text state, forms)
 * and keeps, for the page and for every form XObject drawn on it, the content stream as token chain
 * ({@link #getStreamHandles()}).
 * <p>
 * Each operator the engine executes from one of these streams is matched with its token in the
 * chain and handed as {@link COSOperator} to the registered {@link AbstractContentExtractionOperator}s,
 * together with the callbacks (paths, images, glyphs) its execution triggers. Content of other
 * streams (Type 3 glyph procedures, soft masks, patterns, annotations) is executed but not handed on,
 * as it has no tokens of its own in these chains.
 */
public class PDFStreamContentExtractor extends PDFGraphicsStreamEngine {

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFStreamContentExtractor.class);

    @NotNull
    private final List<AbstractContentExtractionOperator<?>> contentExtractionOperators = new ArrayList<>();

    /**
     * LinkedHashMap keeps the streams in the order they were first met.
     */
    @NotNull
    private final Map<PDContentStream, TokenStreamHandle> streamHandles = new LinkedHashMap<>();

    /**
     * Token chains by the COS object of their stream, so a form drawn twice is parsed once.
     */
    @NotNull
    private final Map<COSBase, TokenStreamHandle> handlesByStream = new IdentityHashMap<>();

    /**
     * The streams being processed, innermost first.
     */
    @NotNull
    private final Deque<StreamFrame> frames = new ArrayDeque<>();

    /**
     * Kept here rather than by the receivers, since a receiver only gets the callbacks of
     * operators it asked for, while the engine needs the point for every path.
     */
    @Nullable
    private Point2D currentPoint;

    /**
     * Where closePath brings the current point back to.
     */
    @Nullable
    private Point2D subPathStart;

    /**
     * A stream in process: the token of the operator executed last, and the extraction operators
     * that asked for the callbacks of the operator being executed.
     */
    private static final class StreamFrame {
        /**
         * null for streams whose operators are not handed on.
         */
        @Nullable
        private TokenStreamHandle handle;
        @Nullable
        private COSToken cursor;
        /**
         * Depth of operators executed by other operators (e.g. {@code '} executes {@code T*} and
         * {@code Tj}); those have no tokens.
         */
        private int nesting = 0;
        @NotNull
        private List<AbstractContentExtractionOperator<?>> receivers = Collections.emptyList();

        private StreamFrame(@Nullable TokenStreamHandle handle) {
            this.handle = handle;
        }

        /**
         * Moves to the next operator token, which must carry the given operator name.
         *
         * @return The operator token, or null if the stream is not handed on; a chain that does not
         * match stops the handing on for the rest of the stream
         */
        @Nullable
        private COSToken nextOperatorToken(@NotNull String name) {
            if (handle == null) {
                return null;
            }
            // The first call starts at the current first token, so tokens inserted or removed
            // before the stream runs are followed.
            COSToken token = cursor == null ? handle.getStreamHandle() : cursor.next();
            // Skips operand tokens up to the next operator token.
            while (token != null && !token.isOperator()) {
                token = token.next();
            }
            if (token == null || token.getOperator() == null || !name.equals(token.getOperator().getName())) {
                LOGGER.warn("Operator {} does not match the token chain, the rest of the stream is not extracted.", name);
                // Dropping the handle turns the frame untracked: later operators of this stream
                // still run but are not handed on, rather than being matched with the wrong
                // tokens.
                handle = null;
                return null;
            }
            cursor = token;
            return token;
        }
    }

    @FunctionalInterface
    private interface StreamProcessing {
        void process() throws IOException;
    }

    /**
     * Creates an extractor for a page.
     *
     * @param page Page to process
     */
    public PDFStreamContentExtractor(@NotNull PDPage page) {
        super(page);
    }

    /**
     * Registers an extraction operator, which drops what it extracted before.
     *
     * @param contentExtractionOperator Operator to feed
     */
    public void addContentExtractionOperator(@NotNull AbstractContentExtractionOperator<?> contentExtractionOperator) {
        contentExtractionOperator.setContext(this);
        contentExtractionOperators.add(contentExtractionOperator);
    }

    /**
     * @return The token chains of the processed page and form streams, in the order they were met
     */
    @NotNull
    public Map<PDContentStream, TokenStreamHandle> getStreamHandles() {
        return streamHandles;
    }

    @Override
    public void processPage(@NotNull PDPage page) throws IOException {
        // Page and forms get a tracked frame, matched operator by operator with their token chain.
        processTracked(page, () -> super.processPage(page));
    }

    @Override
    public void showForm(@NotNull PDFormXObject form) throws IOException {
        processTracked(form, () -> super.showForm(form));
    }

    @Override
    public void showTransparencyGroup(@NotNull PDTransparencyGroup form) throws IOException {
        processTracked(form, () -> super.showTransparencyGroup(form));
    }

    @Override
    protected void processType3Stream(@NotNull PDType3CharProc charProc, @NotNull Matrix textRenderingMatrix) throws IOException {
        // Streams without a chain of their own get an untracked frame, so their operators never
        // move the cursor of the stream that draws them.
        processUntracked(() -> super.processType3Stream(charProc, textRenderingMatrix));
    }

    @Override
    protected void processSoftMask(@NotNull PDTransparencyGroup group) throws IOException {
        processUntracked(() -> super.processSoftMask(group));
    }

    @Override
    protected void processAnnotation(@NotNull PDAnnotation annotation, @NotNull PDAppearanceStream appearance) throws IOException {
        processUntracked(() -> super.processAnnotation(annotation, appearance));
    }

    @Override
    protected void processChildStream(@NotNull PDContentStream contentStream, @NotNull PDPage page) throws IOException {
        processUntracked(() -> super.processChildStream(contentStream, page));
    }

    private void processTracked(@NotNull PDContentStream stream, @NotNull StreamProcessing processing) throws IOException {
        // Keyed by the COS stream, so a form drawn twice shares one chain even when it comes as
        // two PDFormXObject instances.
        Object key = stream instanceof COSObjectable ? ((COSObjectable) stream).getCOSObject() : stream;
        // Identity lookup: two equal but distinct COS streams get separate chains.
        TokenStreamHandle handle = key instanceof COSBase ? handlesByStream.get(key) : null;
        if (handle == null) {
            COSToken firstToken;
            try {
                firstToken = new COSStreamParser(stream).getHandle();
            } catch (ResultException ex) {
                throw new IOException("Content stream could not be tokenized.", ex);
            }
            // A stream without tokens gets no handle, and its frame is then untracked.
            if (firstToken != null) {
                handle = new TokenStreamHandle(firstToken);
                streamHandles.put(stream, handle);
                if (key instanceof COSBase) {
                    handlesByStream.put((COSBase) key, handle);
                }
            }
        }
        // Each drawing gets a new frame with its cursor at the start, even when the chain is
        // reused.
        process(new StreamFrame(handle), processing);
    }

    private void processUntracked(@NotNull StreamProcessing processing) throws IOException {
        process(new StreamFrame(null), processing);
    }

    private void process(@NotNull StreamFrame frame, @NotNull StreamProcessing processing) throws IOException {
        // Frames nest like the streams; the finally pops also when processing throws, so the stack
        // stays aligned with the engine.
        frames.push(frame);
        try {
            processing.process();
        } finally {
            frames.pop();
        }
    }

    @Override
    protected void processOperator(@NotNull Operator operator, @NotNull List<COSBase> operands) throws IOException {
        StreamFrame frame = frames.peek();
        COSToken token;
        // Operators run by another operator have no token of their own and go straight to the
        // engine; their callbacks still reach the receivers of the outer operator.
        if (frame == null || frame.nesting > 0 || (token = frame.nextOperatorToken(operator.getName())) == null) {
            super.processOperator(operator, operands);
            return;
        }

        // The operands are the tokens between the previous operator and this one.
        int operandCount = 0;
        // Counts the tokens back to the previous operator or the start of the chain, e.g. 2 for
        // "10 20 m".
        for (COSToken previous = token.previous(); previous != null && !previous.isOperator(); previous = previous.previous()) {
            operandCount++;
        }
        COSOperator cosOperator = new COSOperator(token, operandCount);
        // Receivers get a read-only copy, so they cannot change the operand list the engine
        // executes.
        List<COSBase> operandValues = Collections.unmodifiableList(new ArrayList<>(operands));
        List<AbstractContentExtractionOperator<?>> receivers = new ArrayList<>();
        // Every registered operator sees every tracked operator, in registration order, whatever
        // the others answer.
        for (AbstractContentExtractionOperator<?> contentExtractionOperator : contentExtractionOperators) {
            if (contentExtractionOperator.processOperator(cosOperator, operandValues)) {
                receivers.add(contentExtractionOperator);
            }
        }

        // Set before execution, so the callbacks it triggers go only to the operators that
        // accepted it.
        frame.receivers = receivers;
        frame.nesting++;
        try {
            super.processOperator(operator, operands);
        } finally {
            frame.nesting--;
            // Cleared afterwards, so callbacks outside a tracked operator reach no receiver.
            frame.receivers = Collections.emptyList();
        }
    }

    /**
     * @return The extraction operators that receive the callbacks of the operator being executed
     */
    @NotNull
    private List<AbstractContentExtractionOperator<?>> receivers() {
        StreamFrame frame = frames.peek();
        // An untracked frame has an empty list, so callbacks from e.g. a Type 3 glyph procedure
        // reach no receiver, even inside a tracked operator.
        return frame != null ? frame.receivers : Collections.emptyList();
    }

    @Override
    public void appendRectangle(@NotNull Point2D p0, @NotNull Point2D p1, @NotNull Point2D p2, @NotNull Point2D p3) throws IOException {
        // After a rectangle, the current point is its start.
        currentPoint = subPathStart = (Point2D) p0.clone();
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.appendRectangle(p0, p1, p2, p3);
        }
    }

    @Override
    public void drawImage(@NotNull PDImage pdImage) throws IOException {
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.drawImage(pdImage);
        }
    }

    @Override
    public void clip(int windingRule) throws IOException {
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.clip(windingRule);
        }
    }

    @Override
    public void moveTo(float x, float y) throws IOException {
        // A move starts a new subpath, which closePath returns to.
        currentPoint = subPathStart = new Point2D.Float(x, y);
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.moveTo(x, y);
        }
    }

    @Override
    public void lineTo(float x, float y) throws IOException {
        currentPoint = new Point2D.Float(x, y);
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.lineTo(x, y);
        }
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) throws IOException {
        currentPoint = new Point2D.Float(x3, y3);
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.curveTo(x1, y1, x2, y2, x3, y3);
        }
    }

    /**
     * @return The current point of the path under construction in page space, as the path
     * operators need it; null if no path is open
     */
    @Nullable
    @Override
    public Point2D getCurrentPoint() {
        // A copy, so neither the engine nor a caller can move the stored point.
        return currentPoint != null ? (Point2D) currentPoint.clone() : null;
    }

    @Override
    public void closePath() throws IOException {
        // Closing returns the current point to the start of the subpath, as in PDF.
        currentPoint = subPathStart;
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.closePath();
        }
    }

    @Override
    public void endPath() throws IOException {
        // Ending or painting a path leaves no current point.
        resetPath();
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.endPath();
        }
    }

    @Override
    public void strokePath() throws IOException {
        resetPath();
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.strokePath();
        }
    }

    @Override
    public void fillPath(int windingRule) throws IOException {
        resetPath();
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.fillPath(windingRule);
        }
    }

    @Override
    public void fillAndStrokePath(int windingRule) throws IOException {
        resetPath();
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.fillAndStrokePath(windingRule);
        }
    }

    @Override
    public void shadingFill(@NotNull COSName shadingName) throws IOException {
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.shadingFill(shadingName);
        }
    }

    @Override
    protected void showGlyph(@NotNull Matrix textRenderingMatrix, @NotNull PDFont font, int code, @NotNull Vector displacement)
            throws IOException {
        // Receivers see the glyph before the engine draws it; for a Type 3 font, super runs the
        // glyph procedure in an untracked frame.
        for (AbstractContentExtractionOperator<?> receiver : receivers()) {
            receiver.showGlyph(textRenderingMatrix, font, code, displacement);
        }
        super.showGlyph(textRenderingMatrix, font, code, displacement);
    }

    private void resetPath() {
        currentPoint = null;
        subPathStart = null;
    }
}
