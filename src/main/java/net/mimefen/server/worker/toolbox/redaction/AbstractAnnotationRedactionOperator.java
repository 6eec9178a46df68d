package net.mimefen.server.worker.toolbox.redaction;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.coordinates.geometry.PolygonalChain;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes the annotations of a page that collide with a redaction area; popups and replies go with
 * their annotation
 */
public abstract class AbstractAnnotationRedactionOperator extends AbstractRedactionOperator {

    public AbstractAnnotationRedactionOperator(@NotNull BlackenType redactParameters, @NotNull PDFDocument document) {
        super(redactParameters, document);
    }

    /**
     * @param redactPath Redaction area
     * @param annotation Annotation of the page
     * @return true if the annotation is to be removed
     */
    protected abstract boolean detectCollision(@NotNull PolygonalChain redactPath, @Nullable PDAnnotation annotation);

    @Override
    public void redactPage(@NotNull PDFPage page, @NotNull List<RedactionQuad> redactionQuads) {
        // Collisions are gathered first and removed in one call once all loops are done, so the
        // page's annotation list is not changed while it is being iterated.
        List<PDAnnotation> collisions = new ArrayList<>();
        for (PDAnnotation annotation : page.getAnnotations()) {
            search:
            for (RedactionQuad redactionQuad : redactionQuads) {
                for (PDFQuadrilateral quadrilateral : redactionQuad.getQuadPath()) {
                    if (detectCollision(quadrilateral, annotation)) {
                        collisions.add(annotation);
                        // Leaves both inner loops at the first hit, so an annotation is added at
                        // most once however many quadrilaterals touch it.
                        break search;
                    }
                }
            }
        }
        page.removeAnnotation(collisions.toArray(new PDAnnotation[0]));
    }
}
