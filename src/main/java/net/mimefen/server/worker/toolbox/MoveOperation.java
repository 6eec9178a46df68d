/*
 * Moves a selected page range before or after a target page, optionally in reverse order, and then
 * has the document clean and reorder its page tree. The target is checked first: it must lie
 * outside the selected range and within 1 to the page count. The update flag starts false in the
 * constructor and is set to true only after the move and cleanup succeed.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.MoveType;
import net.mimefen.parameter.schema.operation.OrderType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.catalog.pages.PDFPageTree;
import net.mimefen.pdf.catalog.pages.RelativePagePosition;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Move selected Pages relocates the pages to a new position.
 * Target position must lay outside the route of the moves pages
 */
public class MoveOperation extends AbstractOperation {

    MoveOperation(@NotNull OperationData data) {
        super(data);
        // Starting false means every early error return leaves the document flagged as unchanged.
        setUpdatePdfDocument(false);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - " + "splitting PDF document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        MoveType moveParameter = getParameterSet().getToolbox().getMove();
        PageRange pageRange = new PageRange(moveParameter.getPages());
        // A target inside the moved range is rejected; for example, with pages 3-5 selected, a
        // target of 4 fails.
        if (pageRange.inRange(moveParameter.getTargetPosition())) {
            return Result.build(Error.TOOLBOX_MOVE_UNSTABLE_TARGET_PAGE);
        }
        // The target is 1-based, so 0, negatives and values above the page count fail.
        // selectByIndex is 0-based, hence the minus one.
        if (moveParameter.getTargetPosition() <= 0 ||
                moveParameter.getTargetPosition() > pdfDocument.getNumberOfPages()) {
            return Result.build(Error.TOOLBOX_MOVE_INVALID_TARGET_PAGE);
        }

        PDFPageTree pages = pdfDocument.getPageTree();
        PDFPage targetPage = pages.selectByIndex(moveParameter.getTargetPosition() - 1);
        if (targetPage == null) {
            return Result.build(Error.TOOLBOX_MOVE_INVALID_TARGET_PAGE);
        }
        PDFPage[] selection = pages.selectByPageRange(pageRange);
        // Reversing the array before the move inserts the pages last-to-first.
        if (moveParameter.getOrder().equals(OrderType.REVERSE)) {
            ArrayUtils.reverse(selection);
        }
        // Every mode other than BEFORE_PAGE inserts after the target.
        switch (moveParameter.getMode()) {
            case BEFORE_PAGE:
                pages.move(targetPage, RelativePagePosition.BEFORE, selection);
                break;
            default:
                pages.move(targetPage, RelativePagePosition.AFTER, selection);
                break;
        }
        try {
            pdfDocument.cleanAndOrder();
        } catch (ResultException ex) {
            // When cleanAndOrder fails, its result is returned and the update flag stays false.
            return ex.getResult();
        }
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

}
