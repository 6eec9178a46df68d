/*
 * Immutable pairing of a redact annotation with its region. The region is either the annotation's
 * quad points or a path built from its rectangle, and only classes in this package can create one
 * because the constructor is package-private.
 */
package net.mimefen.server.worker.toolbox.redaction;

import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;

import org.jetbrains.annotations.NotNull;

public class RedactionQuad {

    @NotNull
    private final PDAnnotationRedact redactAnnotation;
    @NotNull
    private final PDFQuadrilateralPath quadPath;

    RedactionQuad(@NotNull PDAnnotationRedact redactAnnotation, @NotNull PDFQuadrilateralPath quadPath) {
        this.redactAnnotation = redactAnnotation;
        this.quadPath = quadPath;
    }

    @NotNull
    public PDAnnotationRedact getRedactAnnotation() {
        return redactAnnotation;
    }

    @NotNull
    public PDFQuadrilateralPath getQuadPath() {
        return quadPath;
    }
}
