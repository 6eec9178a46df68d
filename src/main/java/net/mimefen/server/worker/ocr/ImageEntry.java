package net.mimefen.server.worker.ocr;

import net.mimefen.pdf.images.PDFImage;
import net.mimefen.server.worker.ocr.hocr.HOCRNodePage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An image of a PDF page passed to OCR and, once recognised, its hOCR page. An image drawn on the page carries the
 * matrix it is drawn with; a rendered page image (identity matrix) stands for the whole shown page.
 */
public class ImageEntry {

    @NotNull
    private final PDFImage image;
    /**
     * While null, OCRWordRenderer takes the pixel size from the image dimensions instead of from
     * the hOCR page box.
     */
    @Nullable
    private HOCRNodePage detectionResults;

    /**
     * @param image the image
     */
    public ImageEntry(@NotNull PDFImage image) {
        this.image = image;
    }

    @NotNull
    public PDFImage getImage() {
        return image;
    }

    /**
     * @return the hOCR page recognised in this image, null before OCR
     */
    @Nullable
    public HOCRNodePage getDetectionResults() {
        return detectionResults;
    }

    public void setDetectionResults(@Nullable HOCRNodePage detectionResults) {
        this.detectionResults = detectionResults;
    }
}
