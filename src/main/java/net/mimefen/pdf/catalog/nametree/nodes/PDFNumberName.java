/*
 * Wraps one number-tree entry, a two-element COS array of an integer key and a value, and exposes
 * the key as an Integer. updateToCOSBase reads the pair and caches the key. An array value is
 * split into content objects, and any other value becomes the single content object. compareTo
 * sorts entries numerically by key, and setNumber writes a new key into both the cache and the
 * array.
 */
package net.mimefen.pdf.catalog.nametree.nodes;

import java.util.ArrayList;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.AbstractContentNameNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSInteger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Number name node
 */
public class PDFNumberName extends AbstractContentNameNode<COSInteger, COSBase> {

    /**
     * Cached key, which stays null until a pair with an integer first element is read or setNumber
     * is called.
     */
    @Nullable
    private COSInteger number;

    /**
     * Constructor
     *
     * @param cosBase  COS-Object,
     *                 which represents the node content
     * @param document PDF document, which contains this node
     */
    public PDFNumberName(@NotNull final COSArray cosBase, @NotNull final PDFDocument document) {
        super(cosBase, document);
    }

    @Override
    public void updateToCOSBase() {
        setBlockCOSUpdates(true);

        final COSArray baseArray = getCOSObject();

        // For anything but a key/value pair, number stays null and updates remain blocked, because
        // the unblock step below is not reached.
        if (baseArray.size() != 2) {
            return;
        }

        final COSInteger baseId = COSUtils.getAsCOSBaseType(baseArray.get(0));
        final COSBase potentialObject = baseArray.get(1);
        final COSBase baseObject = COSUtils.getCOSBase(potentialObject);

        if (baseId == null) {
            return;
        }

        setBlockCOSUpdates(false);

        number = baseId;

        // The type test uses the object returned by COSUtils.getCOSBase, but a non-array value is
        // stored as the unconverted second element.
        if (baseObject instanceof COSArray) {
            setContentObjects(new ArrayList<>(COSUtils.getArray(baseObject).toList()));
        } else {
            setContentObject(potentialObject);
        }
    }

    @Override
    public int compareTo(@NotNull final PDFNameNode<?, ?> node) {
        if (!(node instanceof PDFNumberName)) {
            return 0;
        }

        final Integer number = this.getNumber();

        // Null keys sort first. With keys 3 and 10, Integer.compare gives a negative result, so 3
        // comes before 10.
        if (number == null) {
            return -1;
        } else {
            final Integer comparedNumber = ((PDFNumberName) node).getNumber();

            if (comparedNumber == null) {
                return 1;
            }

            return Integer.compare(number, comparedNumber);
        }
    }

    /**
     * Set the item number
     *
     * @param number New number value
     */
    public void setNumber(final int number) {
        this.number = COSInteger.get(number);

        // An empty array gets the key appended and becomes a one-element array; otherwise slot 0
        // is replaced.
        if (getCOSObject().size() >= 1) {
            this.getCOSObject().set(0, this.number);
        } else {
            this.getCOSObject().add(this.number);
        }
    }

    /**
     * Get the item number
     *
     * @return Number of item, can be null
     */
    @Nullable
    public Integer getNumber() {
        return this.number == null ? null : this.number.intValue();
    }
}
