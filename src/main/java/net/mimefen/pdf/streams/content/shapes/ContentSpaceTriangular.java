/*
 * Stores three corner points and traces them as a closed triangular path through the geometry
 * helper, without painting it.
 */
package net.mimefen.pdf.streams.content.shapes;

import java.io.IOException;

import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;

import org.jetbrains.annotations.NotNull;

public class ContentSpaceTriangular implements ContentSpaceShape {

    /**
     * Corners are kept in drawing order, so swapping two of them reverses the direction in which
     * the outline is traced.
     */
    @NotNull
    private final ContentSpacePoint firstPoint;
    @NotNull
    private final ContentSpacePoint secondPoint;
    @NotNull
    private final ContentSpacePoint thirdPoint;

    /**
     * Construct a triangle from three coordinates in the ContentSpace
     *
     * @param firstPoint  First point
     * @param secondPoint Second point
     * @param thirdPoint  Third point
     */
    public ContentSpaceTriangular(@NotNull ContentSpacePoint firstPoint, @NotNull ContentSpacePoint secondPoint,
                                  @NotNull ContentSpacePoint thirdPoint) {
        // The points are stored as given, with no check that they differ or are not collinear.
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
        this.thirdPoint = thirdPoint;
    }

    public @NotNull ContentSpacePoint getFirstPoint() {
        return this.firstPoint;
    }

    public @NotNull ContentSpacePoint getSecondPoint() {
        return this.secondPoint;
    }

    public @NotNull ContentSpacePoint getThirdPoint() {
        return this.thirdPoint;
    }

    @Override
    public void draw(@NotNull PDFContentStreamWriter writer, @NotNull ContentSegmentGeometry geometry)
            throws IOException {
        // An explicit line back to the first point means all three edges are appended before
        // closeSubPath. Repeated or collinear points still produce a path, only one with zero
        // area.
        geometry.movePath(getFirstPoint()).appendLine(getSecondPoint()).appendLine(getThirdPoint())
                .appendLine(getFirstPoint()).closeSubPath();
    }
}
