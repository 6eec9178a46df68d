/*
 * Builds and maintains a number-tree leaf whose dictionary stores entries in a flat Nums array,
 * where each integer key is followed by its value. updateToCOSBase parses that array into
 * PDFNumberName children, rewrites Nums to hold only the pairs it accepted, and clears Kids and
 * Names. The add and remove hooks append or strip a key and its value in Nums and then recompute
 * the limits. removeNodeContent forwards content removal to the number children and drops any
 * child left empty.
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
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Number tree leaf node
 */
public class PDFNumberNameContainer extends AbstractNameContainer<COSInteger, PDFNumberName> {

    /**
     * Constructor
     *
     * @param cosBase  COS-Object,
     *                 which represents the node content
     * @param document PDF document, which contains this node
     */
    public PDFNumberNameContainer(@Nullable final COSDictionary cosBase, @NotNull final PDFDocument document) {
        // The base class receives an empty dictionary instead of null.
        super(cosBase == null ? new COSDictionary() : cosBase, document);
    }

    @Override
    public void updateToCOSBase() {
        final COSArray cosNums = COSUtils.getArray(getCOSObject().getCOSArray(COSName.NUMS));
        getCOSObject().setItem(COSName.NUMS, cosNums);

        final COSArray cosOut = new COSArray();

        // For [1 (a) 2 3 (b)], key 1 pairs with (a). Next, 2 is followed by 3, so 3 replaces it as
        // key and pairs with (b), which gives cosOut [1 (a) 3 (b)]. After each pair, i rests on
        // the value, so the loop's ++i moves to the next key.
        for (int i = 0; i < cosNums.size(); ++i) {
            final COSArray array = new COSArray();

            COSBase entry = cosNums.get(i);
            // Entries that are not integers and do not follow a key are skipped and never copied
            // to cosOut.
            if (entry instanceof COSInteger) {
                COSBase entry2 = null;

                //Iterate over the following entries, until a non-number value has been spotted
                boolean interruptIteration = false;

                do {
                    ++i;

                    //Should never happen!
                    if (i >= cosNums.size()) {
                        // Integers at the end with no value after them end the whole scan and are
                        // not kept.
                        interruptIteration = true;
                        break;
                    }

                    entry2 = cosNums.get(i);

                    if (entry2 instanceof COSInteger) {
                        //If several numbers follow each other,
                        //always link to the last one
                        //Example: /Nums [0 234 235 564 878 546]
                        entry = entry2;
                    }
                } while (entry2 instanceof COSInteger);

                if (interruptIteration) {
                    break;
                }

                array.add(entry);
                array.add(entry2);

                // Only accepted pairs are copied, so the rewritten Nums drops skipped and
                // superseded entries.
                cosOut.add(entry);
                cosOut.add(entry2);

                final PDFNumberName numberNode = new PDFNumberName(array, getDocument());

                if (numberNode.getNumber() != null) {
                    add(numberNode);
                }
            }
        }

        //Store filtered entries and remove unneeded entries
        getCOSObject().setItem(COSName.NUMS, cosOut);
        getCOSObject().setItem(COSName.KIDS, (COSBase) null);
        getCOSObject().setItem(COSName.NAMES, (COSBase) null);
    }

    @Override
    public boolean removeNodeContent(@NotNull final COSBase nodeContent) {
        // Children are collected first and removed in a second pass, so the container is not
        // changed while it is being iterated.
        final List<PDFNumberName> updatedChildren = new ArrayList<>();

        //Get children PDF objects which references given COS object
        for (PDFNameNode<?, ?> child : this) {
            if (child instanceof PDFNumberName
                    && child.removeNodeContent(nodeContent)) {
                updatedChildren.add((PDFNumberName) child);
            }
        }

        //Check updated children objects, remove from class, if node is empty
        for (PDFNumberName updatedChild : updatedChildren) {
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
        COSArray cosKids = this.getCOSObject().getCOSArray(COSName.NUMS);
        if (cosKids == null) {
            cosKids = new COSArray();
            this.getCOSObject().setItem(COSName.NUMS, cosKids);
        }

        // Every element of the child's array is appended as it is, with no flattening of nested
        // arrays.
        final COSBase object = COSUtils.getCOSBase(child.getCOSObject());
        if (object instanceof COSArray) {
            for (final COSBase base : (COSArray) object) {
                cosKids.add(base);
            }
        }

        this.updateLimits();
    }

    @Override
    public void updateCOSBaseForRemovedChild(@NotNull final PDFNameNode<?, ?> child) {
        final COSArray cosKids = this.getCOSObject().getCOSArray(COSName.NUMS);
        if (cosKids == null || !(child instanceof PDFNumberName)) {
            return;
        }

        final PDFNumberName removedChild = (PDFNumberName) child;
        if (removedChild.getNumber() == null) {
            return;
        }

        final int key = removedChild.getNumber();

        boolean removeNextEntry = false;

        // Iterates a copy from toList so cosKids can shrink during the loop. Each integer equal to
        // the key and the one element after it are removed, so for [1 (a) 3 (b)] and key 3 the
        // result is [1 (a)].
        for (final COSBase kid : cosKids.toList()) {
            if (kid instanceof COSInteger && ((COSInteger) kid).intValue() == key) {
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
