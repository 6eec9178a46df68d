package net.mimefen.server.worker.toolbox.redaction.content;

import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.content.glyph.GlyphExtractor;
import net.mimefen.pdf.streams.tokenstream.content.glyph.TokenGlyph;
import net.mimefen.server.worker.toolbox.redaction.AbstractContentRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.RedactionQuad;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.jetbrains.annotations.NotNull;

/**
 * Removes the glyphs that the redaction areas cover by at least the collision ratio. A removed glyph's
 * character code is replaced by a {@code TJ} adjustment of its advance, so the glyphs that remain keep
 * their places; text operators that lose glyphs become {@code TJ}.
 */
public class GlyphRedactionOperator extends AbstractContentRedactionOperator<GlyphExtractor> {

    public GlyphRedactionOperator(@NotNull GlyphExtractor contentExtractor, @NotNull BlackenType redactParameters,
                                  @NotNull PDFDocument document) {
        super(contentExtractor, redactParameters, document);
    }

    @Override
    public void redactPage(@NotNull PDFPage page, @NotNull List<RedactionQuad> redactionQuads) throws IOException {
        Area area = toArea(redactionQuads);
        // The collision ratio is a percentage clamped to 0..100; for example 60 gives 0.6, 150
        // gives 1 and -5 gives 0. With 0, every glyph that touches the area is removed.
        float ratio = Math.max(0, Math.min(100, getRedactParameters().getCollisionRatio())) / 100f;

        // the glyphs to remove by the token of their string (or TJ array)
        Map<COSToken, List<TokenGlyph>> removals = new IdentityHashMap<>();
        for (TokenGlyph glyph : getContentExtractor().getTokenContents()) {
            // The cheap intersection test comes first; coverage is only computed for glyphs that
            // touch the area.
            if (glyph.intersects(area) && coverage(glyph.getQuadrilateral().toArea(), area) >= ratio) {
                removals.computeIfAbsent(glyph.getTextToken(), token -> new ArrayList<>()).add(glyph);
                addDebugShape(glyph.getQuadrilateral().toArea());
            }
        }
        // Nothing is covered enough, so the page content is not rewritten.
        if (removals.isEmpty()) {
            return;
        }
        for (List<TokenGlyph> glyphs : removals.values()) {
            removeGlyphs(glyphs);
        }
        writeToPage(page);
    }

    /**
     * @return The share of the glyph box covered by the area, 1 for boxes without extent
     */
    private static float coverage(@NotNull Area glyphArea, @NotNull Area area) {
        double glyphSize = size(glyphArea);
        // A glyph box without surface counts as fully covered, so it goes whenever it touches the
        // area.
        if (glyphSize <= 0) {
            return 1f;
        }
        Area covered = new Area(glyphArea);
        covered.intersect(area);
        return (float) (size(covered) / glyphSize);
    }

    /**
     * @return The surface of an area (polygons: outlines minus holes)
     */
    private static double size(@NotNull Area area) {
        double size = 0;
        double[] coordinates = new double[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        // Shoelace formula over the flattened outline. For example, the unit square (0,0) (1,0)
        // (1,1) (0,1) sums to 2, which gives a size of 1.
        for (PathIterator iterator = area.getPathIterator(null, 0.1); !iterator.isDone(); iterator.next()) {
            switch (iterator.currentSegment(coordinates)) {
                case PathIterator.SEG_MOVETO:
                    startX = lastX = coordinates[0];
                    startY = lastY = coordinates[1];
                    break;
                case PathIterator.SEG_LINETO:
                    size += lastX * coordinates[1] - coordinates[0] * lastY;
                    lastX = coordinates[0];
                    lastY = coordinates[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    // The closing edge back to the start of the subpath.
                    size += lastX * startY - startX * lastY;
                    lastX = startX;
                    lastY = startY;
                    break;
                default:
                    break;
            }
        }
        return Math.abs(size / 2);
    }

    /**
     * Replaces the character codes of the glyphs (all of one string or {@code TJ} array) by adjustments.
     */
    private static void removeGlyphs(@NotNull List<TokenGlyph> glyphs) throws IOException {
        // All glyphs of the list share one text token, because they were grouped by it. The list
        // is never empty, since it is only created when a glyph is added.
        COSToken textToken = glyphs.get(0).getTextToken();
        COSOperator textOperator = glyphs.get(0).getTextOperator();
        // by string (array index, -1 for a single string) and byte offset; a form drawn twice gives the same glyphs twice
        Map<Integer, TreeMap<Integer, TokenGlyph>> byString = new TreeMap<>();
        for (TokenGlyph glyph : glyphs) {
            // putIfAbsent keeps one glyph per offset, so a code is replaced only once. The TreeMap
            // sorts by offset, so split walks the bytes in order.
            byString.computeIfAbsent(glyph.getArrayIndex(), index -> new TreeMap<>()).putIfAbsent(glyph.getCodeOffset(), glyph);
        }

        COSArray replacement = new COSArray();
        if (textToken.isTokenInstanceof(COSArray.class)) {
            COSArray array = textToken.getTokenAs(COSArray.class);
            for (int i = 0; i < array.size(); i++) {
                COSBase element = array.get(i);
                TreeMap<Integer, TokenGlyph> removed = byString.get(i);
                if (element instanceof COSString && removed != null) {
                    split((COSString) element, removed, replacement);
                } else {
                    replacement.add(element);
                }
            }
            textToken.setToken(replacement);
            return;
        }
        // A single string with no glyph removed from it is left as it is.
        if (!textToken.isTokenInstanceof(COSString.class) || !byString.containsKey(-1)) {
            return;
        }
        split(textToken.getTokenAs(COSString.class), byString.get(-1), replacement);
        textToken.setToken(replacement);

        // Tj, ' and " become TJ; ' moves to the next line first, " also sets word and character spacing
        String name = textOperator.getOperatorName();
        if ("'".equals(name) || "\"".equals(name)) {
            // T* goes before the operand, so the line move still happens before the text is shown.
            textToken.createAndInsert(Operator.getOperator("T*"), false);
        }
        // " has the operands aw ac string. Tw is inserted after aw and Tc after ac, giving "aw Tw
        // ac Tc [..] TJ".
        if ("\"".equals(name) && textOperator.getHead().size() == 3) {
            textOperator.getHead().get(0).createAndInsert(Operator.getOperator("Tw"), true);
            textOperator.getHead().get(1).createAndInsert(Operator.getOperator("Tc"), true);
        }
        textOperator.getOperator().setToken(Operator.getOperator("TJ"));
    }

    /**
     * Adds the string to the array with the removed codes replaced by their adjustments.
     */
    private static void split(@NotNull COSString string, @NotNull TreeMap<Integer, TokenGlyph> removed,
                              @NotNull COSArray target) {
        byte[] bytes = string.getBytes();
        int position = 0;
        for (Map.Entry<Integer, TokenGlyph> entry : removed.entrySet()) {
            // The bytes before the removed code stay as a string of their own.
            if (entry.getKey() > position) {
                target.add(new COSString(Arrays.copyOfRange(bytes, position, entry.getKey())));
            }
            float adjustment = entry.getValue().getReplacementAdjustment();
            // adjacent adjustments are joined
            if (target.size() > 0 && target.get(target.size() - 1) instanceof COSFloat) {
                adjustment += ((COSNumber) target.get(target.size() - 1)).floatValue();
                target.remove(target.size() - 1);
            }
            target.add(new COSFloat(adjustment));
            // Math.max keeps the position from moving back when codes overlap.
            position = Math.max(position, entry.getKey() + entry.getValue().getCodeLength());
        }
        // The bytes after the last removed code.
        if (position < bytes.length) {
            target.add(new COSString(Arrays.copyOfRange(bytes, position, bytes.length)));
        }
    }
}
