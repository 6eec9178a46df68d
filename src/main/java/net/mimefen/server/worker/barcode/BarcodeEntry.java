/*
 * Names the barcode kinds a barcode writer accepts as its format argument.
 */
package net.mimefen.server.worker.barcode;

/**
 * Possible barcode types.
 *
 */
public enum BarcodeEntry {
    AZTEC,
    CODABAR,
    CODE_128,
    CODE_39,
    EAN_13,
    EAN_8,
    DATA_MATRIX,
    ITF,
    PDF_417,
    QR_CODE,
    UPC_A,
    /**
     * QRSwissBarcodeWriter uses this enum as its format type and draws Swiss QR bills.
     */
    QR_CODE_SWISS_PAYMENT;
}
