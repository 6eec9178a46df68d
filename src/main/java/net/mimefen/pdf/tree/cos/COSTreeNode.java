package net.mimefen.pdf.tree.cos;

import java.util.List;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;

/**
 * A node of a COS tree that has children. Adding, removing and sorting children updates the COS object
 * of the node, unless COS updates are blocked.
 *
 * @param <B> the type of the COS object of the node
 * @param <P> the type of the parent node
 * @param <C> the type of the children
 * @param <D> the type of any node of the tree (descendants, ordering)
 */
public interface COSTreeNode<B extends COSBase, P, C, D> extends COSNode<B, P, D>, Iterable<C> {

    /**
     * Adds a child at the end and makes this node its parent. A child already held is not added again.
     *
     * @param child the child
     */
    void add(@NotNull C child);

    /**
     * Removes a child.
     *
     * @param child the child
     * @return true if it was a child of this node
     */
    boolean remove(@NotNull C child);

    /**
     * Removes a child given as a node of the general type.
     *
     * @param child the child
     */
    void removeGenericChild(@NotNull D child);

    /**
     * @return a copy of the list of children, in order
     */
    @NotNull
    List<C> getChildren();

    /**
     * @return all nodes below this one: each child followed by its own descendants
     */
    @NotNull
    List<D> getDescendants();

    /**
     * @return true if the node has no parent
     */
    boolean isRoot();

    /**
     * @return true if the node has no children
     */
    boolean isEmpty();

    /**
     * Sorts the children, and theirs, by their natural order and writes the new order to the COS
     * objects.
     */
    void sort();

    /**
     * Writes an added child into the COS object.
     *
     * @param child the child
     */
    void updateCOSBaseForAddedChild(@NotNull C child);

    /**
     * Removes a child from the COS object.
     *
     * @param child the child
     */
    void updateCOSBaseForRemovedChild(@NotNull C child);
}
