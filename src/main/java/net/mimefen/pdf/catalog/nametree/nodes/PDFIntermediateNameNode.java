package net.mimefen.pdf.catalog.nametree.nodes;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.AbstractNameContainer;
import net.mimefen.pdf.catalog.nametree.NameContainerFactory;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intermediate non-leaf node
 */
public class PDFIntermediateNameNode extends AbstractNameContainer<COSDictionary, PDFNameContainerNode<COSDictionary, ?, ?>> {

    /**
     * Constructor
     *
     * @param cosBase  COS-Object,
     *                 which represents the node content
     * @param document PDF document, which contains this node
     */
    public PDFIntermediateNameNode(@Nullable final COSDictionary cosBase, @NotNull final PDFDocument document) {
        super(cosBase, document);
    }

    @Override
    public void updateToCOSBase() {
        // Blocks updates while the kids are loaded, so add() doesn't append the kids to KIDS a
        // second time.
        setBlockCOSUpdates(true);

        COSArray cosKids = this.getCOSObject().getCOSArray(COSName.KIDS);
        if (cosKids == null) {
            cosKids = new COSArray();
            this.getCOSObject().setItem(COSName.KIDS, cosKids);
        }

        //Iterate through intermediate- or leaf nodes
        for (final COSBase base : cosKids) {
            // Kid entries that don't resolve to a dictionary are ignored.
            final COSDictionary kidDictionary = COSUtils.getDictionary(base);

            if (kidDictionary != null) {
                //Create new, typed node container
                final PDFNameContainerNode<COSDictionary, ?, ?> kidContainer = NameContainerFactory.createContainerNode(
                        this, kidDictionary, getDocument());

                this.add(kidContainer);
            }
        }

        setBlockCOSUpdates(false);

        //Remove unneeded entries
        this.getCOSObject().setItem(COSName.NUMS, (COSBase) null);
        this.getCOSObject().setItem(COSName.NAMES, (COSBase) null);
    }

    @Override
    public boolean removeNodeContent(@NotNull final COSBase nodeContent) {
        final List<PDFNameNode<?, ?>> updatedChildren = new ArrayList<>();

        //Get children PDF objects which references given COS object
        for (PDFNameNode<?, ?> child : this) {
            // Stops at the first child that reports a change; the other subtrees keep their
            // references.
            if (child.removeNodeContent(nodeContent)) {
                updatedChildren.add(child);
                break;
            }
        }

        //Check updated children objects, remove from class, if node is empty
        for (PDFNameNode<?, ?> updatedChild : updatedChildren) {
            if (updatedChild.isEmpty()) {
                remove(updatedChild);
            }
        }

        //Return, if ancestor tree has to be updated,
        //which is given, if somewhere a child was managed
        return !updatedChildren.isEmpty();
    }

    @Override
    public void updateCOSBaseForAddedChild(@NotNull final PDFNameNode<?, ?> child) {
        final COSArray cosKids = this.getCOSObject().getCOSArray(COSName.KIDS);

        // The node is added itself rather than its dictionary; this assumes KIDS already exists,
        // since updateToCOSBase creates it.
        cosKids.add(child);

        this.updateLimits();
    }

    @Override
    public void updateCOSBaseForRemovedChild(@NotNull final PDFNameNode<?, ?> child) {
        final COSArray cosKids = this.getCOSObject().getCOSArray(COSName.KIDS);

        final List<COSBase> removedChildren = new ArrayList<>();

        for (final COSBase base : cosKids) {
            // Compares by identity, so every KIDS entry that resolves to the child's dictionary
            // gets removed.
            if (COSUtils.getDictionary(base) == child.getCOSObject()) {
                removedChildren.add(base);
            }
        }

        for (final COSBase base : removedChildren) {
            cosKids.remove(base);
        }

        this.updateLimits();
    }
}
