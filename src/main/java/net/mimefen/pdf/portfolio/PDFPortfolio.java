package net.mimefen.pdf.portfolio;

import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jetbrains.annotations.NotNull;

/**
 * The cover of a PDF portfolio: the page a viewer that cannot show portfolios displays instead of the
 * files.
 */
public class PDFPortfolio {

    /**
     * The first line is drawn as a bold title and the others as body text. Nothing wraps the text,
     * so each line has to fit the page width on its own.
     */
    private static final String[] FALLBACK_TEXT = {
            "This document is a PDF portfolio.",
            "It holds files that are shown by a PDF viewer that supports portfolios.",
            "Please open it in such a viewer to see its files."
    };
    private static final float TITLE_SIZE = 18f;
    private static final float TEXT_SIZE = 12f;
    private static final float MARGIN = 72f;

    @NotNull
    private final PDFDocument pdfDocument;

    /**
     * @param pdfDocument the portfolio document
     */
    public PDFPortfolio(@NotNull final PDFDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    /**
     * Adds the cover page at the end of the document: an A4 page telling to open the portfolio in a
     * viewer that supports portfolios.
     *
     * @throws ResultException if the page cannot be written
     */
    public void createFallbackPage() throws ResultException {
        final PDPage page = new PDPage(PDRectangle.A4);
        final PDFont titleFont = PDType1Font.HELVETICA_BOLD;
        final PDFont textFont = PDType1Font.HELVETICA;
        // The content stream is closed before the page is added. A write failure therefore throws
        // before addPage, and no half-written page reaches the document.
        try (PDPageContentStream content = new PDPageContentStream(pdfDocument.getDocument(), page)) {
            content.beginText();
            // The first baseline sits one title size below the top margin, which on A4 is 841.89 -
            // 72 - 18 ≈ 751.9 points from the bottom.
            content.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN - TITLE_SIZE);
            content.setFont(titleFont, TITLE_SIZE);
            // The leading is 12 × 1.5 = 18 points for every newLine, the title's included. The two
            // newLines leave one blank line between the title and the text.
            content.setLeading(TEXT_SIZE * 1.5f);
            content.showText(FALLBACK_TEXT[0]);
            content.newLine();
            content.newLine();
            content.setFont(textFont, TEXT_SIZE);
            for (int i = 1; i < FALLBACK_TEXT.length; i++) {
                content.showText(FALLBACK_TEXT[i]);
                content.newLine();
            }
            content.endText();
        } catch (IOException ex) {
            // The IOException is reported as a PDF write error.
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
        pdfDocument.getDocument().addPage(page);
    }
}
