package net.mimefen.pdf.catalog.structure.nodes;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.tree.cos.AbstractCOSNode;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Node representing a marked content reference
 */
public class MarkedContentReferenceNode extends AbstractCOSNode<COSDictionary, PDFStructureTreeNode, PDFStructureNode<?>> implements PDFStructureNode<COSDictionary> {

    /**
     * Creates a new marked content reference node with the given dictionary
     *
     * @param dictionary the dictionary
     * @param document   the owning document
     */
    public MarkedContentReferenceNode(@NotNull COSDictionary dictionary, @NotNull PDFDocument document) {
        super(dictionary, document);
        // The type is always set to MARKED_CONTENT_REFERENCE, even on an existing dictionary, so
        // the parent node's type test recognises it on reload.
        getCOSObject().setItem(COSName.TYPE, ExtendedCOSName.MARKED_CONTENT_REFERENCE);
    }

    @Override
    public void setPage(@Nullable PDPage page) {
        getCOSObject().setItem(COSName.PG, page);
    }

    @Override
    @Nullable
    public PDPage getPage() {
        // A new PDPage wrapper is built on every call, so page comparisons must use the underlying
        // COS object, not the wrapper.
        COSDictionary dictionary = COSUtils.getDictionary(getCOSObject().getItem(COSName.PG));
        if (dictionary != null) {
            return new PDPage(dictionary);
        }
        return null;
    }

    /**
     * Sets the stream
     *
     * @param stream the stream or {@code null}
     */
    public void setStream(@Nullable COSStream stream) {
        getCOSObject().setItem(ExtendedCOSName.STREAM_REFERENCE, stream);
    }

    /**
     * Returns the stream
     *
     * @return the stream or {@code null} if none has been defined
     */
    @Nullable
    public COSStream getStream() {
        return getCOSObject().getCOSStream(ExtendedCOSName.STREAM_REFERENCE);
    }

    /**
     * Sets the stream owner
     *
     * @param owner the owner or {@code null}
     */
    public void setStreamOwner(@Nullable COSBase owner) {
        getCOSObject().setItem(ExtendedCOSName.STREAM_OWNER_REFERENCE, owner);
    }

    /**
     * Returns the stream owner
     *
     * @return the stream owner or {@code null} if the stream is not owned
     */
    @Nullable
    public COSBase getStreamOwner() {
        return getCOSObject().getItem(ExtendedCOSName.STREAM_OWNER_REFERENCE);
    }

    /**
     * Sets the mcid
     *
     * @param mcid the mcid
     */
    public void setMCID(int mcid) {
        getCOSObject().setInt(COSName.MCID, mcid);
    }

    /**
     * Returns the mcid
     *
     * @return the mcid or -1
     */
    public int getMCID() {
        // -1 stands for "no MCID"; the lookup code skips every negative value.
        return getCOSObject().getInt(COSName.MCID, -1);
    }

    @Override
    @Nullable
    public PDFStructureNode<COSDictionary> toDictionaryBase() {
        return this;
    }
}
