package net.mimefen.pdf.sub;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jetbrains.annotations.NotNull;

/**
 * Text of the pages of a document.
 */
public class PDFText {

    @NotNull
    private final PDDocument pdDocument;

    /**
     * @param pdDocument the document
     */
    public PDFText(@NotNull final PDDocument pdDocument) {
        this.pdDocument = pdDocument;
    }

    /**
     * Tells if a page holds no extractable text.
     *
     * @param pageIndex the index of the page, from 0
     * @return true if the page has no text other than white space
     * @throws IOException if the page cannot be read
     */
    public boolean isEmptyPage(int pageIndex) throws IOException {
        final PDFTextStripper stripper = new PDFTextStripper();
        // The stripper counts pages from 1; equal start and end pages extract only the one page.
        stripper.setStartPage(pageIndex + 1);
        stripper.setEndPage(pageIndex + 1);
        return stripper.getText(pdDocument).trim().isEmpty();
    }
}
