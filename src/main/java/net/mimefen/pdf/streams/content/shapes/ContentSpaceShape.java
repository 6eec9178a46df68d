package net.mimefen.pdf.streams.content.shapes;

import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Shapes only build or emit path data. The caller paints or clips the result with a
 * PathDrawOrClipOperator.
 */
public interface ContentSpaceShape {

    /**
     * Draw this shape into the content stream.
     *
     * @param writer Stream writer
     * @param geometry ContentSegmentGeometry instance for stylized path drawing
     * @throws IOException When stream write fails
     */
    void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry) throws IOException;
}
