/*
 * Builds and maintains an ID-tree leaf whose dictionary keeps entries in a flat Names array of
 * alternating string keys and values. updateToCOSBase splits that array into pairs, wraps each
 * pair as a PDFIDName child and clears Kids and Nums, so the dictionary holds only entries. The
 * add and remove hooks append or strip a child's key and value in Names and then recompute the
 * limits. removeNodeContent passes a content removal down to the ID children and drops any child
 * it leaves empty.
 */
package net.mimefen.pdf.catalog.nametree.nodes;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.AbstractNameContainer;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSString;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ID name container node
 */
public class PDFIDNameContainer extends AbstractNameContainer<COSString, PDFIDName> {

    /**
     * Constructor
     *
     * @param cosBase  COS-Object,
     *                 which represents the node content
     * @param document PDF document, which contains this node
     */
    public PDFIDNameContainer(@Nullable final COSDictionary cosBase, @NotNull final PDFDocument document) {
        super(cosBase, document);
    }

    @Override
    public void updateToCOSBase() {
        final COSArray cosNames = COSUtils.getArray(getCOSObject().getCOSArray(COSName.NAMES));
        getCOSObject().setItem(COSName.NAMES, cosNames);

        for (int i = 0; i < cosNames.size(); i += 2) {
            //Should never happen!
            if (i + 1 >= cosNames.size()) {
                // With an odd count such as five entries, the key at index 4 has no value and is
                // dropped.
                break;
            }

            final COSArray array = new COSArray();

            final COSBase entry = cosNames.get(i);
            // A pair whose key is not a string is skipped as a whole, since i still advances by
            // two.
            if (entry instanceof COSString) {
                array.add(entry);

                final COSBase entry2 = COSUtils.getArray(cosNames.get(i + 1));
                array.add(entry2);

                final PDFIDName nameNode = new PDFIDName(array, getDocument());

                // Only pairs that yield a key become children.
                if (nameNode.getId() != null) {
                    add(nameNode);
                }
            }
        }

        // A leaf holds entries only, so links to child nodes and number-tree entries are removed.
        getCOSObject().setItem(COSName.KIDS, (COSBase) null);
        getCOSObject().setItem(COSName.NUMS, (COSBase) null);
    }

    @Override
    public boolean removeNodeContent(@NotNull final COSBase nodeContent) {
        // Children are collected first and removed in a second pass, so the container is not
        // changed while it is being iterated.
        final List<PDFIDName> updatedChildren = new ArrayList<>();

        //Get children PDF objects which references given COS object
        for (PDFNameNode<?, ?> child : this) {
            if (child instanceof PDFIDName && child.removeNodeContent(nodeContent)) {
                updatedChildren.add((PDFIDName) child);
            }
        }

        //Check updated children objects, remove from class, if node is empty
        for (PDFIDName updatedChild : updatedChildren) {
            if (updatedChild.isEmpty()) {
                remove(updatedChild);
            }
        }

        //Return, if ancestor tree has to be updated,
        //which is given, if somewhere a child was managed
        return !updatedChildren.isEmpty();
    }

    @Override
    public void updateCOSBaseForAddedChild(@NotNull final PDFNameNode<?, ?> child) {
        COSArray cosKids = this.getCOSObject().getCOSArray(COSName.NAMES);
        if (cosKids == null) {
            cosKids = new COSArray();
            this.getCOSObject().setItem(COSName.NAMES, cosKids);
        }

        final COSBase object = child.getCOSObject();
        if (object instanceof COSArray) {
            for (final COSBase base : (COSArray) object) {
                if (base instanceof COSArray) {
                    final COSArray array = (COSArray) base;

                    // A nested value array is flattened by its size. An empty array is written as
                    // null, a one-element array as that element, and larger arrays as they are.
                    // For a child [(A) [x]], Names gains (A) x.
                    if (array.size() == 0) {
                        cosKids.add(COSNull.NULL);
                    } else if (array.size() == 1) {
                        cosKids.add(array.get(0));
                    } else {
                        cosKids.add(base);
                    }
                } else {
                    cosKids.add(base);
                }
            }
        }

        this.updateLimits();
    }

    @Override
    public void updateCOSBaseForRemovedChild(@NotNull final PDFNameNode<?, ?> child) {
        final COSArray cosKids = this.getCOSObject().getCOSArray(COSName.NAMES);
        if (cosKids == null || !(child instanceof PDFIDName)) {
            return;
        }

        final PDFIDName removedChild = (PDFIDName) child;
        if (removedChild.getId() == null) {
            return;
        }

        final String key = removedChild.getId();

        boolean removeNextEntry = false;

        // Iterates a copy from toList so elements can be removed from cosKids during the loop.
        // Each matching key and the one element after it are removed, so for [(a) x (b) y] and key
        // b the result is [(a) x].
        for (final COSBase kid : cosKids.toList()) {
            if (kid instanceof COSString && key.equals(((COSString) kid).getString())) {
                cosKids.remove(kid);
                removeNextEntry = true;
            } else {
                if (removeNextEntry) {
                    cosKids.remove(kid);
                }

                removeNextEntry = false;
            }
        }

        this.updateLimits();
    }
}
