/*
 * Maps each option one-to-one onto the PDF library's PDFInitialView constant of the same name, so
 * a chosen option can be turned into the library type through getInitialView.
 */
package net.mimefen.server.worker.toolbox.options;

import net.mimefen.pdf.types.PDFInitialView;

public enum PdfInitialView {

    USE_NONE(PDFInitialView.USE_NONE),
    USE_OUTLINES(PDFInitialView.USE_OUTLINES),
    USE_THUMBS(PDFInitialView.USE_THUMBS),
    FULL_SCREEN(PDFInitialView.FULL_SCREEN),
    USE_OPTIONAL_CONTENT(PDFInitialView.USE_OPTIONAL_CONTENT),
    USE_ATTACHMENTS(PDFInitialView.USE_ATTACHMENTS);

    private PDFInitialView initialView;

    PdfInitialView(PDFInitialView initialView) {
        this.initialView = initialView;
    }

    public PDFInitialView getInitialView() {
        return initialView;
    }
}
