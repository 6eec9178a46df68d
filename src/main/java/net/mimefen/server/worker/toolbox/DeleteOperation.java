/*
 * Removes the requested pages from the document's page tree, then has the document clean and
 * reorder itself before it is marked for saving; a failure in that step returns its result and
 * leaves the update flag unset.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.DeleteType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.jetbrains.annotations.NotNull;

public class DeleteOperation extends AbstractOperation {

    /**
     * Creates the operation.
     *
     * @param operationData data for operation
     */
    DeleteOperation(@NotNull final OperationData operationData) {
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - deleting page(s) in PDF document", jobId);
        }
    }

    @NotNull
    private Result processDelete(@NotNull final PDFDocument pdfDocument) {
        final DeleteType deleteParameter = getParameterSet().getToolbox().getDelete();

        String pages = deleteParameter.getPages();
        // An empty page selection deletes only the first page instead of nothing.
        if (pages.isEmpty()) {
            pages = "1";
        }

        pdfDocument.getPageTree().remove(new PageRange(pages));
        try {
            // Runs after the removal so that it works on the page tree without the deleted pages.
            pdfDocument.cleanAndOrder();
        } catch (ResultException ex) {
            return ex.getResult();
        }

        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

    @NotNull
    @Override
    public Result processOperation(@NotNull final PDFDocument pdfDocument) {
        return processDelete(pdfDocument);
    }

}
