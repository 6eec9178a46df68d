package net.mimefen.pdf.streams.content.shapes;

import java.awt.geom.Point2D;
import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;

import org.jetbrains.annotations.NotNull;

/**
 * A straight segment from offset to target; it is left open, so only a stroke makes it visible.
 */
public class ContentSpaceLine implements ContentSpaceShape {

    @NotNull
    private final ContentSpacePoint offset;
    @NotNull
    private final ContentSpacePoint target;

    /**
     * Construct a line between two coordinates in the ContentSpace
     *
     * @param offset Start coordinate
     * @param target End coordinate
     */
    public ContentSpaceLine(@NotNull ContentSpacePoint offset, @NotNull ContentSpacePoint target) {
        this.offset = offset;
        this.target = target;
    }

    /**
     * Construct a line between two coordinates in the ContentSpace
     *
     * @param offset Start coordinate
     * @param target End coordinate
     */
    public ContentSpaceLine(@NotNull Point2D offset, @NotNull Point2D target) {
        // Coordinates are narrowed from double to float by ContentSpacePoint.
        this(new ContentSpacePoint(offset), new ContentSpacePoint(target));
    }

    public @NotNull ContentSpacePoint getLocation() {
        return this.offset;
    }

    public @NotNull ContentSpacePoint getTarget() {
        return this.target;
    }

    @Override
    public void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry)
            throws IOException {
        // The path always begins with a move so the line does not join a previous subpath.
        geometry.movePath(getLocation()).appendLine(getTarget());
    }
}
