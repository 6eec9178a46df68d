package net.mimefen.pdf.annotations.rendering;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;

/**
 * Defines which annotations are to be rendered and which are to be skipped.
 */
@FunctionalInterface
public interface AnnotationRenderSelectionPredicate {

    /**
     * Function that implements the decision of whether an annotation is rendered or not.
     *
     * @param annotation Annotation to determine whether it is rendered.
     * @return Flag, if annotation should be rendered.
     */
    boolean isRendered(@NotNull PDAnnotation annotation);

}
