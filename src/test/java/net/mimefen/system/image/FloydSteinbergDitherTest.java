/*
 * Dithers a gray gradient to a one-bit image and compares each band's share of white pixels with
 * the band's mean gray. A second test checks that GrayScale.avg sets every colour channel to their
 * mean and keeps alpha.
 */
package net.mimefen.system.image;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FloydSteinbergDitherTest {

    @Test
    void ditheredGradientKeepsItsBrightness() {
        // horizontal gradient from black to white, 64 x 16 pixels
        BufferedImage gradient = new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            // This is integer division: x = 1 gives 4, and x = 63 gives 255.
            int gray = x * 255 / 63;
            for (int y = 0; y < 16; y++) {
                gradient.setRGB(x, y, (gray << 16) | (gray << 8) | gray);
            }
        }

        BufferedImage dithered = new FloydSteinbergDither().filter(gradient);

        assertEquals(BufferedImage.TYPE_BYTE_BINARY, dithered.getType());
        Raster raster = dithered.getRaster();
        assertEquals(0, raster.getSample(0, 8, 0));
        assertEquals(1, raster.getSample(63, 8, 0));
        // in each band of 8 columns the share of white pixels follows the mean gray value of the band
        for (int band = 0; band < 8; band++) {
            int white = 0;
            double gray = 0;
            for (int x = band * 8; x < band * 8 + 8; x++) {
                // The same integer step is applied before the division by 255.0. Band 0 sums the
                // grays 0, 4, 8 ... 28 to 112, so its expected share is 112 / 255 / 8, about
                // 0.055.
                gray += x * 255 / 63 / 255.0 / 8;
                for (int y = 0; y < 16; y++) {
                    white += raster.getSample(x, y, 0);
                }
            }
            // A band has 8 × 16 = 128 pixels, and each white pixel counts 1; the share may differ
            // from the mean by up to 0.1.
            assertEquals(gray, white / 128.0, 0.1, "band " + band);
        }
    }

    @Test
    void grayScaleAveragesInPlace() {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // The pixel has alpha 0x80, red 30, green 60 and blue 90. Their mean is 60, which is 0x3C,
        // and the alpha stays 0x80.
        image.setRGB(0, 0, 0x80_1E_3C_5A);
        GrayScale.avg(image);
        assertEquals(0x80_3C_3C_3C, image.getRGB(0, 0));
    }
}
