package net.mimefen.server.worker.ocr.hocr;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One text line of an hOCR page ({@code span.ocr_line}), shared by its words.
 */
public class HOCRNodeLine {

    @NotNull
    private final Rectangle bbox;
    /**
     * Null if the title has no baseline, or if its first two values are not both numbers.
     */
    @Nullable
    private final float[] baseline;
    private final float xSize;
    private final float xDescenders;
    /**
     * Rounded to whole degrees when parsed.
     */
    private final int textAngle;

    HOCRNodeLine(@NotNull Rectangle bbox, @Nullable float[] baseline, float xSize, float xDescenders, int textAngle) {
        this.bbox = bbox;
        this.baseline = baseline;
        this.xSize = xSize;
        this.xDescenders = xDescenders;
        this.textAngle = textAngle;
    }

    /**
     * @return the bounding box of the line in pixels (origin top left)
     */
    @NotNull
    public Rectangle getBBox() {
        return bbox;
    }

    /**
     * @return slope and offset of the baseline: at x pixels right of the left edge it lies
     * {@code slope * x + offset} pixels below the bottom edge of the box (the offset is negative); null if the line
     * has none (rotated lines)
     */
    @Nullable
    public float[] getBaseline() {
        // For example, with baseline 0.01 -5 and the box bottom at 120, the baseline lies 200
        // pixels right of the left edge at y = 120 + 2 - 5 = 117.
        return baseline;
    }

    /**
     * @return the height of the line's characters in pixels, 0 if unknown
     */
    public float getXSize() {
        return xSize;
    }

    /**
     * @return how far descenders reach below the baseline in pixels, 0 if unknown
     */
    public float getXDescenders() {
        return xDescenders;
    }

    /**
     * @return the angle of the text in degrees, counter-clockwise (0 for upright text)
     */
    public int getTextAngle() {
        return textAngle;
    }
}
