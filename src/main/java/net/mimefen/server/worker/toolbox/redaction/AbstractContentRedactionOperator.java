/*
 * Base for redaction operators that each own a content extractor. Redactor hands that extractor to
 * a page's extraction pass, and afterwards writeToPage writes the token streams the extractor
 * recorded back into the page content and into the form XObjects they came from.
 */
package net.mimefen.server.worker.toolbox.redaction;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.pdf.streams.tokenstream.TokenStreamHandle;
import net.mimefen.pdf.streams.tokenstream.content.AbstractContentExtractionOperator;

import org.apache.pdfbox.contentstream.PDContentStream;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractContentRedactionOperator<T_CONTENT_EXTRACTION_OPERATOR extends AbstractContentExtractionOperator<?>> extends AbstractRedactionOperator {

    @NotNull
    private final T_CONTENT_EXTRACTION_OPERATOR contentExtractor;

    public AbstractContentRedactionOperator(@NotNull T_CONTENT_EXTRACTION_OPERATOR contentExtractor, @NotNull BlackenType redactParameters, @NotNull PDFDocument document) {
        super(redactParameters, document);
        this.contentExtractor = contentExtractor;
    }

    @NotNull
    protected T_CONTENT_EXTRACTION_OPERATOR getContentExtractor() {
        return contentExtractor;
    }

    protected void writeToPage(@NotNull PDFPage page) throws IOException {
        // Without an extraction context there are no stream handles, so the page is left
        // unchanged.
        if (getContentExtractor().getContext() == null) return;

        for (Map.Entry<PDContentStream, TokenStreamHandle> handle : getContentExtractor().getContext().getStreamHandles().entrySet()) {
            COSTokenStreamWriter writer = new COSTokenStreamWriter(handle.getValue().getStreamHandle());

            // Page streams are written back as the target page's content. Form XObject streams
            // replace that XObject's own stream, Flate-encoded. Keys of any other type are
            // skipped.
            if (handle.getKey() instanceof PDPage) {
                writer.writeAsPageContentStream(getPdfDocument().getDocument(), page.getPage());
            } else if (handle.getKey() instanceof PDFormXObject) {
                PDFormXObject targetFormXObject = (PDFormXObject)handle.getKey();

                // Closing the output stream through try-with-resources finishes the write into the
                // XObject, even when writing throws.
                try (OutputStream outputStream = targetFormXObject.getContentStream().createOutputStream(COSName.FLATE_DECODE)) {
                    writer.write(outputStream);
                }
            }
        }
    }
}
