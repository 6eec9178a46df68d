package net.mimefen.pdf.tree.cos;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

/**
 * A tree of COS objects (a name or number tree, the structure tree): the COS object of the tree and
 * the node at its root.
 *
 * @param <B> the type of the COS object of the tree
 * @param <R> the type of the root node
 * @param <N> the type of the nodes of the tree
 */
public abstract class COSTree<B extends COSBase, R, N> implements COSObjectable {

    /**
     * All fields are final: a tree keeps one COS object, document and root node for its whole
     * life.
     */
    @NotNull
    private final B cosObject;
    @NotNull
    private final PDFDocument document;
    @NotNull
    private final R treeRoot;

    /**
     * @param cosObject the COS object of the tree
     * @param document  the document the tree belongs to
     * @param treeRoot  the root node
     */
    protected COSTree(@NotNull final B cosObject, @NotNull final PDFDocument document, @NotNull final R treeRoot) {
        this.cosObject = cosObject;
        this.document = document;
        // The root is built by the caller; the tree never creates or replaces it.
        this.treeRoot = treeRoot;
    }

    /**
     * @return the root node
     */
    @NotNull
    public R getTreeRoot() {
        return treeRoot;
    }

    @Override
    @NotNull
    public B getCOSObject() {
        return cosObject;
    }

    /**
     * @return the document the tree belongs to
     */
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }
}
