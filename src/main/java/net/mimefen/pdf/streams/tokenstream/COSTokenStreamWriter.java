package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;

/**
 * Writes the given stream persistent into the page.
 */
public class COSTokenStreamWriter {

    /**
     * First token of stream to write.
     */
    @NotNull
    private final COSToken streamHandle;

    /**
     * Inits a writer for the stream
     * @param streamHandle The handle
     */
    public COSTokenStreamWriter(@NotNull COSToken streamHandle) {
        this.streamHandle = streamHandle;
    }

    /**
     * Writes the elements of the token stream as {@link PDPage#setContents(PDStream)}.
     *
     * @param document Document to use
     * @param page     Page to assign new content to
     */
    public void writeAsPageContentStream(@NotNull final PDDocument document, @NotNull final PDPage page) throws IOException {
        PDStream updatedContentStream = new PDStream(document);
        // Content is written Flate-compressed. The try block closes the output before setContents
        // attaches the stream.
        try (OutputStream os = updatedContentStream.createOutputStream(COSName.FLATE_DECODE)) {
            write(os);
        }
        // This replaces all existing page content with the single new stream.
        page.setContents(updatedContentStream);
    }

    /**
     * Writes the stream elements into the given {@link OutputStream}.
     *
     * @param outputStream Stream to write
     * @throws IOException Propagates thrown excpetions
     */
    public void write(@NotNull OutputStream outputStream) throws IOException {
        ContentStreamWriter tokenWriter = new ContentStreamWriter(outputStream);

        List<Object> writtenTokens = new ArrayList<>();
        // The handle is written first, because the loop below is expected to start with the token
        // after the handle.
        writtenTokens.add(streamHandle.getWriteValue());
        for (COSToken token : streamHandle) {
            writtenTokens.add(token.getWriteValue());
        }

        // All values are collected first and then written in a single call, in chain order.
        tokenWriter.writeTokens(writtenTokens);
    }

}
