/*
 * Converts between the transfer description of a zoom destination and the PDFBox XYZ destination.
 * toPDFElement looks up the page by number, turns the top offset into an absolute top coordinate
 * against the crop box, keeps the left offset as converted to points, and scales the zoom from a
 * percentage to a factor. toTransferType reverses each step and reports the offsets in points.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.ZoomDestinationType;
import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transfer and internal document representation of a {@link ZoomDestinationType}.
 */
public class ZoomPageDestinationTranslator extends AbstractDestinationTranslator<
        PDPageXYZDestination,
        ZoomDestinationType> {
    /**
     * Package private constructor.
     *
     * @param document Document
     */
    ZoomPageDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageXYZDestination toPDFElement(
            @NotNull final ZoomDestinationType transferItem
    ) {
        final PDPageXYZDestination pdPageXYZDestination = new PDPageXYZDestination();
        final PDPage page = getDocument().getPageTree()
                .selectByPageNumber(transferItem.getPage())
                .getPage();
        pdPageXYZDestination.setPage(page);
        // One call converts both offsets: index 0 holds the crop box height minus the top offset,
        // and index 3 holds the converted left offset. Right and bottom are passed as zero and
        // their entries are ignored.
        int[] margins = translateMargins(
                page,
                true,
                transferItem.getMetrics(),
                transferItem.getTopOffset(),
                0,
                0,
                transferItem.getLeftOffset()
        );
        pdPageXYZDestination.setLeft(margins[3]);
        pdPageXYZDestination.setTop(margins[0]);
        // Dividing by 100F keeps the result in floating point, so a zoom of 150 becomes 1.5 and 75
        // becomes 0.75. Integer division would give 1 and 0 instead.
        pdPageXYZDestination.setZoom(transferItem.getZoom() / 100F);
        return pdPageXYZDestination;
    }

    @Nullable
    @Override
    public ZoomDestinationType toTransferType(
            @NotNull final PDPageXYZDestination pdPageXYZDestination
    ) {
        final ZoomDestinationType zoomPageDestinationType = new ZoomDestinationType();
        zoomPageDestinationType.setPage(getDocument()
                .getPageTree()
                .pageNumberOf(pdPageXYZDestination.getPage()));
        // Left is copied as it is; top is turned back into an offset from the page top.
        zoomPageDestinationType.setLeftOffset(pdPageXYZDestination.getLeft());
        zoomPageDestinationType.setTopOffset(
                translateMargins(pdPageXYZDestination.getPage(), true, MetricsType.PT, 0, 0, 0, 0)[0]
                        - pdPageXYZDestination.getTop());
        // Multiplying by 100F and rounding turns the factor back into a whole percentage, so 1.5
        // gives 150 and 0.333 gives 33.
        zoomPageDestinationType.setZoom(Math.round(pdPageXYZDestination.getZoom() * 100F));
        zoomPageDestinationType.setMetrics(MetricsType.PT);
        return zoomPageDestinationType;
    }
}
