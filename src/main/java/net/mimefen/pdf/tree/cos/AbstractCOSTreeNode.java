package net.mimefen.pdf.tree.cos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the COS tree nodes with children. It keeps the list of children and the COS object in
 * step: adding, removing and sorting children call the {@code updateCOSBaseFor...} hooks of the
 * subclass, unless COS updates are blocked. While the node is read from its COS object, COS updates are
 * blocked, so reading the children does not write them a second time.
 *
 * @param <B> the type of the COS object of the node
 * @param <P> the type of the parent node
 * @param <C> the type of the children
 * @param <D> the type of any node of the tree
 */
public abstract class AbstractCOSTreeNode<B extends COSBase, P, C, D> extends AbstractCOSNode<B, P, D>
        implements COSTreeNode<B, P, C, D> {

    // created on first use: the constructor of the base class reads the children before the fields
    // of this class are initialised
    private List<C> children;

    /**
     * @param cosObject the COS object of the node
     * @param document  the document the node belongs to
     */
    protected AbstractCOSTreeNode(@NotNull final B cosObject, @NotNull final PDFDocument document) {
        super(cosObject, document);
    }

    @Override
    protected void readCOSBase() {
        // The earlier state is restored in finally, so a node created while blocked stays blocked
        // and a failed read does not leave it blocked.
        final boolean blocked = isBlockCOSUpdates();
        setBlockCOSUpdates(true);
        try {
            updateToCOSBase();
        } finally {
            setBlockCOSUpdates(blocked);
        }
    }

    @NotNull
    private List<C> children() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void add(@NotNull final C child) {
        // Duplicates are found by equals; a repeated add neither moves the child nor resets its
        // parent.
        if (children().contains(child)) {
            return;
        }
        children().add(child);
        // The child writes its new parent to its own COS object unless the child itself is
        // blocked.
        if (child instanceof COSNode) {
            ((COSNode<?, Object, ?>) child).setParent(this);
        }
        if (!isBlockCOSUpdates()) {
            updateCOSBaseForAddedChild(child);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(@NotNull final C child) {
        if (!children().remove(child)) {
            return false;
        }
        // The parent is cleared only if it is still this node, so a child already moved elsewhere
        // keeps its new parent.
        if (child instanceof COSNode && ((COSNode<?, ?, ?>) child).getParent() == this) {
            ((COSNode<?, Object, ?>) child).setParent(null);
        }
        if (!isBlockCOSUpdates()) {
            updateCOSBaseForRemovedChild(child);
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void removeGenericChild(@NotNull final D child) {
        if (children().contains(child)) {
            // The cast is unchecked and erased; only a node found in the list reaches remove.
            remove((C) child);
        }
    }

    @Override
    @NotNull
    public List<C> getChildren() {
        return new ArrayList<>(children());
    }

    /**
     * Iterates over a copy of the children, so the node may be changed meanwhile.
     */
    @Override
    @NotNull
    public Iterator<C> iterator() {
        return getChildren().iterator();
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public List<D> getDescendants() {
        final List<D> descendants = new ArrayList<>();
        for (C child : children()) {
            // Pre-order: for children A (holding B) and C the result is A, B, C.
            descendants.add((D) child);
            if (child instanceof COSTreeNode) {
                descendants.addAll(((COSTreeNode<?, ?, ?, D>) child).getDescendants());
            }
        }
        return descendants;
    }

    @Override
    public boolean isRoot() {
        return getParent() == null;
    }

    @Override
    public boolean isEmpty() {
        return children().isEmpty();
    }

    /**
     * Sorts the children by their natural order (a stable sort: equal children keep their order), writes
     * the new order to the COS object and sorts the children's children likewise.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort() {
        final List<C> sorted = new ArrayList<>(children());
        try {
            // Children that are not Comparable compare as equal, so with a stable sort they keep
            // their relative order.
            sorted.sort((first, second) -> first instanceof Comparable ? ((Comparable) first).compareTo(second) : 0);
        } catch (IllegalArgumentException ex) {
            // an order that contradicts itself leaves the children as they are
            return;
        }
        // The COS object is rewritten only when the order changed: every child is removed, then
        // all are added back in sorted order. The hooks still see the old list.
        if (!isBlockCOSUpdates() && !sorted.equals(children())) {
            for (C child : children()) {
                updateCOSBaseForRemovedChild(child);
            }
            for (C child : sorted) {
                updateCOSBaseForAddedChild(child);
            }
        }
        // Children's children are sorted after this node, each under its own block flag.
        children = sorted;
        for (C child : sorted) {
            if (child instanceof COSTreeNode) {
                ((COSTreeNode<?, ?, ?, ?>) child).sort();
            }
        }
    }
}
