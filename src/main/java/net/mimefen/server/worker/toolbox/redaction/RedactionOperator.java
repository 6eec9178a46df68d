package net.mimefen.server.worker.toolbox.redaction;

import java.io.IOException;
import java.util.List;

import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.jetbrains.annotations.NotNull;

/**
 * One kind of content removal under the redact annotations of a page
 */
public interface RedactionOperator {

    /**
     * Removes the content of this operator's kind that lies under the redaction areas of the page.
     *
     * @param page           Page to redact
     * @param redactionQuads Redact annotations of the page with their areas
     * @throws IOException     If the page content can't be read or written
     * @throws ResultException If the page can't be redacted
     */
    void redactPage(@NotNull PDFPage page, @NotNull List<RedactionQuad> redactionQuads) throws IOException, ResultException;

    /**
     * Outlines what this operator removed (debug mode only).
     *
     * @param pdPageContentStream Content stream appended to the page
     * @throws IOException If the outlines can't be written
     */
    void renderDebugInformation(PDPageContentStream pdPageContentStream) throws IOException;
}
