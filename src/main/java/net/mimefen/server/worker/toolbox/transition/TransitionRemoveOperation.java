package net.mimefen.server.worker.toolbox.transition;

import java.util.List;

import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.jetbrains.annotations.NotNull;

/**
 * Remove the page transitions of the selected pages
 */
public class TransitionRemoveOperation {

    private final @NotNull PDFDocument document;
    private final @NotNull List<OptionsType.PageTransitions.Remove> parameters;

    /**
     * @param document   PDF document
     * @param parameters Pages whose transitions are removed
     */
    public TransitionRemoveOperation(final @NotNull PDFDocument document, final @NotNull List<OptionsType.PageTransitions.Remove> parameters) {
        this.document = document;
        this.parameters = parameters;
    }

    /**
     * Remove the transitions of the selected pages
     *
     * @throws ResultException If the pages cannot be selected
     */
    public void execute() throws ResultException {
        // An empty list leaves the document unchanged.
        for (final OptionsType.PageTransitions.Remove remove : parameters) {
            // A range that cannot be selected throws here, after the entries before it were
            // already applied.
            for (final PDFPage page : document.getPageTree().selectByPageRange(new PageRange(remove.getPages()))) {
                page.setTransition(null);
            }
        }
    }
}
