package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.outline.AbstractPDFElementTranslator;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract destination translator that provides basic functions for all translators.
 *
 * @param <T_PDF>      PDF page destination class.
 * @param <T_TRANSFER> Transfer type of the page destination.
 */
abstract class AbstractDestinationTranslator<T_PDF extends COSObjectable, T_TRANSFER>
        extends AbstractPDFElementTranslator<T_PDF, T_TRANSFER> {
    /**
     * @param document Document
     */
    AbstractDestinationTranslator(
            @NotNull final PDFDocument document
    ) {
        // Translators share the owning document so page numbers can be resolved against its page
        // tree.
        super(document);
    }

    /**
     * This method creates a margin array that consists of top, right, bottom, left.
     *
     * @param page           Affected {@link PDPage}.
     * @param boundingBox    Use cropbox instead of mediabox.
     * @param metrics        Metrics of top, right, bottom, left values.
     * @param topOffset      Top offset in given metrics system.
     * @param rightOffset    Right offset in given metrics system.
     * @param bottomOffset   Bottom offset in given metrics system.
     * @param leftOffset     Left offset in given metrics system.
     *
     * @return the four margin values as array of coordinates.
     */
    int[] translateMargins(
            @NotNull final PDPage page,
            final boolean boundingBox,
            @Nullable final MetricsType metrics,
            final int topOffset,
            final int rightOffset,
            final int bottomOffset,
            final int leftOffset
    ) {
        // get the page size
        final int pageWidth = Float.valueOf(boundingBox ?
                page.getRotation() % 180 == 0 ?
                        page.getCropBox().getWidth() : page.getCropBox().getHeight() :
                page.getRotation() % 180 == 0 ?
                        page.getMediaBox().getWidth() : page.getMediaBox().getHeight()
        ).intValue();
        // Width and height swap when the page is rotated by 90 or 270 degrees, so a 612 x 792
        // media box rotated 90 yields width 792 and height 612; both values are truncated to whole
        // points.
        final int pageHeight = Float.valueOf(boundingBox ?
                page.getRotation() % 180 == 0 ?
                        page.getCropBox().getHeight() : page.getCropBox().getWidth() :
                page.getRotation() % 180 == 0 ?
                        page.getMediaBox().getHeight() : page.getMediaBox().getWidth()
        ).intValue();
        // return the margin places
        return new int[] {
                pageHeight - (int)Measurement.from(
                        topOffset, metrics
                ).toPoints(0),
                pageWidth - (int)Measurement.from(
                        rightOffset, metrics
                ).toPoints(0),
                (int)Measurement.from(
                        bottomOffset, metrics
                ).toPoints(0),
                (int)Measurement.from(
                        leftOffset, metrics
                ).toPoints(0)
        };
    }
}
