package net.mimefen.pdf.catalog.structure.nodes;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.tree.cos.AbstractCOSNode;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kid of a structure element given as a bare integer: the marked content identifier (MCID) of a
 * marked content sequence on the element's page.
 */
public class MarkedContentIdentifierNode extends AbstractCOSNode<COSInteger, PDFStructureTreeNode, PDFStructureNode<?>>
        implements PDFStructureNode<COSInteger> {

    /**
     * @param mcid     the marked content identifier as stored in the K entry
     * @param document the document
     */
    public MarkedContentIdentifierNode(@NotNull final COSInteger mcid, @NotNull final PDFDocument document) {
        // An MCID has no dictionary of its own; page and dictionary base come from the parent
        // element.
        super(mcid, document);
    }

    /**
     * @param mcid     the marked content identifier
     * @param document the document
     */
    public MarkedContentIdentifierNode(final int mcid, @NotNull final PDFDocument document) {
        this(COSInteger.get(mcid), document);
    }

    /**
     * @return the marked content identifier
     */
    public int getMCID() {
        return getCOSObject().intValue();
    }

    /**
     * @return the page of the structure element that holds the identifier
     */
    @Override
    @Nullable
    public PDPage getPage() {
        // A detached identifier has no page.
        return getParent() == null ? null : getParent().getPage();
    }

    /**
     * Sets the page of the structure element that holds the identifier: the identifier itself has none.
     */
    @Override
    public void setPage(@Nullable final PDPage page) {
        // Setting the page through a kid changes the parent element's page, and so the page of all
        // its other kids. A detached identifier ignores the call.
        if (getParent() != null) {
            getParent().setPage(page);
        }
    }

    /**
     * @return the structure element that holds the identifier
     */
    @Override
    @Nullable
    public PDFStructureNode<COSDictionary> toDictionaryBase() {
        // Null while the identifier is detached from any element.
        return getParent();
    }
}
