package net.mimefen.server.worker.toolbox.boxresize;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the operations on the page boxes of a document
 *
 * @param <T> Type of the operation's parameters
 */
public abstract class AbstractBoxesOperation<T> {

    /**
     * The document is stored as given, not copied, so execute changes the caller's document in
     * place.
     */
    private final @NotNull PDFDocument document;
    private final @NotNull T parameters;

    /**
     * @param document   PDF document
     * @param parameters Operation parameters
     */
    public AbstractBoxesOperation(final @NotNull PDFDocument document, final @NotNull T parameters) {
        this.document = document;
        this.parameters = parameters;
    }

    /**
     * @return PDF document
     */
    public @NotNull PDFDocument getDocument() {
        return document;
    }

    /**
     * @return Operation parameters
     */
    public @NotNull T getParameters() {
        // The parameters object is the caller's own, so execute sees any change made to it after
        // construction.
        return parameters;
    }

    /**
     * Apply the operation to the document
     *
     * @throws ResultException If the parameters are invalid
     */
    public abstract void execute() throws ResultException;
}
