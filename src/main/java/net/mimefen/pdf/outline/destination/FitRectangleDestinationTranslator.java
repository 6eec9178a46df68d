/*
 * Converts between the transfer description of a rectangle destination and the PDFBox
 * fit-rectangle destination. toPDFElement looks up the page by number, passes all four offsets
 * through translateMargins against the crop box, and stores the results as top, right, bottom and
 * left coordinates. toTransferType subtracts top and right from the crop box height and width
 * again and returns every offset in points.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitRectangleDestinationType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transfer and internal document representation of a {@link FitRectangleDestinationType}.
 */
public class FitRectangleDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitRectangleDestination,
        FitRectangleDestinationType> {
    /**
     * Package private constructor.
     *
     * @param document Document
     */
    FitRectangleDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageFitRectangleDestination toPDFElement(
            @NotNull final FitRectangleDestinationType transferItem
    ) {
        final PDPageFitRectangleDestination pdPageFitRectangleDestination = new PDPageFitRectangleDestination();
        final PDPage page = getDocument().getPageTree()
                .selectByPageNumber(transferItem.getPage())
                .getPage();
        pdPageFitRectangleDestination.setPage(page);
        // For a 612 by 792 unrotated crop box and offsets of 36 points on each side, the array is
        // [756, 576, 36, 36]. Top and right become height and width minus the offset, while bottom
        // and left stay as converted.
        int[] margins = translateMargins(
                page,
                true,
                transferItem.getMetrics(),
                transferItem.getTopOffset(),
                transferItem.getRightOffset(),
                transferItem.getBottomOffset(),
                transferItem.getLeftOffset()
        );
        // The margin array order is top, right, bottom, left, so each index must go to the
        // matching setter.
        pdPageFitRectangleDestination.setTop(margins[0]);
        pdPageFitRectangleDestination.setRight(margins[1]);
        pdPageFitRectangleDestination.setBottom(margins[2]);
        pdPageFitRectangleDestination.setLeft(margins[3]);
        return pdPageFitRectangleDestination;
    }

    @Nullable
    @Override
    public FitRectangleDestinationType toTransferType(
            @NotNull final PDPageFitRectangleDestination pdPageFitRectangleDestination
    ) {
        final FitRectangleDestinationType fitRectangleDestinationType = new FitRectangleDestinationType();
        fitRectangleDestinationType.setPage(getDocument()
                .getPageTree()
                .pageNumberOf(pdPageFitRectangleDestination.getPage()));
        // The top and right values are absolute coordinates, so they are subtracted from the page
        // height and width to give distances from the page edge again.
        final int[] pageEdges = translateMargins(
                pdPageFitRectangleDestination.getPage(), true, MetricsType.PT, 0, 0, 0, 0);
        // Calling translateMargins with zero offsets in points yields just the crop box height at
        // index 0 and the width at index 1. With the numbers above, 792 - 756 gives back 36 and
        // 612 - 576 gives back 36.
        fitRectangleDestinationType.setTopOffset(pageEdges[0] - pdPageFitRectangleDestination.getTop());
        fitRectangleDestinationType.setRightOffset(pageEdges[1] - pdPageFitRectangleDestination.getRight());
        // Bottom and left were stored without subtraction, so they are copied back directly.
        fitRectangleDestinationType.setBottomOffset(pdPageFitRectangleDestination.getBottom());
        fitRectangleDestinationType.setLeftOffset(pdPageFitRectangleDestination.getLeft());
        fitRectangleDestinationType.setMetrics(MetricsType.PT);
        return fitRectangleDestinationType;
    }
}
