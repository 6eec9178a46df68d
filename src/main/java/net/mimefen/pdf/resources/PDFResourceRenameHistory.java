package net.mimefen.pdf.resources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Retains a reference over PDFResourceRenameEvents if
 * used by PDFResources#putIncrementingName(String, COSObjectable)
 * or PDFResources#putIncrementingName(COSName, COSObjectable).
 * <p>
 * It can be used to look up old names for possible renames during possibly necessary corrections of content or
 * annotation streams.
 *
 * @see PDFResources#putIncrementingName(String, COSObjectable)
 * @see PDFResources#putIncrementingName(COSName, COSObjectable)
 */
public class PDFResourceRenameHistory implements Iterable<PDFResourceRenameEvent> {

    /**
     * A map with references to the rename events.
     */
    Map<COSName, PDFResourceRenameEvent> renameMap = new HashMap<>();

    /**
     * Make a new entry.
     *
     * @param oldName the key previously used
     * @param newName the key newly assigned to the reference to the reference
     * @param value   the object newly added
     */
    public void put(@Nullable COSName oldName, @Nullable COSName newName, @Nullable COSObjectable value) {
        // Incomplete data is dropped silently and no event is recorded.
        if (oldName == null || newName == null || value == null) {
            return;
        }

        put(new PDFResourceRenameEvent(oldName, newName, value));
    }

    /**
     * Put an already made entry in the history.
     *
     * @param entry an PDFResourceRenameEvent to put.
     */
    public void put(@Nullable PDFResourceRenameEvent entry) {
        if (entry == null) {
            return;
        }
        // Keyed by the old name, so a later event for the same old name replaces the earlier one.
        renameMap.put(entry.getOldName(), entry);
    }

    /**
     * Look up an entry in the history.
     *
     * @param oldName the key to find the entry.
     * @return the PDFResourceRenameEvent or null if not found.
     */
    @Nullable
    public PDFResourceRenameEvent findRenameEvent(COSBase oldName) {
        // Only names can be looked up; any other token, including null, yields null.
        if (oldName instanceof COSName) {
            return findRenameEvent((COSName) oldName);
        }
        return null;
    }

    /**
     * Look up an entry in the history.
     *
     * @param oldName the key to find the entry.
     * @return the PDFResourceRenameEvent or null if not found.
     */
    @Nullable
    public PDFResourceRenameEvent findRenameEvent(COSName oldName) {
        return renameMap.get(oldName);
    }

    /**
     * Look up of a name was renamed by passing the old name.
     *
     * @param token the COSBase object that is by default used for referencing to it.
     * @return true if a correspondent rename entry is found, false otherwise.
     */
    public boolean isRenamed(@Nullable COSBase token) {
        // Non-name tokens, such as operands of other types in a content stream, are never treated
        // as renamed.
        return token instanceof COSName && isRenamed((COSName) token);
    }

    /**
     * Look up of a name was renamed by passing the old name.
     *
     * @param name the name that is by default used for referencing to it.
     * @return true if a correspondent rename entry is found, false otherwise.
     */
    public boolean isRenamed(@Nullable COSName name) {
        // Only checks that an entry exists, so an event whose old and new names are equal still
        // counts as renamed here.
        return name != null && renameMap.containsKey(name);
    }

    /**
     * Clear all renaming entries, if not needed.
     */
    public void clear() {
        renameMap.clear();
    }

    /**
     * Provides an iterator over all renaming events.
     *
     * @return an `Iterator<PDFResourceRenameEvent>`
     */
    @NotNull
    @Override
    public Iterator<PDFResourceRenameEvent> iterator() {
        // HashMap order, so events are not returned in the order they were added.
        return renameMap.values().iterator();
    }
}
