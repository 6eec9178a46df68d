package net.mimefen.pdf.tree.cos;

import java.util.List;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a tree of COS objects (a name or number tree, the structure tree): a typed view of one COS
 * object that knows its parent node and keeps the COS object in step with changes of the tree.
 *
 * @param <B> the type of the COS object of the node
 * @param <P> the type of the parent node
 * @param <C> the type of the nodes this node is ordered against
 */
public interface COSNode<B extends COSBase, P, C> extends COSObjectable, Comparable<C> {

    /**
     * @return the COS object of this node
     */
    @Override
    @NotNull
    B getCOSObject();

    /**
     * @return the document the node belongs to
     */
    @NotNull
    PDFDocument getDocument();

    /**
     * @return the parent node, or null for a root
     */
    @Nullable
    P getParent();

    /**
     * Sets the parent node and, unless COS updates are blocked, updates the COS object for it.
     *
     * @param parent the parent node, or null
     */
    void setParent(@Nullable P parent);

    /**
     * @return the parent, the parent's parent and so on up to the root
     */
    @NotNull
    List<P> getAncestors();

    /**
     * @return true while changes of the node are not written to its COS object
     */
    boolean isBlockCOSUpdates();

    /**
     * @param blockCOSUpdates true to stop writing changes of the node to its COS object
     */
    void setBlockCOSUpdates(boolean blockCOSUpdates);

    /**
     * Reads the node (and its children) from its COS object. Called once when the node is created.
     */
    void updateToCOSBase();

    /**
     * Writes a change of the parent into the COS object.
     *
     * @param parent the new parent, or null
     */
    void updateCOSBaseForParentChange(@Nullable P parent);
}
