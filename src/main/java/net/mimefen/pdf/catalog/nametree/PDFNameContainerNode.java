package net.mimefen.pdf.catalog.nametree;

import net.mimefen.pdf.tree.cos.COSTreeNode;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for container nodes in the name tree hierarchy
 *
 * @param <T_COS_BASE> The base type of this container node
 * @param <T_PARENT>   The parent type of this node
 * @param <T_CHILD>    The children type of this node
 */
public interface PDFNameContainerNode<T_COS_BASE extends COSBase,
        T_PARENT extends PDFNameContainerNode<? extends COSBase, ? extends PDFNameContainerNode<?, ?, ?>,
                ? extends PDFNameNode<?, ?>>,
        T_CHILD extends PDFNameNode<? extends COSBase, ? extends PDFNameContainerNode<?, ?, ?>>>
        extends PDFNameNode<T_COS_BASE, T_PARENT>,
        COSTreeNode<T_COS_BASE, T_PARENT, T_CHILD, PDFNameNode<?, ?>> {

    /**
     * @return The lower limit of the subtree of this node, {@code null}, if the tree is empty
     */
    @Nullable PDFNameNode<?, ?> getLowerLimit();

    /**
     * @return The upper limit of the subtree of this node, {@code null}, if the tree is empty
     */
    @Nullable PDFNameNode<?, ?> getUpperLimit();

    /**
     * Searches for the given key
     *
     * @param key The key to search the tree for
     * @return The found name node that contains the given key, {@code null}, if no matching node has been found
     */
    @Nullable PDFNameNode<?, ?> findNode(@NotNull COSBase key);

}
