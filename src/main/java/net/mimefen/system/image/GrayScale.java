package net.mimefen.system.image;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

/**
 * Grayscale conversion of images.
 */
public final class GrayScale {

    private GrayScale() {
    }

    /**
     * Replaces each pixel of the image, in place, by the average of its red, green and blue values. The alpha
     * value is kept.
     *
     * @param image the image to change
     */
    public static void avg(@NotNull BufferedImage image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            image.getRGB(0, y, width, 1, row, 0, width);
            for (int x = 0; x < width; x++) {
                final int argb = row[x];
                final int gray = (((argb >> 16) & 0xFF) + ((argb >> 8) & 0xFF) + (argb & 0xFF)) / 3;
                row[x] = (argb & 0xFF000000) | (gray << 16) | (gray << 8) | gray;
            }
            image.setRGB(0, y, width, 1, row, 0, width);
        }
    }
}
