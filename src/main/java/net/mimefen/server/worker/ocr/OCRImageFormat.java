/*
 * Image formats accepted for OCR page building; PDF gets no image encoder here.
 */
package net.mimefen.server.worker.ocr;

public enum OCRImageFormat {
    TIFF,
    PNG,
    JPEG,
    PDF;
}
