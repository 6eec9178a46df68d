/*
 * Decides, for each annotation and redaction quadrilateral handed in by the base class loop,
 * whether the annotation goes: its rectangle must overlap the quadrilateral's area. A popup is
 * judged by its parent annotation, rebuilt from its Parent entry through AnnotationFactory, so it
 * is removed exactly when that parent is.
 */
package net.mimefen.server.worker.toolbox.redaction.content;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AnnotationFactory;
import net.mimefen.pdf.coordinates.geometry.PolygonalChain;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.server.worker.toolbox.redaction.AbstractAnnotationRedactionOperator;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes every annotation whose rectangle touches a redaction area, wholly; a popup goes with the
 * annotation it belongs to
 */
public class AnnotationRedactionOperator extends AbstractAnnotationRedactionOperator {

    public AnnotationRedactionOperator(@NotNull BlackenType redactParameters, @NotNull PDFDocument document) {
        super(redactParameters, document);
    }

    @Override
    protected boolean detectCollision(@NotNull PolygonalChain redactPath, @Nullable PDAnnotation annotation) {
        // With no annotation there is nothing to test, so nothing is removed.
        if (annotation == null) {
            return false;
        }
        if (annotation instanceof PDAnnotationPopup) {
            // The popup's own rectangle is never tested, and the outline recorded for debugging is
            // the parent's rectangle.
            return detectCollision(redactPath, new AnnotationFactory().create(
                    COSUtils.getDictionary(annotation.getCOSObject().getDictionaryObject(COSName.PARENT))));
        }
        PDRectangle rectangle = annotation.getRectangle();
        // An annotation without a Rect entry is kept.
        if (rectangle == null) {
            return false;
        }
        Area area = redactPath.toArea();
        // PDF rectangles share the lower-left origin of page space: [10 20 110 70] gives x 10, y
        // 20, width 100, height 50.
        Rectangle2D bounds = new Rectangle2D.Float(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(),
                rectangle.getWidth(), rectangle.getHeight());
        if (!area.intersects(bounds)) {
            return false;
        }
        addDebugShape(bounds);
        return true;
    }
}
