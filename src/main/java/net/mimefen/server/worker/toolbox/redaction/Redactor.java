/*
 * Redacts every page that carries redact annotations. For each such page it collects each
 * annotation's region and runs one content extraction pass that feeds the extractors of the
 * registered content operators. Each operator then redacts against those regions, and finally a
 * shape is painted over every region. Operators must be added through addRedactionOperator before
 * redact runs, because the list is read for each page. I/O failures are turned into
 * ResultExceptions with a read or a write error code.
 */
package net.mimefen.server.worker.toolbox.redaction;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;
import net.mimefen.pdf.coordinates.geometry.PolygonalSegment;
import net.mimefen.pdf.coordinates.geometry.PolygonalShape;
import net.mimefen.pdf.streams.tokenstream.content.PDFStreamContentExtractor;
import net.mimefen.pdf.streams.tokenstream.content.glyph.GlyphExtractor;
import net.mimefen.pdf.streams.tokenstream.content.image.ImageExtractor;
import net.mimefen.pdf.streams.tokenstream.content.path.PathExtractor;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.redaction.content.AnnotationRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.content.ContentType;
import net.mimefen.server.worker.toolbox.redaction.content.GlyphRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.content.ImageRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.content.PathRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.content.RedactionRemoveOperator;
import net.mimefen.system.Constants;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;

/**
 * Main redactor instance
 *
 */
public class Redactor {

    @NotNull
    private final PDFDocument document;
    @NotNull
    private final BlackenType redactParameters;
    /**
     * Kept in insertion order and applied in that order. The same instances serve every page.
     */
    @NotNull
    private final List<RedactionOperator> redactionOperators = new ArrayList<>();

    public Redactor(@NotNull BlackenType redactParameters, @NotNull PDFDocument document) {
        this.redactParameters = redactParameters;
        this.document = document;
    }

    public void redact() throws ResultException {
        for (PDFPage page : document.getPageTree()) {
            try {
                List<RedactionQuad> redactionQuads = new ArrayList<>();

                for (PDAnnotation annotation : page.getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationRedact)) continue;

                    PDAnnotationRedact redactAnnotation = (PDAnnotationRedact)annotation;
                    PDFQuadrilateralPath quadPath = redactAnnotation.getQuadPoints();

                    // Without quad points, the annotation's rectangle becomes the region. An
                    // annotation that has neither is ignored entirely, so it is neither redacted
                    // nor painted over.
                    if (quadPath.isEmpty()) {
                        PDRectangle rectangle = redactAnnotation.getRectangle();

                        if (rectangle == null) continue;

                        quadPath = new PDFQuadrilateralPath(rectangle);
                    }

                    redactionQuads.add(new RedactionQuad(redactAnnotation, quadPath));
                }

                // Pages without any usable redact annotation skip extraction and are left
                // untouched.
                if (redactionQuads.isEmpty()) continue;

                PDFStreamContentExtractor contentExtractor = new PDFStreamContentExtractor(page.getPage());

                // Only content operators contribute an extractor. All of them are attached before
                // processPage, so a single pass over the page fills every extractor.
                for (RedactionOperator redactionOperator : redactionOperators) {
                    if (redactionOperator instanceof AbstractContentRedactionOperator) {
                        contentExtractor.addContentExtractionOperator(((AbstractContentRedactionOperator<?>)redactionOperator).getContentExtractor());
                    }
                }

                contentExtractor.processPage(page.getPage());

                // Operators run only after extraction, so each one sees the content collected from
                // this page.
                for (RedactionOperator redactionOperator : redactionOperators) {
                    redactionOperator.redactPage(page, redactionQuads);
                }

                // Overlays are painted only after every operator has finished with the page.
                for (RedactionQuad redactionQuad : redactionQuads) {
                    drawRedactAnnotation(redactionQuad, page);
                }
            } catch (IOException ex) {
                // An IOException on any page stops the whole run. Pages handled earlier keep their
                // changes.
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_REDACT_READ_ERROR));
            }
        }
    }

    /**
     * Appends drawing to the page that fills each quadrilateral of the region as a closed path, or
     * strokes it in debug mode. It uses the annotation's interior color, or black when none is
     * set.
     */
    private void drawRedactAnnotation(@NotNull RedactionQuad redactionQuad, @NotNull PDFPage page) throws ResultException {
        // Compression is off and resetContext is on, so the overlay starts from the default
        // graphics state rather than whatever the existing content left behind.
        try (PDPageContentStream cos = new PDPageContentStream(document.getDocument(), page.getPage(),
                PDPageContentStream.AppendMode.APPEND, false, true)) {
            // Pins alpha, line width and related parameters to fixed values so the overlay is
            // drawn fully opaque. This is skipped when the region has no quadrilaterals, since
            // nothing will be drawn.
            if (!redactionQuad.getQuadPath().isEmpty()) {
                PDExtendedGraphicsState defaultGraphicsState = new PDExtendedGraphicsState();
                defaultGraphicsState.setLineWidth(1F);
                defaultGraphicsState.setMiterLimit(10F);
                defaultGraphicsState.setOverprintMode(0F);
                defaultGraphicsState.setFlatnessTolerance(1F);
                defaultGraphicsState.setSmoothnessTolerance(0F);
                defaultGraphicsState.setStrokingAlphaConstant(1F);
                defaultGraphicsState.setNonStrokingAlphaConstant(1F);

                cos.setGraphicsStateParameters(defaultGraphicsState);
            }

            // In debug mode every operator also draws its own diagnostic output into the same
            // stream before the regions are drawn.
            if (Constants.IS_DEBUG_REDACT) {
                for (RedactionOperator operator : redactionOperators) {
                    operator.renderDebugInformation(cos);
                }
            }

            for (PDFQuadrilateral quadrilateral : redactionQuad.getQuadPath()) {
                cos.saveGraphicsState();

                PDColor color = redactionQuad.getRedactAnnotation().getInteriorColor() != null ? redactionQuad.getRedactAnnotation().getInteriorColor() : ImageHelper.toPDColorRGB(Color.BLACK);

                // Debug mode outlines the region instead of filling it, which leaves the
                // underlying content visible.
                if (Constants.IS_DEBUG_REDACT) {
                    cos.setStrokingColor(color);
                } else {
                    cos.setNonStrokingColor(color);
                }

                for (PolygonalSegment segment : quadrilateral) {
                    // first is reset for each segment, so every segment starts its own subpath at
                    // the start point of its first line. Non-line shapes and null lines add no
                    // points. For example, the lines (0,0)-(10,0) and (10,0)-(10,5) give moveTo
                    // 0,0, then lineTo 10,0, then lineTo 10,5.
                    boolean first = true;

                    for (PolygonalShape shape : segment) {
                        if (shape.isLine()) {
                            Line2D line = shape.getAsLine();

                            if (line != null) {
                                if (first) {
                                    cos.moveTo(Double.valueOf(line.getX1()).floatValue(), Double.valueOf(line.getY1()).floatValue());
                                    first = false;
                                }

                                cos.lineTo(Double.valueOf(line.getX2()).floatValue(), Double.valueOf(line.getY2()).floatValue());
                            }
                        }
                    }
                }

                // Closes the current subpath back to its start, so the fill or stroke covers a
                // closed outline.
                cos.closePath();

                if (Constants.IS_DEBUG_REDACT) {
                    cos.stroke();
                } else {
                    cos.fill();
                }

                cos.restoreGraphicsState();
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_REDACT_WRITE_ERROR));
        }
    }

    /**
     * Each call appends a new operator, so adding the same type twice runs it twice on every page.
     */
    public void addRedactionOperator(@NotNull ContentType contentType) {
        switch (contentType) {
            case IMAGES:
                redactionOperators.add(new ImageRedactionOperator(new ImageExtractor(), redactParameters, document));
                break;
            case PATHS:
                redactionOperators.add(new PathRedactionOperator(new PathExtractor(), redactParameters, document));
                break;
            case GLYPHS:
                redactionOperators.add(new GlyphRedactionOperator(new GlyphExtractor(), redactParameters, document));
                break;
            case ANNOTATION:
                redactionOperators.add(new AnnotationRedactionOperator(redactParameters, document));
                break;
            // The last case, so it needs no break.
            case REDACT_ANNOTATIONS:
                redactionOperators.add(new RedactionRemoveOperator(redactParameters, document));
        }
    }
}
