/*
 * Treats every redact annotation, and every popup whose parent annotation matches, as a hit for
 * the base redaction operator. The redaction path is passed along but never consulted, so position
 * plays no role in the decision.
 */
package net.mimefen.server.worker.toolbox.redaction.content;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AnnotationFactory;
import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.coordinates.geometry.PolygonalChain;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.server.worker.toolbox.redaction.AbstractAnnotationRedactionOperator;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redaction operator that matches redact annotations and popups belonging to them
 */
public class RedactionRemoveOperator extends AbstractAnnotationRedactionOperator {

    public RedactionRemoveOperator(@NotNull BlackenType redactParameters, @NotNull PDFDocument document) {
        super(redactParameters, document);
    }

    @Override
    protected boolean detectCollision(@NotNull PolygonalChain redactPath, @Nullable PDAnnotation annotation) {
        // A popup matches only through its /Parent entry: that dictionary is rebuilt as an
        // annotation and tested again, so a popup is removed together with the redact annotation
        // it belongs to. A null annotation fails both instanceof tests and yields false.
        return annotation instanceof PDAnnotationRedact || annotation instanceof PDAnnotationPopup && detectCollision(redactPath, new AnnotationFactory().create(COSUtils.getDictionary(annotation.getCOSObject().getDictionaryObject(COSName.PARENT))));
    }

    /**
     * Left empty, so this operator draws no debug output onto the page.
     */
    @Override
    public void renderDebugInformation(PDPageContentStream pdPageContentStream) {

    }
}
