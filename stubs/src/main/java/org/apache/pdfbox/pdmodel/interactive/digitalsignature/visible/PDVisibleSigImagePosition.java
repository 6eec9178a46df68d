/*
 * Stand-in (own code, written from its caller PDFSignatureHelper) for an enum that no released
 * PDFBox 2.0 has: where the image of a visible signature sits in its appearance box.
 * PDVisibleSigTextBuilder beside it draws the layout.
 */
package org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible;

/**
 * Position of the signature image in the appearance box; the texts take the rest of the box.
 */
public enum PDVisibleSigImagePosition {
    /**
     * The image is centred behind the texts.
     */
    CENTER,
    /**
     * The image fills the left half, the texts the right half.
     */
    LEFT,
    /**
     * The image fills the right half, the texts the left half.
     */
    RIGHT
}
