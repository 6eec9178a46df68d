/*
 * Maps a Fit destination, which shows the whole page, between its transfer form holding a page
 * number and a PDFBox fit destination with the bounding-box flag cleared. Writing a destination
 * resolves the number through the page tree, and reading one maps the page object back to its
 * number. It mirrors the FitB translator and differs only in that flag.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitPageDestinationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates the destination "show the whole page" (Fit).
 */
public class FitPageDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitDestination,
        FitPageDestinationType> {

    FitPageDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageFitDestination toPDFElement(@NotNull final FitPageDestinationType transferItem) {
        // If no page has this number, the result is null and no destination is built.
        final PDFPage page = getDocument().getPageTree().selectByPageNumber(transferItem.getPage());
        if (page == null) {
            return null;
        }
        final PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(page.getPage());
        // The flag is set explicitly to false so the destination reads back as Fit. With the flag
        // set it would read back as FitB.
        destination.setFitBoundingBox(false);
        return destination;
    }

    @Nullable
    @Override
    public FitPageDestinationType toTransferType(@NotNull final PDPageFitDestination destination) {
        final FitPageDestinationType fitPageDestinationType = new FitPageDestinationType();
        // The flag is not checked here, because the dispatcher chose this translator after finding
        // it cleared.
        fitPageDestinationType.setPage(getDocument().getPageTree().pageNumberOf(destination.getPage()));
        return fitPageDestinationType;
    }
}
