package net.mimefen.server.worker.toolbox.redaction;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the redaction operators: the parameters, the document, and the outlines of removed
 * content for the debug mode
 */
public abstract class AbstractRedactionOperator implements RedactionOperator {

    @NotNull
    private final BlackenType redactParameters;
    @NotNull
    private final PDFDocument pdfDocument;
    /**
     * Filled by redactPage and emptied by renderDebugInformation, so it holds only what was
     * removed since the last render.
     */
    @NotNull
    private final List<Shape> debugShapes = new ArrayList<>();

    public AbstractRedactionOperator(@NotNull BlackenType redactParameters, @NotNull PDFDocument pdfDocument) {
        this.redactParameters = redactParameters;
        this.pdfDocument = pdfDocument;
    }

    @NotNull
    public BlackenType getRedactParameters() {
        return redactParameters;
    }

    @NotNull
    public PDFDocument getPdfDocument() {
        return pdfDocument;
    }

    /**
     * @param redactionQuads Redact annotations with their areas
     * @return The union of all areas, in page space
     */
    @NotNull
    protected static Area toArea(@NotNull List<RedactionQuad> redactionQuads) {
        // An empty list of quads gives an empty area, which intersects nothing, so nothing is
        // removed.
        Area area = new Area();
        for (RedactionQuad redactionQuad : redactionQuads) {
            redactionQuad.getQuadPath().forEach(quadrilateral -> area.add(quadrilateral.toArea()));
        }
        return area;
    }

    /**
     * Remembers the outline of removed content for {@link #renderDebugInformation(PDPageContentStream)}.
     *
     * @param shape Outline in page space
     */
    protected void addDebugShape(@NotNull Shape shape) {
        debugShapes.add(shape);
    }

    /**
     * Strokes the outlines of the removed content of the last page in red.
     */
    @Override
    public void renderDebugInformation(PDPageContentStream pdPageContentStream) throws IOException {
        if (debugShapes.isEmpty()) {
            return;
        }
        // Saving and restoring keeps the red stroke colour from reaching content appended after
        // the outlines.
        pdPageContentStream.saveGraphicsState();
        pdPageContentStream.setStrokingColor(Color.RED);
        float[] coordinates = new float[6];
        for (Shape shape : debugShapes) {
            // Flattening with a tolerance of 0.5 turns curves into lines, so only move, line and
            // close segments arrive here.
            for (PathIterator iterator = shape.getPathIterator(null, 0.5); !iterator.isDone(); iterator.next()) {
                int segment = iterator.currentSegment(coordinates);
                if (segment == PathIterator.SEG_MOVETO) {
                    pdPageContentStream.moveTo(coordinates[0], coordinates[1]);
                } else if (segment == PathIterator.SEG_LINETO) {
                    pdPageContentStream.lineTo(coordinates[0], coordinates[1]);
                } else if (segment == PathIterator.SEG_CLOSE) {
                    pdPageContentStream.closePath();
                }
            }
        }
        // All outlines form one path and are stroked together.
        pdPageContentStream.stroke();
        pdPageContentStream.restoreGraphicsState();
        // Cleared after rendering, so the next page starts without this page's outlines.
        debugShapes.clear();
    }
}
