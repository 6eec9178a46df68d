package net.mimefen.pdf.catalog.structure;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.NameContainerFactory;
import net.mimefen.pdf.catalog.nametree.NameTree;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFNumberName;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF Parent Tree.
 *
 * @see PDFNumberName
 */
public class PDFParentTree extends NameTree {

    /**
     * Constructor.
     *
     * @param tree     <p>tree dictionary</p>
     * @param document <p>PDF document</p>
     */
    public PDFParentTree(final @Nullable COSDictionary tree, final @NotNull PDFDocument document) {
        // A null tree dictionary becomes an empty one for the base class, while the factory still
        // receives the original null.
        super(tree != null ? tree : new COSDictionary(), document,
                NameContainerFactory.createContainerNode(null, tree, document));
    }

    /**
     * Find specific parent definition node inside the tree.
     *
     * @param parentNumber <p>node parent number</p>
     *
     * @return <p>PD number name object</p>
     */
    public @Nullable PDFNumberName findNode(final int parentNumber) {
        // The number is wrapped as a COSInteger key so that it can be looked up in the container.
        final PDFNameNode<?, ?> nameNode =
                ((PDFNameContainerNode<?, ?, ?>) getTreeRoot()).findNode(COSInteger.get(parentNumber));
        return nameNode instanceof PDFNumberName ? (PDFNumberName) nameNode : null;
    }

    /**
     * Retrieve the {@link PDFNumberName} with the highest parent number in this tree.
     *
     * @return <p>PD number name due to maximum number</p>
     */
    public @Nullable PDFNumberName findMaxNode() {
        // The root's upper limit is taken as the entry with the highest number.
        final PDFNameNode<?, ?> nameNode = ((PDFNameContainerNode<?, ?, ?>) getTreeRoot()).getUpperLimit();
        return nameNode instanceof PDFNumberName ? (PDFNumberName) nameNode : null;
    }

    /**
     * Fetches the next free parent number of this tree.
     *
     * <p>All parent numbers within this tree must be unique.</p>
     *
     * @return <p>next free parent number ID</p>
     *
     * @see #findMaxNode()
     */
    public int getNextParentNumber() {
        final PDFNumberName maxNode = findMaxNode();
        // An empty tree, or a top entry without a number, starts at 0; otherwise the next number
        // is the highest plus one, for example 7 gives 8.
        return maxNode != null && maxNode.getNumber() != null ? maxNode.getNumber().intValue() + 1 : 0;
    }
}
