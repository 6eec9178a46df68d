package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;
import java.io.InputStream;

import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.contentstream.PDContentStream;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses content streams into a linked chain of {@link COSToken}s.
 */
public class COSStreamParser {

    @Nullable
    private final COSToken handle;

    /**
     * Create a new parser instance.
     *
     * @param stream Stream to parse
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    public COSStreamParser(@NotNull PDStream stream) throws ResultException {
        this.handle = parse(stream);
    }

    /**
     * Create a new parser instance.
     *
     * @param stream Stream to parse
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    public COSStreamParser(@NotNull COSStream stream) throws ResultException {
        this.handle = parse(stream);
    }

    /**
     * Create a new parser instance.
     *
     * @param stream Stream to parse
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    public COSStreamParser(@NotNull PDContentStream stream) throws ResultException {
        this.handle = parse(stream);
    }

    /**
     * Create a new parser instance.
     *
     * @param page Page to fetch/parse content from
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    public COSStreamParser(@NotNull PDFPage page) throws ResultException {
        this(page.getPage());
    }

    /**
     * Parses a pdf stream.
     * <p>
     * Curious: 'parse' is the most overloaded method of this class.
     *
     * @param contentStream Stream to parse
     * @return First element/token of stream
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    @Nullable
    private COSToken parse(@NotNull PDStream contentStream) throws ResultException {
        try {
            // All read failures are reported as PDF_READ so that callers deal with a single error
            // type.
            return parse(new PDFStreamParser(contentStream.toByteArray()));
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
        }
    }

    /**
     * Parses a pdf stream.
     * <p>
     * Curious: 'parse' is the most overloaded method of this class.
     *
     * @param contentStream Stream to parse
     * @return First element/token of stream
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    @Nullable
    private COSToken parse(@NotNull COSStream contentStream) throws ResultException {
        // The decoded stream data is read fully into memory before parsing, and the input stream
        // is closed here.
        try (InputStream inputStream = contentStream.createInputStream()) {
            return parse(new PDFStreamParser(IOUtils.toByteArray(inputStream)));
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
        }
    }

    /**
     * Parses a pdf stream.
     * <p>
     * Curious: 'parse' is the most overloaded method of this class.
     *
     * @param contentStream Stream to parse
     * @return First element/token of stream
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    @Nullable
    private COSToken parse(@NotNull PDContentStream contentStream) throws ResultException {
        try {
            return parse(new PDFStreamParser(contentStream));
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
        }
    }

    /**
     * Parses a pdf stream.
     * <p>
     * Curious: 'parse' is the most overloaded method of this class.
     *
     * @param streamParser Parser to extract tokens/objects of stream
     * @return First element/token of stream
     * @throws ResultException Forwards {@link PDFStreamParser} thrown exceptions
     */
    @Nullable
    private COSToken parse(@NotNull PDFStreamParser streamParser) throws ResultException {
        COSToken firstToken = null;
        try {
            // Determine stream structure
            streamParser.parse();
            COSToken currentToken = null;
            COSToken tokenStructure;
            // Operators are tested first. Everything else must be a COSBase, and anything else
            // aborts the whole parse.
            for (Object object : streamParser.getTokens()) {
                tokenStructure = null;
                if (object instanceof Operator) {
                    tokenStructure = new COSToken((Operator) object);
                } else if (object instanceof COSBase) {
                    tokenStructure = new COSToken((COSBase) object);
                }

                if (tokenStructure == null) {
                    throw new IOException("unknown stream token.");
                }

                // The first token becomes the handle that is returned. An empty stream leaves it
                // null.
                if (firstToken == null) {
                    firstToken = tokenStructure;
                }

                if (currentToken != null) {
                    // setNext also sets the back link, so the chain ends up doubly linked.
                    currentToken.setNext(tokenStructure);
                }
                currentToken = tokenStructure;
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
        }
        return firstToken;
    }

    /**
     * Returns the first read {@link COSToken} of this stream
     *
     * @return Stream elements or null == stream is empty.
     */
    @Nullable
    public COSToken getHandle() {
        return handle;
    }

}
