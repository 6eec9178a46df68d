package net.mimefen.parameter;

/**
 * Identifies the MimeFen parameter types
 */
public enum ParameterClass {
    /**
     * BILLING
     */
    BILLING,

    /**
     * CONVERTER
     */
    CONVERTER,

    /**
     * PDFA
     */
    PDFA,

    /**
     * SIGNATURE
     */
    SIGNATURE,

    /**
     * OCR
     */
    OCR,

    /**
     * URLCONVERTER
     */
    URLCONVERTER,

    /**
     * TOOLBOX
     */
    TOOLBOX,

    /**
     * BARCODE
     */
    BARCODE
}
