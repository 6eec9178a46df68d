package net.mimefen.server.worker.barcode;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Barcode writer interface.
 *
 * @param <T_BARCODE_FORMAT>             the barcode format.
 * @param <T_BARCODE_CREATION_PARAMS>    the barcode creation parameters.
 */
public interface BarcodeWriter<T_BARCODE_FORMAT, T_BARCODE_CREATION_PARAMS> {

    /**
     * Creates a new barcode and adds it into the document.
     *
     * @param barcodeFormat    the format of the written barcode.
     * @param creationParams   options of the barcode creation.
     * @param document         the document to add to.
     * @throws ResultException if the barcode cannot be added.
     */
    void addToPdf(@NotNull T_BARCODE_FORMAT barcodeFormat, @NotNull T_BARCODE_CREATION_PARAMS
            creationParams, @NotNull PDFDocument document) throws ResultException;

    /**
     * Creates a new barcode image.
     *
     * @param barcodeFormat    the barcode format.
     * @param creationParams   barcode options.
     * @param rectangle2D      barcode view port.
     *
     * @return barcode as a image - might be null.
     * @throws ResultException if the barcode cannot be written.
     */
    @Nullable
    BufferedImage createImage(@NotNull T_BARCODE_FORMAT barcodeFormat, @NotNull T_BARCODE_CREATION_PARAMS
            creationParams, @NotNull Rectangle2D.Float rectangle2D) throws ResultException;
}
