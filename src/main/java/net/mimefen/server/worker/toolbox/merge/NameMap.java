package net.mimefen.server.worker.toolbox.merge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.structure.PDFIDTree;
import net.mimefen.server.worker.toolbox.merge.operation.RenameOperation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class {@code NameMap} provides a map-like data structure
 * for {@code MergeNameNode}s, a class representing a name node of a document.
 * The {@link #add(NameMap) add} function allows the user to merge maps,
 * renaming colliding names.
 * <p>
 * The key of this "pseudo-map" is a {@link MergeNameNode}'s actual name
 * The Value of the pseudo map is the {@link MergeNameNode} itself
 * <p>
 * The entries are stored in a list.
 */
public class NameMap implements Iterable<MergeNameNode> {

    @NotNull
    private final List<MergeNameNode> names;

    @NotNull
    private final NameNodeRole nameNodeRole;

    @NotNull
    private RenameOperation renameOperation = (nameMap, intendedName) -> {
        String freeName = intendedName;
        String baseName = intendedName;
        // A trailing "(n)" is removed before numbering so counters are not stacked.
        Pattern pattern = Pattern.compile("(.*)\\((\\d*)\\)$");
        Matcher matcher = pattern.matcher(baseName);
        if (matcher.matches()) {
            baseName = matcher.group(1);
        }
        int count = 1;
        while (nameMap.contains(freeName)) {
            freeName = baseName + "(" + count + ")";
            count++;
        }
        return freeName;
    };

    /**
     * Basic constructor, using an existing name tree to build a merging map containing all nodes from the tree.
     * Names without an id are skipped.
     *
     * @param sourceDocument the document the name tree originates from
     * @param nameTree       the name tree to read names from
     * @param nameNodeRole   the role of those nodes
     */
    public NameMap(
            @NotNull PDFDocument sourceDocument,
            @NotNull PDFIDTree nameTree,
            @NotNull NameNodeRole nameNodeRole
    ) {
        this.names = new ArrayList<>();
        this.nameNodeRole = nameNodeRole;
        for (PDFIDName name : nameTree.getNames()) {
            // Names without an id have no key and cannot collide, so they are left out of the map.
            if (name.getId() == null) {
                continue;
            }
            names.add(new MergeNameNode(
                    sourceDocument,
                    name.getId(),
                    name,
                    nameNodeRole
            ));
        }
    }

    /**
     * Set the rename operation to be used when renaming
     * a name in order to prevent duplicates in the resulting name map.
     *
     * @param renameOperation the operation to be used for renaming
     * @return the changed name map
     */
    @NotNull
    public NameMap setRenameOperation(@NotNull RenameOperation renameOperation) {
        this.renameOperation = renameOperation;
        return this;
    }

    /**
     * Get the role of all name nodes contained within this name map.
     *
     * @return the role of the nodes
     */
    @NotNull
    public NameNodeRole getNameNodeRole() {
        return nameNodeRole;
    }

    /**
     * Check if the name given is present in this map
     *
     * @param name the name to check for
     * @return <code>true</code>, if the given name is found, <code>false</code> otherwise
     */
    public boolean contains(@NotNull String name) {
        return find(name) != null;
    }

    /**
     * Find and return a MergeNameNode reference by name
     *
     * @param name the name to search for
     * @return the reference found or {@code null} if not existent
     */
    @Nullable
    public MergeNameNode find(@NotNull String name) {
        for (MergeNameNode nameNode : names) {
            // Lookup is a linear scan by current name, so a search after a rename finds the new
            // name.
            if (name.equals(nameNode.getActualName())) {
                return nameNode;
            }
        }
        return null;
    }

    /**
     * Add all name nodes from a name map to this one.
     * Name collisions are automatically detected and avoided.
     * This method is implemented in a rather naive way.
     *
     * @param nameMap the name map that is to be added
     * @return this object
     */
    @NotNull
    public NameMap add(@NotNull NameMap nameMap) {
        // Each incoming name is checked against all names added so far, including earlier renamed
        // ones, so the result has no duplicates; cost grows with the square of the count.
        for (MergeNameNode name : nameMap) {
            if (this.contains(name.getActualName())) {
                // Try to rename and re-insert the name if it already is present in this tree
                name.setActualName(this.renameOperation.determineFreeName(
                        this,
                        name.getActualName()
                ));
            }
            this.names.add(name);
        }
        return this;
    }

    /**
     * Returns an iterator over the NameNodes in this map
     *
     * @return an iterator over this map
     */
    @NotNull
    @Override
    public Iterator<MergeNameNode> iterator() {
        return names.iterator();
    }

}
