package net.mimefen.pdf.catalog.structure;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.NameContainerFactory;
import net.mimefen.pdf.catalog.nametree.NameTree;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDNameContainer;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSString;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF ID Tree.
 *
 * @see PDFIDName
 */
public class PDFIDTree extends NameTree {

    /**
     * Constructor.
     *
     * @param tree     <p>tree dictionary</p>
     * @param document <p>PDF document</p>
     */
    public PDFIDTree(final @Nullable COSDictionary tree, final @NotNull PDFDocument document) {
        // A null tree dictionary is replaced by an empty one for the base class, while the factory
        // still receives the original null.
        super(
                tree != null ? tree : new COSDictionary(),
                document,
                NameContainerFactory.createContainerNode(
                        null,
                        tree,
                        document
                )
        );
    }

    /**
     * Find specific ID definition node inside the tree.
     *
     * @param id <p>node ID</p>
     *
     * @return <p>ID dictionary object</p>
     */
    public @Nullable PDFIDName findNode(final @NotNull COSString id) {
        // The root is assumed to be a container node; the cast fails if the factory created
        // anything else.
        final PDFNameNode<?, ?> nameNode = ((PDFNameContainerNode<?, ?, ?>) getTreeRoot()).findNode(id);
        // A node of another kind under that key is treated as not found.
        return nameNode instanceof PDFIDName ? (PDFIDName) nameNode : null;
    }

    /**
     * Retrieve list of all {@link PDFIDName} objects located inside the document.
     *
     * @return <p>List of all {@link PDFIDName} objects inside the document</p>
     */
    public @NotNull List<PDFIDName> getNames() {
        // A fresh list is passed in and filled during a depth-first traversal.
        return findNames((PDFNameContainerNode<?, ?, ?>) getTreeRoot(), new ArrayList<>());
    }

    /**
     * Traverse tree and find all {@link PDFIDName} objects.
     *
     * @param nameContainerNode <p>container node to traverse</p>
     * @param appendList        <p>list to append found names to</p>
     *
     * @return <p>{@link PDFIDName} objects inside this container</p>
     *
     * @see #getNames()
     */
    private @NotNull List<PDFIDName> findNames(
            final @NotNull PDFNameContainerNode<?, ?, ?> nameContainerNode,
            final @NotNull List<PDFIDName> appendList) {
        for (final PDFNameNode<?, ?> nameNode : nameContainerNode) {
            if (nameNode instanceof PDFIDNameContainer) {
                // Nested containers are searched recursively and share the same list, so names
                // come out in tree order.
                findNames((PDFIDNameContainer) nameNode, appendList);
            } else if (nameNode instanceof PDFIDName) {
                appendList.add((PDFIDName) nameNode);
            }
        }

        return appendList;
    }
}
