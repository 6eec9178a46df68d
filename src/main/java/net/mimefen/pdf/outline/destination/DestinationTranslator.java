/*
 * Converts page destinations in both directions between the transfer types and PDFBox destination
 * objects. Each direction checks the concrete type and hands the item to a new per-kind translator
 * built on the same document. The Fit and FitB kinds share one PDFBox class, as do the FitH and
 * FitBH kinds, so reading a destination looks at its fit-bounding-box flag to choose a translator.
 * A type that matches no branch, or a destination that cannot be tied to a page object, gives null
 * rather than an exception.
 */
package net.mimefen.pdf.outline.destination;

import java.io.IOException;

import net.mimefen.parameter.schema.operation.DestinationEventType;
import net.mimefen.parameter.schema.operation.FitBoundingBoxDestinationType;
import net.mimefen.parameter.schema.operation.FitBoundingBoxWidthDestinationType;
import net.mimefen.parameter.schema.operation.FitHeightDestinationType;
import net.mimefen.parameter.schema.operation.FitPageDestinationType;
import net.mimefen.parameter.schema.operation.FitRectangleDestinationType;
import net.mimefen.parameter.schema.operation.FitWidthDestinationType;
import net.mimefen.parameter.schema.operation.ZoomDestinationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.outline.AbstractPDFElementTranslator;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates any destination, handing each kind to its translator of this package. Named destinations
 * are resolved through the document's names before they are translated.
 */
public class DestinationTranslator extends AbstractPDFElementTranslator<PDDestination, DestinationEventType> {

    /**
     * @param document the document the destinations belong to
     */
    public DestinationTranslator(@NotNull final PDFDocument document) {
        super(document);
    }

    @Nullable
    @Override
    public PDDestination toPDFElement(@NotNull final DestinationEventType transferItem) {
        // The document is read once and passed to whichever translator is chosen below; no
        // translator outlives the call.
        final PDFDocument document = getDocument();
        // Each branch casts to the type it just tested, so the order of the checks matters only if
        // one transfer type extends another.
        if (transferItem instanceof FitBoundingBoxDestinationType) {
            return new FitBoundingBoxDestinationTranslator(document).toPDFElement((FitBoundingBoxDestinationType) transferItem);
        } else if (transferItem instanceof FitBoundingBoxWidthDestinationType) {
            return new FitBoundingBoxWidthDestinationTranslator(document).toPDFElement((FitBoundingBoxWidthDestinationType) transferItem);
        } else if (transferItem instanceof FitHeightDestinationType) {
            return new FitHeightDestinationTranslator(document).toPDFElement((FitHeightDestinationType) transferItem);
        } else if (transferItem instanceof FitPageDestinationType) {
            return new FitPageDestinationTranslator(document).toPDFElement((FitPageDestinationType) transferItem);
        } else if (transferItem instanceof FitRectangleDestinationType) {
            return new FitRectangleDestinationTranslator(document).toPDFElement((FitRectangleDestinationType) transferItem);
        } else if (transferItem instanceof FitWidthDestinationType) {
            return new FitWidthDestinationTranslator(document).toPDFElement((FitWidthDestinationType) transferItem);
        } else if (transferItem instanceof ZoomDestinationType) {
            return new ZoomPageDestinationTranslator(document).toPDFElement((ZoomDestinationType) transferItem);
        }
        // A transfer type with no matching branch gives null, so callers must handle null as "no
        // destination".
        return null;
    }

    @Nullable
    @Override
    public DestinationEventType toTransferType(@NotNull final PDDestination pdfElement) {
        // This is a local copy, because a named destination is replaced by the page destination it
        // resolves to.
        PDDestination destination = pdfElement;
        if (destination instanceof PDNamedDestination) {
            try {
                // A named destination only carries a name, which is looked up in the catalog's
                // name trees. A result of null falls through to the instanceof check below and so
                // also gives null.
                destination = getDocument().getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
            } catch (IOException ex) {
                // A lookup that fails to read is treated like a missing destination, not passed
                // on.
                return null;
            }
        }
        // A page destination whose getPage() is null, for example one that refers to its page by
        // number instead of a page object, cannot be turned into a page number here and is
        // dropped.
        if (!(destination instanceof PDPageDestination) || ((PDPageDestination) destination).getPage() == null) {
            return null;
        }
        final PDFDocument document = getDocument();
        // For example, a FitB destination is a PDPageFitDestination whose fitBoundingBox() is
        // true, so it goes to the bounding-box translator, while plain Fit goes to the page
        // translator.
        if (destination instanceof PDPageFitDestination) {
            final PDPageFitDestination fit = (PDPageFitDestination) destination;
            return fit.fitBoundingBox() ?
                    new FitBoundingBoxDestinationTranslator(document).toTransferType(fit) :
                    new FitPageDestinationTranslator(document).toTransferType(fit);
        } else if (destination instanceof PDPageFitWidthDestination) {
            final PDPageFitWidthDestination fitWidth = (PDPageFitWidthDestination) destination;
            // The same split applies here: FitBH is a PDPageFitWidthDestination with the flag set,
            // and FitH is one without it.
            return fitWidth.fitBoundingBox() ?
                    new FitBoundingBoxWidthDestinationTranslator(document).toTransferType(fitWidth) :
                    new FitWidthDestinationTranslator(document).toTransferType(fitWidth);
        } else if (destination instanceof PDPageFitHeightDestination) {
            return new FitHeightDestinationTranslator(document).toTransferType((PDPageFitHeightDestination) destination);
        } else if (destination instanceof PDPageFitRectangleDestination) {
            return new FitRectangleDestinationTranslator(document).toTransferType((PDPageFitRectangleDestination) destination);
        } else if (destination instanceof PDPageXYZDestination) {
            return new ZoomPageDestinationTranslator(document).toTransferType((PDPageXYZDestination) destination);
        }
        // Any other page destination subclass gives null.
        return null;
    }
}
