package net.mimefen.pdf.streams.tokenstream.content.glyph;

import java.awt.geom.Area;

import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One glyph shown by a text operator, with the place of its character code in the tokens and its
 * box on the page.
 */
public class TokenGlyph {

    @NotNull
    private final COSOperator textOperator;
    @NotNull
    private final COSToken textToken;
    /**
     * -1 when textToken is the string itself, otherwise the index of the string element in the TJ
     * array.
     */
    private final int arrayIndex;
    private final int codeOffset;
    /**
     * With codeOffset this gives the byte range from codeOffset up to codeOffset + codeLength in
     * the string.
     */
    private final int codeLength;
    /**
     * The character code as read by the font, not a Unicode value.
     */
    private final int code;
    @Nullable
    private final String unicode;
    @NotNull
    private final PDFont font;
    @NotNull
    private final Matrix textRenderingMatrix;
    @NotNull
    private final PDFQuadrilateral quadrilateral;
    private final float replacementAdjustment;

    TokenGlyph(@NotNull COSOperator textOperator, @NotNull COSToken textToken, int arrayIndex, int codeOffset,
               int codeLength, int code, @Nullable String unicode, @NotNull PDFont font,
               @NotNull Matrix textRenderingMatrix, @NotNull PDFQuadrilateral quadrilateral, float replacementAdjustment) {
        this.textOperator = textOperator;
        this.textToken = textToken;
        this.arrayIndex = arrayIndex;
        this.codeOffset = codeOffset;
        this.codeLength = codeLength;
        this.code = code;
        this.unicode = unicode;
        this.font = font;
        this.textRenderingMatrix = textRenderingMatrix;
        this.quadrilateral = quadrilateral;
        this.replacementAdjustment = replacementAdjustment;
    }

    /**
     * @return The text showing operator ({@code Tj}, {@code TJ}, {@code '} or {@code "})
     */
    @NotNull
    public COSOperator getTextOperator() {
        return textOperator;
    }

    /**
     * @return The operand token holding the glyph's string, or the array of a {@code TJ}
     */
    @NotNull
    public COSToken getTextToken() {
        return textToken;
    }

    /**
     * @return Index of the glyph's string in the {@code TJ} array, -1 for the other operators
     */
    public int getArrayIndex() {
        return arrayIndex;
    }

    /**
     * @return Offset of the glyph's character code in the bytes of its string
     */
    public int getCodeOffset() {
        return codeOffset;
    }

    /**
     * @return Number of bytes of the glyph's character code
     */
    public int getCodeLength() {
        return codeLength;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return The text of the glyph, if the font maps it to Unicode
     */
    @Nullable
    public String getUnicode() {
        return unicode;
    }

    @NotNull
    public PDFont getFont() {
        return font;
    }

    /**
     * @return Matrix from glyph space (scaled by the font matrix) to page space
     */
    @NotNull
    public Matrix getTextRenderingMatrix() {
        return textRenderingMatrix;
    }

    /**
     * @return The glyph box in page space: its advance width by the font's descent to ascent
     */
    @NotNull
    public PDFQuadrilateral getQuadrilateral() {
        return quadrilateral;
    }

    /**
     * Returns the {@code TJ} number that moves the following glyphs as far as this glyph did
     * (advance width, character and word spacing), so they keep their place when this glyph's code
     * is replaced by it.
     *
     * @return Adjustment in thousandths of text space units
     */
    public float getReplacementAdjustment() {
        return replacementAdjustment;
    }

    /**
     * @param area Area in page space
     * @return true if the glyph box and the area overlap
     */
    public boolean intersects(@NotNull Area area) {
        // intersect changes the area it is called on, so the glyph's own area is cut and the
        // argument stays unchanged.
        Area glyphArea = quadrilateral.toArea();
        glyphArea.intersect(area);
        // Boxes that only share an edge leave an empty area and do not count; a box of zero width
        // never intersects anything.
        return !glyphArea.isEmpty();
    }
}
