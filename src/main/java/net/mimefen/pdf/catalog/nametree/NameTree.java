package net.mimefen.pdf.catalog.nametree;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.structure.lookup.StructureTreeLookupTable;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.tree.cos.COSTree;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.jetbrains.annotations.NotNull;

/**
 * Implementation of name trees.
 */
public abstract class NameTree extends COSTree<COSDictionary, PDFNameContainerNode<?, ?, ?>,
        PDFNameNode<?, ?>> {

    public NameTree(
            @NotNull COSDictionary cosBase,
            PDFDocument document,
            @NotNull PDFNameContainerNode<?, ?, ?> treeRoot) {
        super(cosBase, document, treeRoot);
    }

    /**
     * Removes the given COSEntry from the tree. Does nothing if it is not contained in the tree
     *
     * @param cosBase The base to remove
     */
    public void removeCOSEntry(@NotNull COSBase cosBase) {
        this.getTreeRoot().removeNodeContent(cosBase);
    }

    /**
     * Removes all orphaned content elements from the tree
     *
     * @param lookupTable The lookup table to resolve the contents
     */
    public void clean(@NotNull StructureTreeLookupTable lookupTable) {
        // The raw cast lets the wildcard-typed root match the recursive signature.
        this.removeOrphans((PDFNameContainerNode) this.getTreeRoot(), lookupTable);
    }

    /**
     * Removes all contained orphan children
     *
     * @param node        The node to remove orphans from
     * @param lookupTable The lookup table to determine which elements are orphans
     * @return {@code true}, if the passed node itself is an orphan as well
     */
    public boolean removeOrphans(
            @NotNull PDFNameContainerNode<?, ?, PDFNameNode<?, ?>> node,
            @NotNull StructureTreeLookupTable lookupTable) {
        // Removals are collected and applied after iteration so the child collection is not
        // changed while it is being walked.
        List<PDFNameNode<?, ?>> removedNodes = new ArrayList<>();
        for (PDFNameNode<?, ?> kid : node) {
            if (kid instanceof PDFNameContainerNode) {
                if (this.removeOrphans((PDFNameContainerNode) kid, lookupTable)) {
                    removedNodes.add(kid);
                }
            } else if (kid instanceof PDFContentNameNode) {
                PDFContentNameNode<?, ?> contentNameNode = (PDFContentNameNode<?, ?>) kid;
                // Remove content objects that are not contained in the lookup table
                for (COSBase base : contentNameNode.getContentObjects()) {
                    COSDictionary dictionary = COSUtils.getDictionary(base);
                    if (dictionary != null && !lookupTable.contains(dictionary)) {
                        contentNameNode.removeContentObject(base);
                    }
                }
                // A leaf is dropped once all its content is gone, and a container is reported as
                // an orphan when all its children are removed.
                if (contentNameNode.isEmpty()) {
                    removedNodes.add(contentNameNode);
                }
            }
        }
        for (PDFNameNode<?, ?> removedKid : removedNodes) {
            node.remove(removedKid);
        }
        return node.isEmpty();
    }

}
