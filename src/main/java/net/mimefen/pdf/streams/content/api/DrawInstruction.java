package net.mimefen.pdf.streams.content.api;

import java.io.IOException;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.ContentGraphicsState;

import org.jetbrains.annotations.NotNull;

/**
 * Draw instruction redirect for simplified content rendering.
 * It provides the active graphics state in order to simplify
 * draw calls outside of content streams.
 *
 * @param <T_DRAWN> Specifies which type of draw operation is meant to be executed
 */
@FunctionalInterface
public interface DrawInstruction<T_DRAWN> {
  /**
   * Draws a certain object to the graphics content stream.
   *
   * @param field            The instance of the object needed for drawing the appearance
   * @param currentGraphics  The current graphics object on which to perform the graphics operations
   * @param appearanceBBox   The matrix of the appearance to draw
   * @throws IOException Thrown in case the appearance could not be applied
   */
  void drawAppearance(@NotNull final T_DRAWN field, @NotNull final ContentGraphicsState currentGraphics, @NotNull final PDFMatrix appearanceBBox) throws IOException;
}
