package net.mimefen.pdf.annotations.rendering;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.jetbrains.annotations.Nullable;

/**
 * Interface implemented by a class that can render an annotation into a PDAppearanceStream.
 */
public interface RenderableAnnotation {

    /**
     * Renders a renderable annotation into a PDAppearanceStream.
     *
     * @return Appearance containing all drawing operations. If no rendering is intended, NULL may be returned
     * @throws IOException Thrown by appearance-builder
     */
    @Nullable PDAppearanceStream renderAppearanceStream() throws IOException;

}
