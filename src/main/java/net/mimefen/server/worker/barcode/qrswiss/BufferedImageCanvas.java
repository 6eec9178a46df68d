package net.mimefen.server.worker.barcode.qrswiss;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.codecrete.qrbill.canvas.Graphics2DCanvas;
import net.codecrete.qrbill.generator.OutputSize;

import org.jetbrains.annotations.NotNull;

/**
 * qrbill-generator canvas drawing a Swiss QR bill into an image with a white background (the library's PNG canvas,
 * keeping the image instead of encoding it).
 */
public class BufferedImageCanvas extends Graphics2DCanvas {

    @NotNull
    private final BufferedImage image;

    /**
     * Creates the image.
     *
     * @param width      width in mm
     * @param height     height in mm
     * @param outputSize the output size the width and height belong to
     * @param resolution resolution in pixels per inch
     * @param fontFamily list of font families, the first one installed is used
     */
    public BufferedImageCanvas(double width, double height, @NotNull OutputSize outputSize, int resolution,
                               @NotNull String fontFamily) {
        super(fontFamily);
        // 25.4 mm make an inch; 300 pixels per inch gives about 11.81 pixels per mm.
        float pixelsPerMillimeter = (float) (resolution / 25.4);
        // Adding 0.5 before truncation rounds positive sizes to the nearest pixel: 210 mm at 300
        // dpi is 2480.3, so 2480.
        int pixelWidth = (int) (width * pixelsPerMillimeter + 0.5);
        int pixelHeight = (int) (height * pixelsPerMillimeter + 0.5);
        image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // A new RGB image has no alpha and starts black, so it is filled white before the bill is
        // drawn.
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, pixelWidth, pixelHeight);
        // the bill is drawn with its origin at the bottom left
        setOffset(0, pixelHeight);
        initGraphics(graphics, true, pixelsPerMillimeter);
    }

    /**
     * @return the image drawn into
     */
    @NotNull
    public BufferedImage getImage() {
        return image;
    }
}
