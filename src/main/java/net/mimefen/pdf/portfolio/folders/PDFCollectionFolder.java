package net.mimefen.pdf.portfolio.folders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A collection folder
 *
 * @see PDFCollection
 */
public class PDFCollectionFolder implements COSObjectable {

    /**
     * Internal path separator used for {@link #getFoldersByPath()} and {@link #getPath()}
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * Internal list of all folder children
     */
    @Nullable
    public List<PDFCollectionFolder> children = null;

    /**
     * Internal parent folder (or <code>null</code> if and only if the folder is a root-folder)
     */
    public PDFCollectionFolder parent = null;

    /**
     * Backing dictionary object
     */
    private final COSDictionary dictionary;

    // ***
    // * Constructors
    // ***

    /**
     * Create a new root-folder
     *
     * Only a single root-folder is allowed per {@link PDFCollection}.
     *
     * @see #PDFCollectionFolder(COSDictionary)
     */
    public PDFCollectionFolder() {
        this(null);
    }

    /**
     * Create or wrap an existing {@link PDFCollectionFolder} dictionary
     *
     * @param dictionary object to wrap or <code>null</code>
     *
     * @see #PDFCollectionFolder()
     */
    PDFCollectionFolder(@Nullable COSDictionary dictionary) {
        // A supplied dictionary is wrapped, not copied, so every setter writes through to it; its
        // Type is always overwritten with the folder type.
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;
        this.dictionary.setItem(COSName.TYPE, ExtendedCOSName.FOLDER);
    }

    // ***
    // * PDFBox interoperability
    // ***

    /**
     * {@inheritDoc}
     *
     * @return internal backing object
     */
    @Override
    public COSDictionary getCOSObject() {
        return dictionary;
    }

    // ***
    // * Internal linked list management
    // ***

    /**
     * Set folder list sibling used internally (or <code>null</code>)
     *
     * @param next next folder in the folder list
     */
    private void setNext(@Nullable PDFCollectionFolder next) {
        dictionary.setItem(ExtendedCOSName.NEXT, next);
    }

    /**
     * Get folder list sibling used internally (or <code>null</code>)
     *
     * @return next folder in the folder list or <code>null</code>
     */
    @Nullable
    private PDFCollectionFolder getNext() {
        // Each call returns a fresh wrapper around the same dictionary, so wrappers are not
        // identical even when they back the same folder; compare by getCOSObject().
        final COSDictionary dictionary = COSUtils.getDictionary(this.dictionary.getItem(ExtendedCOSName.NEXT));
        if (dictionary != null) {
            return new PDFCollectionFolder(dictionary);
        }
        return null;
    }

    /**
     * Get raw child folder object
     *
     * @return first child folder in the folder list or <code>null</code>
     */
    private @Nullable
    PDFCollectionFolder getChild() {
        final COSDictionary dictionary = COSUtils.getDictionary(this.dictionary.getItem(ExtendedCOSName.CHILD));
        if (dictionary != null) {
            return new PDFCollectionFolder(dictionary);
        }
        return null;
    }

    /**
     * Set raw child folder object
     *
     * @param child first child folder in the folder list or <code>null</code>
     *
     * @see #add(PDFCollectionFolder)
     */
    public void setChild(@Nullable PDFCollectionFolder child) {
        dictionary.setItem(ExtendedCOSName.CHILD, child);
    }

    /**
     * Get child folder with specific name
     *
     * @param name of the child folder
     *
     * @return folder or <code>null</code>
     */
    public @Nullable
    PDFCollectionFolder getChild(@NotNull String name) {
        for (final PDFCollectionFolder folder : getChildren()) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Add a child {@link PDFCollectionFolder}
     *
     * Only allowed if {@link #getChild(String)} returns <code>null</code> (for the given name)
     *
     * @param child The {@link PDFCollectionFolder} to append
     *
     * @see #getChild(String)
     * @see #remove(PDFCollectionFolder)
     */
    public void add(@NotNull PDFCollectionFolder child) {
        final List<PDFCollectionFolder> children = getChildren();
        // The first child is linked from this folder's Child entry; later ones are chained through
        // the previous sibling's Next entry, so list order and PDF order stay the same.
        if (children.isEmpty()) {
            setChild(child);
        } else {
            final PDFCollectionFolder previousChild = children.get(children.size() - 1);
            previousChild.setNext(child);
        }

        // The cached list is built before appending, so the child is not found twice when
        // getChildren() first reads the dictionary.
        children.add(child);
        child.setParent(this);
    }

    /**
     * Remove a {@link PDFCollectionFolder} from the linked list
     *
     * @param child The {@link PDFCollectionFolder} to remove
     *
     * @see #getChild(String)
     * @see #add(PDFCollectionFolder)
     *
     * @return all of the removed children
     */
    public @NotNull
    List<PDFCollectionFolder> remove(@NotNull PDFCollectionFolder child) {
        final List<PDFCollectionFolder> children = getChildren();
        final List<PDFCollectionFolder> removedFolders = new ArrayList<>();
        removedFolders.add(child);

        // reorder
        final int position = children.indexOf(child);
        if (position < 0) {
            return removedFolders;
        }

        // Unlinking joins the neighbours: a middle child makes previous point at next, the last
        // child clears previous's Next, and the first child moves Child on to next.
        final PDFCollectionFolder previous = position == 0 ? null : children.get(position - 1);
        final PDFCollectionFolder next = position + 1 >= children.size() ? null : children.get(position + 1);

        if (previous != null && next != null) {
            previous.setNext(next);
        } else if (previous != null) {
            previous.setNext(null);
        } else if (next != null) {
            setChild(next);
        } else {
            setChild(null);
        }
        children.remove(position);

        // deep remove
        for (final PDFCollectionFolder ancestor : new ArrayList<>(child.getChildren())) {
            removedFolders.addAll(child.remove(ancestor));
        }
        return removedFolders;
    }

    /**
     * Get a list of direct children
     *
     * The resulting list is cache internally and must only be modified through
     * {@link #add(PDFCollectionFolder)} and {@link #remove(PDFCollectionFolder)}.
     *
     * @return all direct children
     */
    public @NotNull
    List<PDFCollectionFolder> getChildren() {
        if (children != null) {
            return children;
        }
        children = new ArrayList<>();

        // a folder dictionary may appear only once along the ancestry and sibling chain
        final Set<COSDictionary> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // Ancestors are marked first, so a child that points back at this folder or a parent ends
        // the walk instead of recursing in findHighestID or getFolders.
        for (PDFCollectionFolder ancestor = this; ancestor != null; ancestor = ancestor.parent) {
            if (!visited.add(ancestor.getCOSObject())) {
                break;
            }
        }

        PDFCollectionFolder nextChild = getChild();
        // The walk stops at the first repeated dictionary, so a chain A, B, A yields only A and B.
        while (nextChild != null && visited.add(nextChild.getCOSObject())) {
            // Sets both the field and the Parent entry, so loading children also writes to the
            // dictionary.
            nextChild.setParent(this);
            children.add(nextChild);
            nextChild = nextChild.getNext();
        }

        return children;
    }

    // ***
    // * Basic PDF folder attributes
    // ***

    /**
     * Set parent folder (or <code>null</code> to make it a root-folder)
     *
     * @param parent new parent folder
     */
    public void setParent(@NotNull PDFCollectionFolder parent) {
        this.parent = parent;
        dictionary.setItem(ExtendedCOSName.PARENT, parent);
    }

    /**
     * Get parent folder (or <code>null</code> for root-folders)
     *
     * @return parent folder or <code>null</code>
     */
    public @Nullable
    PDFCollectionFolder getParent() {
        if (parent == null) {
            // The parent is resolved lazily from the Parent entry and then cached in the field.
            final COSDictionary parentDictionary = COSUtils.getDictionary(dictionary.getItem(ExtendedCOSName.PARENT));
            if (parentDictionary != null) {
                setParent(new PDFCollectionFolder(parentDictionary));
            }
        }

        return parent;
    }

    /**
     * Get name of the current folder
     *
     * @return name of the current folder
     */
    public String getName() {
        return dictionary.getString(ExtendedCOSName.NAME);
    }

    /**
     * Set name of the current folder
     *
     * @param name new name of the current folder
     */
    public void setName(@NotNull String name) {
        dictionary.setString(ExtendedCOSName.NAME, name);
    }

    /**
     * Get internal ID of the folder
     *
     * @return internal ID of the folder (or <code>0</code>)
     */
    public int getID() {
        return dictionary.getInt(ExtendedCOSName.ID);
    }

    /**
     * Set internal ID of the folder
     *
     * @param id internal ID of the folder (or <code>0</code>)
     */
    public void setID(int id) {
        dictionary.setInt(ExtendedCOSName.ID, id);
    }

    /**
     * Find the folder with the highest internal ID
     *
     * @return the highest internal ID
     */
    public int findHighestID() {
        int maxID = getID();
        for (final PDFCollectionFolder child : getChildren()) {
            // Recursion depth follows folder depth; returns 0 when no ID is set anywhere, since
            // getInt falls back to 0... for a missing entry per this class's own documentation.
            maxID = Math.max(child.findHighestID(), maxID);
        }
        return maxID;
    }

    /**
     * Get creation date (if any)
     *
     * @return creation date or <code>null</code>
     */
    public @Nullable
    Calendar getCreationDate() {
        return dictionary.getDate(COSName.CREATION_DATE);
    }

    /**
     * Set creation date (if any)
     *
     * @param modifiedDate new creation date or <code>null</code>
     */
    public void setCreationDate(@Nullable Calendar modifiedDate) {
        dictionary.setDate(COSName.CREATION_DATE, modifiedDate);
    }

    /**
     * Get modification date (if any)
     *
     * @return modification date or <code>null</code>
     */
    public @Nullable
    Calendar getModificationDate() {
        return dictionary.getDate(ExtendedCOSName.MOD_DATE);
    }

    /**
     * Set modification date (if any)
     *
     * @param modifiedDate new modification date or <code>null</code>
     */
    public void setModifiedDate(@Nullable Calendar modifiedDate) {
        dictionary.setDate(ExtendedCOSName.MOD_DATE, modifiedDate);
    }

    /**
     * Get folders referenced by ID
     *
     * @return folders referenced by ID
     *
     * @see #getFolders()
     * @see #getFoldersByPath()
     */
    public @NotNull
    Map<Integer, PDFCollectionFolder> getFoldersByID() {
        final Map<Integer, PDFCollectionFolder> folders = new HashMap<>();
        // Keys are IDs, so folders sharing an ID, including unset ones read as 0, overwrite each
        // other and later folders win.
        folders.put(getID(), this);

        for (final PDFCollectionFolder child : getChildren()) {
            folders.put(child.getID(), child);
            folders.putAll(child.getFoldersByID());
        }

        return folders;
    }

    /**
     * Get folders referenced by path (using {@link #PATH_SEPARATOR} as internal separator)
     *
     * @return folders referenced by path
     *
     * @see #getFoldersByID()
     * @see #getFolders()
     */
    public @NotNull
    Map<String, PDFCollectionFolder> getFoldersByPath() {
        return getFoldersByPath("");
    }

    /**
     * Get a list of descending folders for compiling the result of {@link #getFoldersByPath()}
     *
     * @param currentPath the current internal path (or <code>empty</code> to start)
     *
     * @return [<code>path</code> -> <code>folder</code>]
     *
     * @see #getFoldersByPath()
     */
    private @NotNull
    Map<String, PDFCollectionFolder> getFoldersByPath(@NotNull String currentPath) {
        // The root has an empty name and empty starting path, so its children get paths without a
        // leading separator, such as "a" and "a/b".
        final String newLocation = !currentPath.isEmpty() ? currentPath + PATH_SEPARATOR + getName() : getName();

        final Map<String, PDFCollectionFolder> folders = new HashMap<>();
        // Sibling folders with the same name map to one path and only the last one kept.
        folders.put(newLocation, this);
        for (final PDFCollectionFolder child : getChildren()) {
            folders.putAll(child.getFoldersByPath(newLocation != null ? newLocation : ""));
        }
        return folders;
    }

    /**
     * Get a list of all folders
     *
     * @return all folders
     */
    public @NotNull
    List<PDFCollectionFolder> getFolders() {
        final List<PDFCollectionFolder> folders = new ArrayList<>();
        folders.add(this);
        for (final PDFCollectionFolder child : getChildren()) {
            folders.addAll(child.getFolders());
        }
        return folders;
    }

    /**
     * Get path to the specific folder (using {@link #PATH_SEPARATOR} as internal separator)
     *
     * @return path to the specific folder
     */
    public @NotNull
    String getPath() {
        if (isRoot()) {
            // isRoot tests only for a Parent entry, so any folder without one gives an empty path.
            return ""; // the root is not a proper folder, so it can be safely represented by an empty path
        }

        String path = getName();

        // Recursion ends at the first folder without a Parent entry.
        String parentPath = getParent() != null ? getParent().getPath() : "";
        if (!parentPath.isEmpty()) {
            path = parentPath + PATH_SEPARATOR + path;
        }

        return path;
    }

    /**
     * Query whether the current folder is the root-folder
     *
     * @return <code>true</code> if the current folder is the root-folder
     *          <code>false</code> otherwise
     */
    public boolean isRoot() {
        return !dictionary.containsKey(ExtendedCOSName.PARENT);
    }

}
