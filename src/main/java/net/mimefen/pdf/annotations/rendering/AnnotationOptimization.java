package net.mimefen.pdf.annotations.rendering;

import java.awt.geom.Rectangle2D;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.system.function.AdaptOperation;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

/**
 * Adaptions of an annotation's normal appearance, applied before the annotation is rendered.
 */
public enum AnnotationOptimization implements AdaptOperation<PDAnnotation> {

    /**
     * This optimization prepares the NormalAppearance for being flattened. The transformed appearance box is
     * aligned with the annotation's /Rect.
     */
    PREPARE_FOR_RENDERING(annotation -> {
        // Each constant runs one of these lambdas through optimize, so a lambda changes only the
        // annotation's own normal appearance and never the page.
        PDAppearanceStream nAP = annotation.getNormalAppearanceStream();
        if (nAP == null) {// Nothing to adapt
            return;
        }
        PDRectangle bbox = nAP.getBBox();
        PDRectangle position = annotation.getRectangle();
        // Zero or negative sizes are rejected because the box width and height become divisors
        // when the scale factors are worked out below.
        if (position == null || position.getWidth() <= 0 || position.getHeight() <= 0 || bbox == null
                || bbox.getWidth() <= 0 || bbox.getHeight() <= 0) {// Missing attributes
            return;
        }
        Matrix matrix = nAP.getMatrix();
        // The bbox is pushed through the existing form matrix before fitting, so the fitting
        // targets what is drawn, not the raw box.
        Rectangle2D transformedBox = bbox.transform(matrix).getBounds2D();
        // Consider bbox translation and target-rectangle position
        Matrix positioning = Matrix.getTranslateInstance(position.getLowerLeftX(), position.getLowerLeftY());
        // Consider bbox scaling to target rectangle
        positioning.concatenate(Matrix.getScaleInstance(
                (float) (position.getWidth() / transformedBox.getWidth()),
                (float) (position.getHeight() / transformedBox.getHeight())
        ));
        // Consider original, untransformed bbox boundaries
        positioning.concatenate(Matrix.getTranslateInstance(
                (float) -transformedBox.getX(),
                (float) -transformedBox.getY()
        ));
        // In the end, concatenate previous matrix transformations (ensure Rectangle-alignment)
        positioning.concatenate(matrix);
        // Finally we override existing transformations
        nAP.setMatrix(positioning.createAffineTransform());
    }),

    /**
     * This optimization prepares the NormalAppearance for being flattened. It is based on the /Rect-Bbox and the
     * rotation of the annotation's page.
     */
    PREPARE_TEXT_ANNOTATION_FOR_RENDERING(annotation -> {
        PDAppearanceStream nAP = annotation.getNormalAppearanceStream();
        if (nAP == null) {//Nothing to adapt
            return;
        }
        PDRectangle bbox = nAP.getBBox();
        PDRectangle position = annotation.getRectangle();
        if (position == null || position.getWidth() <= 0 || position.getHeight() <= 0 || bbox == null
                || bbox.getWidth() <= 0 || bbox.getHeight() <= 0) {//Missing attributes
            return;
        }
        // Scale 1 keeps the appearance at its own size; only translation and page rotation are
        // applied, and the anchor is the top-left corner of /Rect.
        PDFMatrix matrix = new PDFMatrix()
                .setScale(1,1)
                .setTranslation(position.getLowerLeftX(), position.getLowerLeftY())
                .setRotationAngle(annotation.getPage() != null ? annotation.getPage().getRotation() : 0)
                .setAnchor(0, position.getHeight());
        // This replaces any matrix the appearance already had instead of concatenating with it.
        nAP.setMatrix(matrix.toAffineTransform());
    })
    ;
    private final @NotNull AdaptOperation<PDAnnotation> optimization;

    AnnotationOptimization(@NotNull AdaptOperation<PDAnnotation> optimization) {
        this.optimization = optimization;
    }

    @Override
    public void optimize(@NotNull PDAnnotation annotation) {
        optimization.optimize(annotation);
    }
}
