/*
 * Converts between the transfer description of a fit-height page destination and the PDFBox
 * fit-height destination. toPDFElement looks up the page by number in the document's page tree and
 * stores the left offset, converted to points, as the left coordinate. toTransferType looks the
 * page number up again and copies the left coordinate back, labelled as points.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitHeightDestinationType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transfer and internal document representation of a {@link FitHeightDestinationType}.
 */
public class FitHeightDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitHeightDestination,
        FitHeightDestinationType> {
    /**
     * Package private constructor.
     *
     * @param document Document.
     */
    FitHeightDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageFitHeightDestination toPDFElement(
            @NotNull final FitHeightDestinationType transferItem
    ) {
        final PDPageFitHeightDestination pdPageFitHeightDestination = new PDPageFitHeightDestination();
        final PDPage page = getDocument().getPageTree()
                .selectByPageNumber(transferItem.getPage())
                .getPage();
        pdPageFitHeightDestination.setPage(page);
        // Index 3 of translateMargins is the left offset converted with Measurement and truncated
        // to int, independent of the page size, so the media box choice (false) has no effect on
        // it. A left offset of 72 in points stays 72.
        pdPageFitHeightDestination.setLeft(
                translateMargins(
                        page,
                        false,
                        transferItem.getMetrics(),
                        0,
                        0,
                        0,
                        transferItem.getLeftOffset()
                )[3]
        );
        // False keeps the plain FitV type rather than the bounding-box variant.
        pdPageFitHeightDestination.setFitBoundingBox(false);
        return pdPageFitHeightDestination;
    }

    @Nullable
    @Override
    public FitHeightDestinationType toTransferType(
            @NotNull final PDPageFitHeightDestination pdPageFitHeightDestination
    ) {
        final FitHeightDestinationType fitHeightDestinationType =
                new FitHeightDestinationType();
        fitHeightDestinationType.setPage(getDocument()
                .getPageTree()
                .pageNumberOf(pdPageFitHeightDestination.getPage()));
        // No subtraction is needed here, because the left coordinate was stored as a plain
        // distance from the left edge.
        fitHeightDestinationType.setLeftOffset(pdPageFitHeightDestination.getLeft());
        fitHeightDestinationType.setMetrics(MetricsType.PT);
        return fitHeightDestinationType;
    }
}
