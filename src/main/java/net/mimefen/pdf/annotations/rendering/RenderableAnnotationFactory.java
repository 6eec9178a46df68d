package net.mimefen.pdf.annotations.rendering;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory that can provide a {@link RenderableAnnotation} for a given {@link PDAnnotation} that can
 * be rendered by calling {@link RenderableAnnotation#renderAppearanceStream()}.
 *
 * @param <T> Type of renderable annotation to be yielded.
 */
public interface RenderableAnnotationFactory<T extends RenderableAnnotation> {

    /**
     * Provides a renderable object for the given annotation.
     *
     * @param annotation Annotation to be rendered.
     * @return Renderable object that is able to construct a new PDAppearanceStream, or NULL if the annotation is
     *         not handled.
     */
    @Nullable T provideRenderableAnnotation(@NotNull PDAnnotation annotation);

}
