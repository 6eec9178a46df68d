package net.mimefen.server.worker.barcode;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

/**
 * Barcode image.
 *
 */
public class BarcodeImage {

    /**
     * Buffered barcode image.
     */
    private final BufferedImage bufferedImage;

    /**
     * DPI resolution to use.
     */
    private final int dpi;

    /**
     * Creates a new barcode image.
     *
     * @param bufferedImage barcode image.
     * @param dpi           barcode image resolution.
     */
    private BarcodeImage(@NotNull BufferedImage bufferedImage, int dpi) {
        this.bufferedImage = bufferedImage;
        this.dpi = dpi;
    }

    /**
     * Creates a new barcode image.
     *
     * @param bufferedImage barcode image.
     * @param dpi           barcode image resolution.
     * @return a new barcode image.
     */
    public static BarcodeImage create(@NotNull BufferedImage bufferedImage, int dpi) {
        // The only way to build an instance; the constructor is private.
        return new BarcodeImage(bufferedImage, dpi);
    }

    /**
     * @return the buffered barcode image.
     */
    @NotNull
    public BufferedImage getBufferedImage() {
        return bufferedImage;
    }

    /**
     * @return the dpi of the barcode image.
     */
    public int getDpi() {
        // The resolution the image was rendered at, needed to convert pixel sizes into physical
        // ones.
        return dpi;
    }
}
