package net.mimefen.pdf.tree.cos;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the COS tree nodes: holds the COS object, the document and the parent. The node is read from
 * its COS object when it is created ({@link #updateToCOSBase()}).
 *
 * @param <B> the type of the COS object of the node
 * @param <P> the type of the parent node
 * @param <C> the type of the nodes this node is ordered against
 */
public abstract class AbstractCOSNode<B extends COSBase, P, C> implements COSNode<B, P, C> {

    @NotNull
    private final B cosObject;
    @NotNull
    private final PDFDocument document;
    @Nullable
    private P parent;
    private boolean blockCOSUpdates;

    /**
     * @param cosObject the COS object of the node
     * @param document  the document the node belongs to
     */
    protected AbstractCOSNode(@NotNull final B cosObject, @NotNull final PDFDocument document) {
        this.cosObject = cosObject;
        this.document = document;
        // Runs before the field initialisers of subclasses, so an override must not rely on its
        // own fields being set.
        readCOSBase();
    }

    /**
     * Reads the node from its COS object; called by the constructor.
     */
    protected void readCOSBase() {
        updateToCOSBase();
    }

    @Override
    @NotNull
    public B getCOSObject() {
        return cosObject;
    }

    @Override
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }

    @Override
    @Nullable
    public P getParent() {
        return parent;
    }

    @Override
    public void setParent(@Nullable final P parent) {
        this.parent = parent;
        // While blocked, the parent field still changes but the COS object keeps its old parent.
        if (!isBlockCOSUpdates()) {
            updateCOSBaseForParentChange(parent);
        }
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public List<P> getAncestors() {
        final List<P> ancestors = new ArrayList<>();
        Object current = parent;
        // a parent seen before ends the walk, so a cycle cannot hang it
        while (current != null && !ancestors.contains(current)) {
            ancestors.add((P) current);
            // A parent that is not a COSNode is listed, but it ends the walk because its own
            // parent cannot be asked.
            current = current instanceof COSNode ? ((COSNode<?, ?, ?>) current).getParent() : null;
        }
        return ancestors;
    }

    @Override
    public boolean isBlockCOSUpdates() {
        return blockCOSUpdates;
    }

    @Override
    public void setBlockCOSUpdates(final boolean blockCOSUpdates) {
        this.blockCOSUpdates = blockCOSUpdates;
    }

    /**
     * Nodes without anything to read keep their COS object as it is.
     */
    @Override
    public void updateToCOSBase() {
    }

    /**
     * Nodes whose COS object does not point to its parent keep it as it is.
     */
    @Override
    public void updateCOSBaseForParentChange(@Nullable final P parent) {
    }
}
