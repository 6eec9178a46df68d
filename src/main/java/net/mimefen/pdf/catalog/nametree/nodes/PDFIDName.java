/*
 * Wraps one ID name-tree entry, a two-element COS array of a string key and an array of values,
 * and exposes the key as a Java string. updateToCOSBase reads the pair, caches the key and hands
 * the value array's elements to the base class as content objects. setId writes a new key into
 * both the cache and the array, and compareTo orders entries by that key.
 */
package net.mimefen.pdf.catalog.nametree.nodes;

import java.util.ArrayList;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.AbstractContentNameNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSString;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ID node
 */
public class PDFIDName extends AbstractContentNameNode<COSString, COSDictionary> {

    /**
     * Cached key, which stays null until a pair with a string first element is read or setId is
     * called.
     */
    @Nullable
    private COSString id;

    /**
     * Constructor
     *
     * @param cosBase  COS-Object,
     *                 which represents the node content
     * @param document PDF document, which contains this node
     */
    public PDFIDName(@NotNull final COSArray cosBase, @NotNull final PDFDocument document) {
        super(cosBase, document);
    }

    @Override
    public void updateToCOSBase() {
        setBlockCOSUpdates(true);

        final COSArray baseArray = getCOSObject();

        // For anything but a key/value pair, id and content stay unset and updates remain blocked,
        // because the unblock step below is not reached.
        if (baseArray.size() != 2) {
            return;
        }

        final COSString baseId = COSUtils.getAsCOSBaseType(baseArray.get(0));
        final COSArray baseObjects = COSUtils.getArray(baseArray.get(1));

        if (baseId == null) {
            return;
        }

        setBlockCOSUpdates(false);

        id = baseId;

        setContentObjects(new ArrayList<>(baseObjects.toList()));
    }

    @Override
    public int compareTo(@NotNull final PDFNameNode<?, ?> node) {
        // Nodes of other kinds compare as equal to ID entries.
        if (!(node instanceof PDFIDName)) {
            return 0;
        }

        final String id = this.getId();

        // Null keys sort first: a null id against "a" gives -1, and "a" against a null id gives 1.
        if (id == null) {
            return -1;
        } else {
            final String comparedId = ((PDFIDName)node).getId();

            if (comparedId == null) {
                return 1;
            }

            return id.compareTo(comparedId);
        }
    }

    /**
     * Set the ID value
     *
     * @param id New ID value
     */
    public void setId(@NotNull final String id) {
        this.id = new COSString(id);
        getCOSObject().set(0, this.id);
    }

    /**
     * Get the ID value
     *
     * @return Current ID value, can be null
     */
    @Nullable
    public String getId() {
        return this.id == null ? null : id.getString();
    }
}
