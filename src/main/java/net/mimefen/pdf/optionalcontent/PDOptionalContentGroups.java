/*
 * Holds optional content groups in an ordered Java list and, when a context dictionary is set,
 * rewrites that dictionary's OCGs entry after every add, remove or clear through update. The
 * written form depends on the count: no groups removes the entry, one group stores that group's
 * dictionary directly, and two or more store a fresh array of their dictionaries. Without a
 * context, changes affect only the list, and getCOSObject keeps returning whatever the constructor
 * stored.
 */
package net.mimefen.pdf.optionalcontent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.jetbrains.annotations.NotNull;

public class PDOptionalContentGroups implements COSObjectable, Iterable<PDOptionalContentGroup> {

    private final List<PDOptionalContentGroup> groups = new ArrayList<>();
    private COSDictionary context = null;
    private COSBase base = null;

    public PDOptionalContentGroups() {
    }

    public PDOptionalContentGroups(COSDictionary context) {
        this.context = context;
    }

    /**
     * Records the dictionary as base without writing to the context, so the context's OCGs entry
     * changes only on the first later mutation.
     */
    public PDOptionalContentGroups(COSDictionary context, COSDictionary dictionary) {
        this.base = dictionary;
        this.context = context;
        if (dictionary != null) {
            groups.add(new PDOptionalContentGroup(dictionary));
        }
    }

    public PDOptionalContentGroups(COSDictionary context, COSArray dictionaries) {
        this.base = dictionaries;
        this.context = context;
        if (dictionaries != null) {
            // Entries that are not COSDictionary instances are skipped, so the list can hold fewer
            // groups than the array has entries.
            for (COSBase base : dictionaries) {
                if (base instanceof COSDictionary) {
                    groups.add(new PDOptionalContentGroup((COSDictionary) base));
                }
            }
        }
    }

    public void add(int index, PDOptionalContentGroup group) {
        // The index must name an existing slot, so an index equal to size is ignored: on an empty
        // list this overload never inserts, and appending has to go through add(group).
        if (group == null || index < 0 || index >= groups.size()) {
            return;
        }
        groups.add(index, group);
        update();
    }

    public void add(PDOptionalContentGroup group) {
        if (group == null) {
            return;
        }
        groups.add(group);
        update();
    }

    public void remove(int index) {
        if (index < 0 || index >= groups.size()) {
            return;
        }
        groups.remove(index);
        update();
    }

    public void addAll(PDOptionalContentGroup[] groups) {
        if (groups != null) {
            for (PDOptionalContentGroup group : groups) {
                add(group);
            }
        }
    }

    public void clear() {
        groups.clear();
        update();
    }

    private void update() {
        if (context == null) {
            return;
        }
        if (groups.isEmpty()) {
            base = null;
            context.removeItem(COSName.OCGS);
            return;
        }
        if (groups.size() == 1) {
            base = groups.get(0).getCOSObject();
        } else {
            // A new array is built on every call rather than editing the previous one, so an array
            // returned earlier by getCOSObject no longer follows the list.
            COSArray array = new COSArray();
            for (PDOptionalContentGroup group : groups) {
                array.add(group.getCOSObject());
            }
            base = array;
        }
        context.setItem(COSName.OCGS, base);
    }

    /**
     * Get the underlying COS object: a single group dictionary or an array of group dictionaries.
     *
     * @return The underlying COS object.
     */
    @Override
    public COSBase getCOSObject() {
        return base;
    }

    public void copyToAnotherContext(COSDictionary context) {
        // Writes the current groups into the other dictionary by swapping the context for one
        // update call and then restoring it; base afterwards refers to the object just written
        // there.
        COSDictionary storedContext = this.context;
        this.context = context;
        update();
        this.context = storedContext;
    }

    @NotNull
    @Override
    public Iterator<PDOptionalContentGroup> iterator() {
        return groups.iterator();
    }

}
