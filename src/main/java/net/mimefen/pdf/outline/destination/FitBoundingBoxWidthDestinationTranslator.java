/*
 * Converts between the transfer description of a destination that fits the bounding box width and
 * the PDFBox fit-width destination, in both directions. toPDFElement looks up the transfer page
 * number in the document's page tree, turns the top offset into an absolute top coordinate
 * measured against the crop box, and switches the destination to its bounding-box variant.
 * toTransferType looks the page number up again, reverses the top subtraction and reports the
 * result in points.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitBoundingBoxWidthDestinationType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transfer and internal document representation of a {@link FitBoundingBoxWidthDestinationType}.
 */
public class FitBoundingBoxWidthDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitWidthDestination,
        FitBoundingBoxWidthDestinationType> {
    /**
     * Package private constructor.
     *
     * @param document Document
     */
    FitBoundingBoxWidthDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    /**
     * The page number must resolve in the page tree, because the selected entry's page is set on
     * the destination and also supplies the box size for translateMargins.
     */
    @Nullable
    @Override
    public PDPageFitWidthDestination toPDFElement(
            @NotNull final FitBoundingBoxWidthDestinationType transferItem
    ) {
        final PDPageFitWidthDestination pdPageFitWidthDestination = new PDPageFitWidthDestination();
        final PDPage page = getDocument().getPageTree()
                .selectByPageNumber(transferItem.getPage())
                .getPage();
        pdPageFitWidthDestination.setPage(page);
        // Only index 0 of the margin array is used. It is the crop box height minus the top offset
        // in points, with width and height swapped for pages rotated by 90 or 270 degrees. For
        // example, a 612 by 792 crop box rotated 90 degrees with a 20 point offset gives 612 - 20
        // = 592.
        pdPageFitWidthDestination.setTop(
                translateMargins(
                        page,
                        true,
                        transferItem.getMetrics(),
                        transferItem.getTopOffset(),
                        0,
                        0,
                        0
                )[0]
        );
        // True makes PDFBox write the FitBH type instead of FitH, so the crop box used above is
        // paired with the bounding-box fit.
        pdPageFitWidthDestination.setFitBoundingBox(true);
        return pdPageFitWidthDestination;
    }

    @Nullable
    @Override
    public FitBoundingBoxWidthDestinationType toTransferType(
            @NotNull final PDPageFitWidthDestination pdPageFitWidthDestination
    ) {
        final FitBoundingBoxWidthDestinationType fitBoundingBoxWidthDestinationType =
                new FitBoundingBoxWidthDestinationType();
        fitBoundingBoxWidthDestinationType.setPage(getDocument().getPageTree()
                .pageNumberOf(pdPageFitWidthDestination.getPage()));
        // The stored top coordinate is turned back into an offset from the page top, so 782
        // becomes 10 here.
        fitBoundingBoxWidthDestinationType.setTopOffset(
                translateMargins(pdPageFitWidthDestination.getPage(), true, MetricsType.PT, 0, 0, 0, 0)[0]
                        - pdPageFitWidthDestination.getTop());
        fitBoundingBoxWidthDestinationType.setMetrics(MetricsType.PT);
        return fitBoundingBoxWidthDestinationType;
    }
}
