package net.mimefen.system.image;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import org.jetbrains.annotations.NotNull;

/**
 * Floyd-Steinberg error diffusion: turns an image into a 1 bit black and white image. Each pixel's luminance is
 * compared with the middle of the range; the difference to the chosen black or white is passed on to the
 * neighbours not yet visited (7/16 right, 3/16 lower left, 5/16 below, 1/16 lower right), so that the share of
 * white pixels in an area follows its brightness.
 */
public class FloydSteinbergDither {

    /**
     * This is the middle of 0..255. A value of exactly 128 counts as white.
     */
    private static final int THRESHOLD = 128;

    /**
     * Dithers an image.
     *
     * @param source the image to dither; it is not changed
     * @return a new image of type {@link BufferedImage#TYPE_BYTE_BINARY} with the size of the source
     */
    @NotNull
    public BufferedImage filter(@NotNull BufferedImage source) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        final WritableRaster raster = target.getRaster();

        // error-carrying luminance of the current and the next row
        float[] current = new float[width];
        float[] next = new float[width];
        final int[] rgbRow = new int[width];
        // Row 0 is read before the loop. Each pass then reads one row ahead, so errors can be
        // pushed into that row before it is thresholded.
        readLuminance(source, 0, rgbRow, current);

        for (int y = 0; y < height; y++) {
            final boolean hasNextRow = y + 1 < height;
            if (hasNextRow) {
                readLuminance(source, y + 1, rgbRow, next);
            }
            for (int x = 0; x < width; x++) {
                final float oldValue = current[x];
                final boolean white = oldValue >= THRESHOLD;
                // the default palette of TYPE_BYTE_BINARY: 0 = black, 1 = white
                raster.setSample(x, y, 0, white ? 1 : 0);
                // For example, a value of 100 becomes black with error 100. The right neighbour
                // gets 43.75 and the pixel below gets 31.25.
                final float error = oldValue - (white ? 255 : 0);

                if (x + 1 < width) {
                    // Values are not clamped, so they may leave 0..255. The threshold comparison
                    // still works on them.
                    current[x + 1] += error * 7 / 16;
                }
                if (hasNextRow) {
                    if (x > 0) {
                        // The four shares add up to 16/16. At the image edges the share for a
                        // missing neighbour is dropped, not redistributed.
                        next[x - 1] += error * 3 / 16;
                    }
                    next[x] += error * 5 / 16;
                    if (x + 1 < width) {
                        next[x + 1] += error / 16;
                    }
                }
            }
            // The old current row becomes the next buffer. readLuminance assigns every entry, so
            // no stale error carries over.
            final float[] swap = current;
            current = next;
            next = swap;
        }
        return target;
    }

    /**
     * Reads the luminance (ITU-R BT.601 weights) of one row into the given array.
     */
    private static void readLuminance(@NotNull BufferedImage source, int y, int @NotNull [] rgbRow,
                                      float @NotNull [] luminance) {
        final int width = source.getWidth();
        // The row is read as packed ARGB and alpha is ignored, so transparent pixels dither by
        // their colour.
        source.getRGB(0, y, width, 1, rgbRow, 0, width);
        for (int x = 0; x < width; x++) {
            final int rgb = rgbRow[x];
            // The weights add up to 1, so pure white gives 255 and pure black gives 0.
            luminance[x] = 0.299f * ((rgb >> 16) & 0xFF) + 0.587f * ((rgb >> 8) & 0xFF) + 0.114f * (rgb & 0xFF);
        }
    }
}
