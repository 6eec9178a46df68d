/*
 * Serves as the base for dictionary-backed inner nodes of name and number trees, whose children
 * are further containers or leaf entries. Each query walks the children in order and recurses into
 * child containers. getLowerLimit and getUpperLimit find the extreme leaves by the leaves'
 * compareTo, findNode and findNodeContent return the first depth-first match, and compareTo ranks
 * two subtrees by their largest leaf. updateLimits writes the extreme keys into Limits on each
 * parent change, and root nodes carry no Limits.
 */
package net.mimefen.pdf.catalog.nametree;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.tree.cos.AbstractCOSTreeNode;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for container name nodes
 *
 * @param <K> the type of the keys of the tree (COSString for name trees, COSInteger for number trees)
 * @param <C> the type of the children
 */
public abstract class AbstractNameContainer<K extends COSBase, C extends PDFNameNode<?, ?>>
        extends AbstractCOSTreeNode<COSDictionary, PDFNameContainerNode<?, ?, ?>, PDFNameNode<?, ?>, PDFNameNode<?, ?>>
        implements PDFNameContainerNode<COSDictionary, PDFNameContainerNode<?, ?, ?>, PDFNameNode<?, ?>> {

    /**
     * @param dictionary The base dictionary of the node, null, if not available yet
     * @param document   The associated document
     */
    protected AbstractNameContainer(
            @Nullable COSDictionary dictionary,
            @NotNull PDFDocument document
    ) {
        // A missing dictionary is replaced by an empty one, so the backing object is never null.
        super(dictionary == null ? new COSDictionary() : dictionary, document);
        // A root must carry no Limits, so a Limits entry in a supplied dictionary is removed;
        // setting a null item deletes the key.
        if (isRoot() && dictionary != null) {
            dictionary.setItem(COSName.LIMITS, (COSBase) null);
        }
    }

    /**
     * Updates the limits to match with the contents of the node
     */
    protected void updateLimits() {
        if (isRoot()) {
            return;
        }
        PDFNameNode<?, ?> lowerLimit = this.getLowerLimit();
        PDFNameNode<?, ?> upperLimit = this.getUpperLimit();
        // An empty subtree has no extremes, so any existing Limits entry is left unchanged.
        if (lowerLimit == null || upperLimit == null) {
            return;
        }
        COSArray lowerLimitArray = COSUtils.getArray(lowerLimit.getCOSObject());
        COSArray upperLimitArray = COSUtils.getArray(upperLimit.getCOSObject());
        // Limits are written only when both extreme leaves are two-element pairs. Their index-0
        // keys form [lowest, highest]: leaves (a, x) and (m, y) give Limits [a m].
        if (lowerLimitArray.size() == 2 && upperLimitArray.size() == 2) {
            COSArray limits = new COSArray();
            limits.add(((COSArray) lowerLimit.getCOSObject()).get(0));
            limits.add(((COSArray) upperLimit.getCOSObject()).get(0));
            this.getCOSObject().setItem(COSName.LIMITS, limits);
        }
    }

    /**
     * The Limits of a node are removed while it is read as a root; once it has a parent they are
     * written again from its children.
     */
    @Override
    public void updateCOSBaseForParentChange(@Nullable PDFNameContainerNode<?, ?, ?> parent) {
        this.updateLimits();
    }

    @Override
    public @Nullable PDFNameNode<?, ?> getLowerLimit() {
        PDFNameNode<?, ?> currentLowerLimit = null;
        for (PDFNameNode<?, ?> node : this) {
            PDFNameNode<?, ?> childLowerLimit = node instanceof PDFNameContainerNode
                    ? ((PDFNameContainerNode<?, ?, ?>) node).getLowerLimit() : node;
            // A null from an empty child container is taken only while nothing is set yet, so a
            // later non-empty child still replaces it.
            if (currentLowerLimit == null
                    || (childLowerLimit != null && currentLowerLimit.compareTo(childLowerLimit) > 0)) {
                currentLowerLimit = childLowerLimit;
            }
        }
        return currentLowerLimit;
    }

    @Override
    public @Nullable PDFNameNode<?, ?> getUpperLimit() {
        PDFNameNode<?, ?> currentUpperLimit = null;
        for (PDFNameNode<?, ?> node : this) {
            PDFNameNode<?, ?> childUpperLimit = node instanceof PDFNameContainerNode
                    ? ((PDFNameContainerNode<?, ?, ?>) node).getUpperLimit() : node;
            if (currentUpperLimit == null
                    || (childUpperLimit != null && currentUpperLimit.compareTo(childUpperLimit) < 0)) {
                currentUpperLimit = childUpperLimit;
            }
        }
        return currentUpperLimit;
    }

    @Override
    public @Nullable PDFNameNode<?, ?> findNode(@NotNull COSBase key) {
        PDFNameNode<?, ?> foundNode = null;
        for (PDFNameNode<?, ?> node : this) {
            // A null result from a child container just moves the search on to the next sibling.
            if (node instanceof PDFNameContainerNode) {
                PDFNameNode<?, ?> foundChildNode = ((PDFNameContainerNode<?, ?, ?>) node).findNode(key);
                if (foundChildNode != null) {
                    foundNode = foundChildNode;
                    break;
                }
            } else {
                COSBase base = node.getCOSObject();
                // A leaf matches when the first element of its array equals the key, compared with
                // equals rather than identity.
                if (base instanceof COSArray
                        && ((COSArray) base).size() > 0
                        && key.equals(((COSArray) base).get(0))) {
                    foundNode = node;
                    break;
                }
            }
        }
        return foundNode;
    }

    @Override
    public int compareTo(@NotNull PDFNameNode<?, ?> node) {
        // Find the highest leaf of both subtrees and check whether it belongs to this node
        List<PDFNameNode<?, ?>> currentContents = this.getDescendants();
        // The list is copied so that adding the other node's leaves leaves this node's descendant
        // list untouched.
        List<PDFNameNode<?, ?>> comparedNodes = new ArrayList<>(currentContents);
        if (node instanceof PDFNameContainerNode) {
            comparedNodes.addAll(((PDFNameContainerNode<?, ?, ?>) node).getDescendants());
        } else {
            comparedNodes.add(node);
        }

        PDFNameNode<?, ?> highestNode = null;
        for (PDFNameNode<?, ?> comparedNode : comparedNodes) {
            if (comparedNode instanceof PDFNameContainerNode) {
                continue;
            }
            if (highestNode == null) {
                highestNode = comparedNode;
            } else if (highestNode.compareTo(comparedNode) < 0) {
                highestNode = comparedNode;
            }
        }
        // For example, leaves a and c here against b give c, which is owned here, so the result is
        // 1; against d the result is -1; with no leaves at all it is 0.
        return highestNode == null ? 0 : currentContents.contains(highestNode) ? 1 : -1;
    }

    @Override
    public @Nullable PDFNameNode<?, ?> findNodeContent(@NotNull COSBase nodeContent) {
        PDFNameNode<?, ?> foundNode = null;
        for (PDFNameNode<?, ?> node : this) {
            // The first child reporting a holder ends the search.
            foundNode = node.findNodeContent(nodeContent);
            if (foundNode != null) {
                break;
            }
        }
        return foundNode;
    }

}
