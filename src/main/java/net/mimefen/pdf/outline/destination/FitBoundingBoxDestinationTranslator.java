/*
 * Maps a FitB destination between its transfer form, which holds only a page number, and a PDFBox
 * fit destination with the bounding-box flag set. Writing a destination resolves the number to a
 * page object through the document's page tree, and reading one maps the page object back to its
 * number. Only code in this package can create the translator, which the dispatching translator
 * does for each call.
 */
package net.mimefen.pdf.outline.destination;

import net.mimefen.parameter.schema.operation.FitBoundingBoxDestinationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates the destination "show the bounding box of the page content" (FitB).
 */
public class FitBoundingBoxDestinationTranslator extends AbstractDestinationTranslator<
        PDPageFitDestination,
        FitBoundingBoxDestinationType> {

    FitBoundingBoxDestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDPageFitDestination toPDFElement(@NotNull final FitBoundingBoxDestinationType transferItem) {
        // If the page tree has no page for this number, no destination is built and null is
        // returned.
        final PDFPage page = getDocument().getPageTree().selectByPageNumber(transferItem.getPage());
        if (page == null) {
            return null;
        }
        final PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(page.getPage());
        // The flag is what separates FitB from Fit, since both use PDPageFitDestination. The
        // dispatching translator reads it back to choose between them.
        destination.setFitBoundingBox(true);
        return destination;
    }

    @Nullable
    @Override
    public FitBoundingBoxDestinationType toTransferType(@NotNull final PDPageFitDestination destination) {
        final FitBoundingBoxDestinationType fitBoundingBoxDestinationType = new FitBoundingBoxDestinationType();
        // The flag is not checked here, because the caller picked this translator after seeing it
        // set.
        fitBoundingBoxDestinationType.setPage(getDocument().getPageTree().pageNumberOf(destination.getPage()));
        return fitBoundingBoxDestinationType;
    }
}
