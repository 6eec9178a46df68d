package net.mimefen.pdf.streams.content;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for all types of functional content segments within a {@link ContentGraphicsState}.
 * <p>
 * All content segments must be closed using {@link #closeSegment()}, which closes the segment and
 * makes the corresponding graphics state active again.
 *
 * @see ContentSegmentText
 * @see ContentSegmentGeometry
 * @see ContentSegmentGraphicsStateParameters
 */
public interface ContentSegment {

    /**
     * Closes the current segment and returns the graphics state containing it.
     *
     * @return The graphics state containing this segment
     * @throws IOException If the content segment has already been closed, or writing the segment-closing operation fails
     */
    @NotNull
    ContentGraphicsState closeSegment() throws IOException;
}
