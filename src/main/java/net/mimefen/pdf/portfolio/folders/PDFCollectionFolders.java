package net.mimefen.pdf.portfolio.folders;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSNumber;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list of collection folders
 *
 * @see PDFCollection
 */
public class PDFCollectionFolders extends PDFCollectionFolder {

    /**
     * Maximum possible count of folders
     */
    private static final int MAXIMUM_FOLDER_COUNT = Integer.MAX_VALUE - 1;

    // ***
    // * Constructors
    // ***

    /**
     * Create or wrap an existing {@link PDFCollectionFolder} dictionary
     *
     * @param dictionary object to wrap or <code>null</code>
     *
     * @see PDFCollectionFolder#PDFCollectionFolder()
     */
    public PDFCollectionFolders(@Nullable COSDictionary dictionary) {
        super(dictionary);

        // Defaults are only written for a new dictionary; a wrapped one keeps its Free array.
        if (dictionary == null) {
            // root-folder initial attributes
            setName("");
            setID(0);
            setNextFolderID(1);
        }
    }

    // ***
    // * Root-Folder management
    // ***

    /**
     * Get an array describing the list of free folder IDs.
     *
     * @return Pairs of <code>start</code>-<code>end</code> integers describing free indices.
     */
    public @NotNull
    Integer[] getFree() {
        final COSArray free = getCOSObject().getCOSArray(ExtendedCOSName.FREE);
        if (free == null) {
            // without a free list, assume a single free range after the highest used ID
            return new Integer[] { findHighestID() + 1, MAXIMUM_FOLDER_COUNT };
        }

        final List<Integer> lims = new ArrayList<>();
        for (final COSBase cosBase: free) {
            // Non-number entries are skipped, so the result can hold an odd count and no longer be
            // start-end pairs.
            if (cosBase instanceof COSNumber) {
                lims.add(((COSNumber) cosBase).intValue());
            }
        }
        return lims.toArray(new Integer[0]);
    }

    /**
     * Set name of the current folder
     * <p>
     * Unused for the {@link PDFCollectionFolders} root-folder!
     *
     * @param name new name of the current folder
     * @see PDFCollectionFolder#setName(String)
     */
    @Override
    public void setName(@NotNull String name) {
        // The root name is always empty whatever argument is passed, which keeps paths built by
        // getFoldersByPath relative.
        super.setName("");
    }

    /**
     * Set internal ID of the folder
     * <p>
     * Unused for the {@link PDFCollectionFolders} root-folder!
     *
     * @param id internal ID of the folder (or <code>0</code>)
     * @see PDFCollectionFolder#setID(int)
     */
    @Override
    public void setID(int id) {
        // The root ID is always forced to 0.
        super.setID(0);
    }

    /**
     * Get the index of the next free folder
     *
     * @return index of the next free folder
     */
    public int getNextFolderID() {
        // If the Free array holds no numbers, the ID after the highest used one is next.
        final Integer[] free = getFree();
        return free.length > 0 ? free[0] : findHighestID() + 1;
    }

    /** Set the next free entry e.g. after providing newly free'd entries to {@link #getFree()}.
     *
     * @param free The new start index of the next used range
     */
    public void setNextFolderID(int free) {
        // Replaces the whole free list with a single range, dropping any earlier gaps.
        final COSArray array = new COSArray();
        array.add(COSInteger.get(free));
        array.add(COSInteger.get(MAXIMUM_FOLDER_COUNT));
        getCOSObject().setItem(ExtendedCOSName.FREE, array);
    }
}
