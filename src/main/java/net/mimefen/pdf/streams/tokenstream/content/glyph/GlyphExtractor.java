package net.mimefen.pdf.streams.tokenstream.content.glyph;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.content.AbstractContentExtractionOperator;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.PDType3Font;
import org.apache.pdfbox.pdmodel.graphics.state.PDTextState;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts the glyphs of the text showing operators ({@code Tj}, {@code TJ}, {@code '}, {@code "})
 * as {@link TokenGlyph}s.
 * <p>
 * When a text operator arrives, its strings are split into character codes with the current font,
 * the way the stream engine reads them; each glyph the engine then shows is matched with the next
 * of these codes, which gives its string token and byte offset.
 */
public class GlyphExtractor extends AbstractContentExtractionOperator<TokenGlyph> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GlyphExtractor.class);

    /**
     * Glyph box height used for fonts without usable ascent, descent or bounding box, in glyph
     * space units.
     */
    private static final float DEFAULT_ASCENT = 800f;
    /**
     * With DEFAULT_ASCENT this gives a box 1000 glyph units high, which the 0.001 scale makes one
     * text space unit, as high as the font size.
     */
    private static final float DEFAULT_DESCENT = -200f;

    /**
     * Glyph space to text space for every font but Type 3: 1000 glyph units are one text space
     * unit.
     */
    private static final float GLYPH_SPACE_SCALE = 0.001f;

    /**
     * The character codes of the current text operator that have not been shown yet.
     */
    @NotNull
    private final Deque<CodeSource> pendingCodes = new ArrayDeque<>();

    /**
     * Place of one character code in the operand tokens.
     */
    private static final class CodeSource {
        @NotNull
        private final COSToken token;
        private final int arrayIndex;
        private final int offset;
        private final int length;
        private final int code;

        private CodeSource(@NotNull COSToken token, int arrayIndex, int offset, int length, int code) {
            this.token = token;
            this.arrayIndex = arrayIndex;
            this.offset = offset;
            this.length = length;
            this.code = code;
        }
    }

    @Override
    public boolean processOperator(@NotNull COSOperator operator, @NotNull List<COSBase> operands) throws IOException {
        String name = operator.getOperatorName();
        // Only the four text showing operators are handled, and only while a context gives the
        // graphics state to read the font from.
        if (getContext() == null || !("Tj".equals(name) || "'".equals(name) || "\"".equals(name) || "TJ".equals(name))) {
            return false;
        }
        // Codes left over from an earlier operator whose glyphs were not all shown must not be
        // matched with the glyphs of this one.
        pendingCodes.clear();
        setCurrentOperator(operator);

        List<COSToken> head = operator.getHead();
        // Without operands no codes are queued, so any glyph shown for this operator finds an
        // empty queue and is dropped.
        if (head.isEmpty()) {
            return true;
        }
        // The string is the last operand of Tj, ' and " and the array the only operand of TJ.
        COSToken textToken = head.get(head.size() - 1);
        PDFont font = getContext().getGraphicsState().getTextState().getFont();
        if (font == null) {
            // The stream engine shows text without font in Helvetica, so its codes are read the same way.
            font = PDType1Font.HELVETICA;
        }
        if ("TJ".equals(name)) {
            if (textToken.isTokenInstanceof(COSArray.class)) {
                COSArray array = textToken.getTokenAs(COSArray.class);
                // Numbers in the TJ array only move the text position and give no codes; i is kept
                // so each glyph points to its own string in the array.
                for (int i = 0; i < array.size(); i++) {
                    COSBase element = array.getObject(i);
                    if (element instanceof COSString) {
                        addCodes(font, textToken, i, (COSString) element);
                    }
                }
            }
        } else if (textToken.isTokenInstanceof(COSString.class)) {
            // -1 marks a string that is the operand itself, not an element of a TJ array.
            addCodes(font, textToken, -1, textToken.getTokenAs(COSString.class));
        }
        return true;
    }

    /**
     * Queues one entry per character code, in string order. A three-byte string read with one-byte
     * codes gives offsets 0, 1 and 2 of length 1; a four-byte string read with two-byte codes
     * gives offsets 0 and 2 of length 2.
     */
    private void addCodes(@NotNull PDFont font, @NotNull COSToken token, int arrayIndex, @NotNull COSString string) throws IOException {
        byte[] bytes = string.getBytes();
        InputStream in = new ByteArrayInputStream(bytes);
        while (in.available() > 0) {
            // On a ByteArrayInputStream available() is the count of unread bytes, so this is the
            // position of the code's first byte.
            int offset = bytes.length - in.available();
            int code = font.readCode(in);
            pendingCodes.add(new CodeSource(token, arrayIndex, offset, bytes.length - in.available() - offset, code));
        }
    }

    @Override
    public void showGlyph(@NotNull Matrix textRenderingMatrix, @NotNull PDFont font, int code, @NotNull Vector displacement)
            throws IOException {
        // Glyphs are shown in the order the codes were read, so the head of the queue belongs to
        // this glyph.
        CodeSource source = pendingCodes.poll();
        // After a mismatch the queue is emptied, so no later glyph of the same operator is
        // extracted.
        if (source == null || source.code != code || getCurrentOperator() == null || getContext() == null) {
            LOGGER.debug("Glyph with code {} does not match the codes of the text operator.", code);
            pendingCodes.clear();
            return;
        }
        PDTextState textState = getContext().getGraphicsState().getTextState();
        float fontSize = textState.getFontSize();
        // Word spacing applies only to code 32 read as a single byte, so a two-byte code 32 gets
        // none.
        float wordSpacing = source.length == 1 && code == 32 ? textState.getWordSpacing() : 0f;
        float advance = font.isVertical() ? displacement.getY() : displacement.getX();
        // Example: advance 0.5, font size 10, character spacing 1, no word spacing gives -(5 + 1 +
        // 0) * 1000 / 10 = -600. With font size 0 no TJ number can move the text, so 0 is used.
        float adjustment = fontSize == 0f ? 0f
                : -(advance * fontSize + textState.getCharacterSpacing() + wordSpacing) * 1000f / fontSize;

        addTokenContent(new TokenGlyph(getCurrentOperator(), source.token, source.arrayIndex, source.offset,
                source.length, code, font.toUnicode(code), font, textRenderingMatrix,
                determineGlyphBox(textRenderingMatrix, font, code, displacement), adjustment));
    }

    /**
     * The glyph box spans the advance width and the font's descent to ascent, in glyph space scaled
     * by the font matrix, transformed into page space.
     */
    @NotNull
    private static PDFQuadrilateral determineGlyphBox(@NotNull Matrix textRenderingMatrix, @NotNull PDFont font, int code,
                                                      @NotNull Vector displacement) throws IOException {
        float ascent = DEFAULT_ASCENT;
        float descent = DEFAULT_DESCENT;
        PDFontDescriptor descriptor = font.getFontDescriptor();
        BoundingBox boundingBox = font.getBoundingBox();
        // The descriptor is used only if its ascent is above its descent; otherwise the bounding
        // box, and failing that the defaults.
        if (descriptor != null && descriptor.getAscent() > descriptor.getDescent()) {
            ascent = descriptor.getAscent();
            descent = descriptor.getDescent();
        } else if (boundingBox != null && boundingBox.getUpperRightY() > boundingBox.getLowerLeftY()) {
            ascent = boundingBox.getUpperRightY();
            descent = boundingBox.getLowerLeftY();
        }
        // Font metrics are in thousandths of text space, only Type 3 fonts define their glyph
        // space by their font matrix.
        float scaleX = font instanceof PDType3Font ? font.getFontMatrix().getScaleX() : GLYPH_SPACE_SCALE;
        float scaleY = font instanceof PDType3Font ? font.getFontMatrix().getScaleY() : GLYPH_SPACE_SCALE;
        float top = ascent * scaleY;
        float bottom = descent * scaleY;
        // For vertical fonts the matrix already moved the origin by the position vector, and the
        // glyph is drawn with its horizontal width from there.
        float width = font.isVertical() ? font.getWidth(code) * scaleX : displacement.getX();

        // Corners in glyph space: lower left, lower right, upper right, upper left.
        return new PDFQuadrilateral(textRenderingMatrix.transformPoint(0, bottom), textRenderingMatrix.transformPoint(width, bottom),
                textRenderingMatrix.transformPoint(width, top), textRenderingMatrix.transformPoint(0, top));
    }
}
