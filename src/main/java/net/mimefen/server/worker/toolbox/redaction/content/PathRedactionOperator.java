/*
 * Cuts the parts of painted paths that lie under the union of the redaction areas. A path is
 * skipped when either end of its construction is missing, when it clips or when it misses the
 * area. Identical construction tokens are handled only once. cut computes what survives in page
 * space: a fill uses area subtraction, and a stroke goes through cutOutline, which samples the
 * outline in STROKE_STEP pieces. The result is mapped back into user space, and writePath inserts
 * it as new construction operators in place of the old ones. When nothing survives, the painting
 * operators are deleted too.
 */
package net.mimefen.server.worker.toolbox.redaction.content;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.content.path.PathExtractor;
import net.mimefen.pdf.streams.tokenstream.content.path.TokenPath;
import net.mimefen.server.worker.toolbox.redaction.AbstractContentRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.RedactionQuad;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSFloat;
import org.jetbrains.annotations.NotNull;

/**
 * Cuts the sections under the redaction areas out of the painted paths: a filled path loses the
 * covered part of its interior, a stroked path the covered pieces of its outline. The path
 * construction is rewritten; a path with nothing left is removed with its painting operator.
 * Clipping paths are kept.
 */
public class PathRedactionOperator extends AbstractContentRedactionOperator<PathExtractor> {

    /**
     * Length of the pieces a stroked outline is tested in, in page space units.
     */
    private static final double STROKE_STEP = 0.25;

    public PathRedactionOperator(@NotNull PathExtractor contentExtractor, @NotNull BlackenType redactParameters,
                                 @NotNull PDFDocument document) {
        super(contentExtractor, redactParameters, document);
    }

    @Override
    public void redactPage(@NotNull PDFPage page, @NotNull List<RedactionQuad> redactionQuads) throws IOException {
        Area area = toArea(redactionQuads);
        // a form drawn twice gives the same path twice
        Set<COSToken> redacted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (TokenPath path : getContentExtractor().getTokenContents()) {
            // Paths without construction tokens cannot be rewritten; the identity set guards
            // against rewriting the same tokens twice when a form is drawn more than once.
            if (path.getFirstPathOperator() == null || path.getTerminalPathOperator() == null || isClipping(path)
                    || !path.intersects(area) || !redacted.add(path.getFirstPathOperator().getOperator())) {
                continue;
            }
            // The whole original path is outlined for debugging, not just the part that was cut.
            addDebugShape(path.getPath());
            cut(path, area);
        }
        if (!redacted.isEmpty()) {
            // Content is rewritten only if at least one path was cut.
            writeToPage(page);
        }
    }

    private static boolean isClipping(@NotNull TokenPath path) {
        for (COSOperator operator : path.getExecutionOperators()) {
            String name = operator.getOperatorName();
            // n ends a path without painting it, so a path ended by n, W or W* is treated as
            // clipping and kept whole.
            if ("n".equals(name) || "W".equals(name) || "W*".equals(name)) {
                return true;
            }
        }
        // A construction with no painting operator at all is kept as well.
        return path.getExecutionOperators().isEmpty();
    }

    private static void cut(@NotNull TokenPath path, @NotNull Area area) {
        Shape remaining;
        if (path.isFillPath()) {
            // The covered interior goes by area subtraction, which may leave holes or several
            // pieces.
            Area fill = new Area(path.getPath());
            fill.subtract(area);
            remaining = fill;
        } else {
            // Pieces are judged only by the stroke's centre line; the line width plays no part.
            remaining = cutOutline(path.getPath(), area);
        }
        // back into the user space the path was built in
        try {
            // The extracted path is in page space, and the new operators take the place of the old
            // ones under the same matrix, so the inverse matrix is applied. A matrix that cannot
            // be inverted leaves an empty shape, and the path is removed.
            remaining = path.getMatrix().createAffineTransform().createInverse().createTransformedShape(remaining);
        } catch (NoninvertibleTransformException ex) {
            remaining = new GeneralPath();
        }

        List<COSToken> construction = new ArrayList<>();
        COSToken last = path.getTerminalPathOperator().getOperator();
        // Collects everything from the first operand of the first construction operator through
        // the terminal operator, inclusive.
        for (COSToken token = path.getFirstPathOperator().getFirstToken(); token != null; token = token.next()) {
            construction.add(token);
            if (token == last) {
                break;
            }
        }
        // The new construction is inserted before the first old token, which is removed only
        // afterwards, so the insertion point still exists while writing.
        boolean empty = !writePath(remaining, construction.get(0));
        for (COSToken token : construction) {
            token.remove();
        }
        if (empty) {
            // Paint operators take no operands here, so removing their operator tokens removes the
            // whole paint step.
            for (COSOperator operator : path.getExecutionOperators()) {
                operator.getOperator().remove();
            }
        }
    }

    /**
     * The outline without the pieces inside the area, as lines.
     */
    @NotNull
    private static GeneralPath cutOutline(@NotNull GeneralPath path, @NotNull Area area) {
        GeneralPath outline = new GeneralPath();
        double[] coordinates = new double[6];
        Point2D start = null;
        Point2D current = null;
        boolean drawing = false;
        boolean cutInSubPath = false;
        // The flattening tolerance turns curves into line segments, so the output contains only
        // moves, lines and closes.
        for (PathIterator iterator = path.getPathIterator(null, STROKE_STEP); !iterator.isDone(); iterator.next()) {
            int segment = iterator.currentSegment(coordinates);
            if (segment == PathIterator.SEG_MOVETO) {
                // A new subpath starts with nothing drawn and no cut yet.
                start = current = new Point2D.Double(coordinates[0], coordinates[1]);
                drawing = false;
                cutInSubPath = false;
                continue;
            }
            if (current == null) {
                // Segments before any move have no start point and are dropped.
                continue;
            }
            Point2D end = segment == PathIterator.SEG_CLOSE ? start : new Point2D.Double(coordinates[0], coordinates[1]);
            // An untouched subpath gets a real close, which keeps its corner join; after a cut,
            // the closing edge is walked in pieces like any other segment and stays open.
            if (segment == PathIterator.SEG_CLOSE && !cutInSubPath && drawing) {
                outline.closePath();
                current = start;
                drawing = false;
                continue;
            }
            // Pieces of at most STROKE_STEP: a segment of length 1.0 gives 4 pieces, and one of
            // length 0.1 gives 1.
            int steps = Math.max(1, (int) Math.ceil(current.distance(end) / STROKE_STEP));
            // pieces outside the area are joined into one line up to the next piece inside
            boolean pending = false;
            for (int step = 0; step < steps; step++) {
                double x0 = current.getX() + (end.getX() - current.getX()) * step / steps;
                double y0 = current.getY() + (end.getY() - current.getY()) * step / steps;
                double x1 = current.getX() + (end.getX() - current.getX()) * (step + 1) / steps;
                double y1 = current.getY() + (end.getY() - current.getY()) * (step + 1) / steps;
                // A piece counts as covered when its midpoint lies in the area. For (0,0) to (1,0)
                // with x from 0.5 to 0.75 covered, pieces 0 and 1 stay, piece 2 is dropped and
                // piece 3 stays, which leaves (0,0)-(0.5,0) and (0.75,0)-(1,0).
                if (area.contains((x0 + x1) / 2, (y0 + y1) / 2)) {
                    if (pending) {
                        // Closes the uncovered run at the start of the covered piece.
                        outline.lineTo(x0, y0);
                        pending = false;
                    }
                    drawing = false;
                    cutInSubPath = true;
                    continue;
                }
                if (!drawing) {
                    // The first uncovered piece after a cut, or at the start of a subpath, begins
                    // a new open subpath.
                    outline.moveTo(x0, y0);
                    drawing = true;
                }
                pending = true;
            }
            if (pending) {
                // drawing stays true, so the next segment continues this line without another
                // move.
                outline.lineTo(end.getX(), end.getY());
            }
            current = end;
        }
        return outline;
    }

    /**
     * Writes the construction operators of the shape before the token.
     *
     * @return false if the shape has no segments
     */
    private static boolean writePath(@NotNull Shape shape, @NotNull COSToken before) {
        double[] c = new double[6];
        boolean drawn = false;
        // The first pass only looks for a line or curve; a shape made of moves and closes alone
        // counts as empty.
        for (PathIterator iterator = shape.getPathIterator(null); !iterator.isDone() && !drawn; iterator.next()) {
            int segment = iterator.currentSegment(c);
            drawn = segment != PathIterator.SEG_MOVETO && segment != PathIterator.SEG_CLOSE;
        }
        if (!drawn) {
            return false;
        }
        double lastX = 0;
        double lastY = 0;
        for (PathIterator iterator = shape.getPathIterator(null); !iterator.isDone(); iterator.next()) {
            switch (iterator.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    insert(before, "m", c[0], c[1]);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_LINETO:
                    insert(before, "l", c[0], c[1]);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                // Converts the quadratic to a cubic with control points two thirds of the way
                // towards the quadratic control point: from (0,0) with control (3,3) and end
                // (6,0), the controls are (2,2) and (4,2).
                case PathIterator.SEG_QUADTO:
                    // as cubic curve
                    insert(before, "c", lastX + 2 * (c[0] - lastX) / 3, lastY + 2 * (c[1] - lastY) / 3,
                            c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3, c[2], c[3]);
                    // The current point is tracked only because the quadratic conversion needs the
                    // segment's start.
                    lastX = c[2];
                    lastY = c[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    insert(before, "c", c[0], c[1], c[2], c[3], c[4], c[5]);
                    lastX = c[4];
                    lastY = c[5];
                    break;
                case PathIterator.SEG_CLOSE:
                    // The close-path operator takes no operands.
                    insert(before, "h");
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private static void insert(@NotNull COSToken before, @NotNull String operator, double... operands) {
        // Operands are narrowed to float and inserted in order ahead of the anchor, followed by
        // the operator, so each call reads as operands then operator right before the anchor.
        for (double operand : operands) {
            before.createAndInsert(new COSFloat((float) operand), false);
        }
        before.createAndInsert(Operator.getOperator(operator), false);
    }
}
