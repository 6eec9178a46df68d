package net.mimefen.server.worker.barcode;

import java.awt.image.BufferedImage;
import java.util.List;

import net.mimefen.parameter.schema.barcode.BarcodeType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Barcode detector interface.
 *
 * @param <T_BARCODE_FORMAT>          the barcode format.
 * @param <T_BARCODE_SELECTION_PARAMS> the selection parameters (scan area, pages, decoding hints).
 */
public interface BarcodeDetector<T_BARCODE_FORMAT, T_BARCODE_SELECTION_PARAMS> {

    /**
     * Detects the barcodes in an image.
     *
     * @param formats the barcode formats to look for.
     * @param params  the selection parameters.
     * @param image   the image.
     * @return the detected barcodes.
     * @throws ResultException if the image cannot be scanned.
     */
    @NotNull
    List<BarcodeType> detect(@NotNull List<T_BARCODE_FORMAT> formats, @NotNull T_BARCODE_SELECTION_PARAMS params,
                             @NotNull BufferedImage image) throws ResultException;

    /**
     * Detects the barcodes on the selected pages of a PDF document.
     *
     * @param formats  the barcode formats to look for.
     * @param params   the selection parameters.
     * @param document the document.
     * @return the detected barcodes.
     * @throws ResultException if the document cannot be scanned.
     */
    @NotNull
    List<BarcodeType> detect(@NotNull List<T_BARCODE_FORMAT> formats, @NotNull T_BARCODE_SELECTION_PARAMS params,
                             @NotNull PDFDocument document) throws ResultException;
}
