package net.mimefen.pdf.catalog.structure;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.catalog.pages.PDFPageIndexSnapshot;
import net.mimefen.pdf.catalog.structure.nodes.PDFStructureTreeNode;
import net.mimefen.pdf.tree.cos.COSNode;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the structure tree: a structure element, or one kid (K entry) of a structure element: a
 * marked content identifier, a marked content reference or an object reference.
 *
 * @param <B> the type of the COS object of the node
 */
public interface PDFStructureNode<B extends COSBase> extends COSNode<B, PDFStructureTreeNode, PDFStructureNode<?>> {

    /**
     * @return the page the node's content is on, or null if it is not known
     */
    @Nullable
    PDPage getPage();

    /**
     * @param page the page the node's content is on
     */
    void setPage(@Nullable PDPage page);

    /**
     * @return the node as a node with a dictionary: itself, or the structure element that holds it
     */
    @Nullable
    PDFStructureNode<COSDictionary> toDictionaryBase();

    /**
     * Finds the nearest structure element that holds both this node and the given element.
     *
     * @param node a structure element
     * @return the nearest common ancestor (the element itself if it holds this node), or null
     */
    @Nullable
    default PDFStructureTreeNode findFirstCommonAncestor(@Nullable final PDFStructureTreeNode node) {
        // The own line starts with this node only if it is a structure element itself. For other
        // kids it starts with the element that holds them.
        final List<PDFStructureTreeNode> ownLine = new ArrayList<>();
        if (this instanceof PDFStructureTreeNode) {
            ownLine.add((PDFStructureTreeNode) this);
        }
        ownLine.addAll(getAncestors());
        // Checked only after the own line is built, so a null argument returns null without
        // touching otherLine.
        if (node == null) {
            return null;
        }
        final List<PDFStructureTreeNode> otherLine = new ArrayList<>();
        otherLine.add(node);
        otherLine.addAll(node.getAncestors());
        // Walks the other line from the given element upwards. The first hit is therefore the
        // common ancestor nearest to that element.
        for (PDFStructureTreeNode candidate : otherLine) {
            if (ownLine.contains(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Orders nodes by the position of their pages in the document; nodes on the same page, or without
     * a page, are equal. A structure element is ordered by its contents.
     *
     * @param node the node to compare with
     * @return a negative number, zero or a positive number as this node comes before, with or after it
     */
    @Override
    default int compareTo(@NotNull final PDFStructureNode<?> node) {
        // Structure elements order themselves by their contents. Delegating and negating keeps the
        // two directions in agreement.
        if (node == this) {
            return 0;
        }
        if (node instanceof PDFStructureTreeNode) {
            return -((PDFStructureTreeNode) node).compareTo(this);
        }
        final PDPage page = getPage();
        final PDPage comparedPage = node.getPage();
        // A node without a known page ties with every node, so sorting leaves it where it was
        // relative to its neighbours.
        if (page == null || comparedPage == null) {
            return 0;
        }
        final PDFPageIndexSnapshot pageIndex = getDocument().getPageTree().getPageIndex();
        return Integer.compare(pageIndex.indexOf(page), pageIndex.indexOf(comparedPage));
    }
}
