package net.mimefen.pdf.catalog.nametree;

import net.mimefen.pdf.tree.cos.COSNode;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for name nodes in the name tree hierarchy.
 *
 * @param <T_COS_BASE> The base type of this node
 * @param <T_PARENT>   The parent type of this node
 */
public interface PDFNameNode<T_COS_BASE extends COSBase,
        T_PARENT extends PDFNameContainerNode<? extends COSBase, ? extends PDFNameContainerNode<?, ?, ?>,
                ? extends PDFNameNode<?, ?>>>
        extends COSNode<T_COS_BASE, T_PARENT, PDFNameNode<?, ?>> {

    /**
     * Removes the node from the content, i.e., remove names or numbers.
     *
     * @param nodeContent The content to remove
     * @return {@code true}, if this node contained the content object
     */
    boolean removeNodeContent(@NotNull COSBase nodeContent);

    /**
     * Searches for the given nodeContent
     *
     * @param nodeContent The COS Object the corresponding node contains
     * @return The found name node that contains the given node, {@code null}, if no matching node has been found
     */
    @Nullable PDFNameNode<?, ?> findNodeContent(@NotNull COSBase nodeContent);

    /**
     * @return {@code true}, if this node does not contain any valid entries
     */
    boolean isEmpty();

}
