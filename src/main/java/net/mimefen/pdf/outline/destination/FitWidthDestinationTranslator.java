/*
 * Converts between the transfer description of a fit-width page destination and the PDFBox
 * fit-width destination, measuring against the media box rather than the crop box. toPDFElement
 * looks up the page by number and stores the page height minus the top offset as the top
 * coordinate. toTransferType subtracts that coordinate from the media box height to recover the
 * offset in points.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitWidthDestinationType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transfer and internal document representation of a {@link FitWidthDestinationType}.
 */
public class FitWidthDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitWidthDestination,
        FitWidthDestinationType> {
    /**
     * Package private constructor.
     *
     * @param document Document
     */
    FitWidthDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageFitWidthDestination toPDFElement(
            @NotNull final FitWidthDestinationType transferItem
    ) {
        final PDPageFitWidthDestination pdPageFitWidthDestination = new PDPageFitWidthDestination();
        PDPage page = getDocument().getPageTree()
                .selectByPageNumber(transferItem.getPage())
                .getPage();
        pdPageFitWidthDestination.setPage(page);
        // With a 595 by 842 media box at rotation 0, a top offset of 50 points gives 842 - 50 =
        // 792. At rotation 90 or 270 the box width 595 is used instead, giving 545.
        pdPageFitWidthDestination.setTop(
                translateMargins(
                        page,
                        false,
                        transferItem.getMetrics(),
                        transferItem.getTopOffset(),
                        0,
                        0,
                        0
                )[0]
        );
        // False keeps the plain FitH type, unlike the bounding-box translator that shares the same
        // PDFBox class and sets true.
        pdPageFitWidthDestination.setFitBoundingBox(false);
        return pdPageFitWidthDestination;
    }

    @Nullable
    @Override
    public FitWidthDestinationType toTransferType(
            @NotNull final PDPageFitWidthDestination pdPageFitWidthDestination
    ) {
        final FitWidthDestinationType fitWidthDestinationType = new FitWidthDestinationType();
        fitWidthDestinationType.setPage(getDocument()
                .getPageTree()
                .pageNumberOf(pdPageFitWidthDestination.getPage()));
        // The top is turned back into an offset from the page top.
        fitWidthDestinationType.setTopOffset(
                translateMargins(pdPageFitWidthDestination.getPage(), false, MetricsType.PT, 0, 0, 0, 0)[0]
                        - pdPageFitWidthDestination.getTop());
        // The offset is computed in points whatever metrics the destination was created with, so
        // the metrics are always reported as PT.
        fitWidthDestinationType.setMetrics(MetricsType.PT);
        return fitWidthDestinationType;
    }
}
