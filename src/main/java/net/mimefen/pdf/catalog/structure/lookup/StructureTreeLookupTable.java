package net.mimefen.pdf.catalog.structure.lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.catalog.nametree.PDFContentNameNode;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.catalog.structure.PDFStructureTree;
import net.mimefen.pdf.catalog.structure.nodes.MarkedContentIdentifierNode;
import net.mimefen.pdf.catalog.structure.nodes.MarkedContentReferenceNode;
import net.mimefen.pdf.catalog.structure.nodes.PDFStructureTreeNode;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookup table to search structure tree entries
 */
public class StructureTreeLookupTable {

    /**
     * the structure tree
     */
    @NotNull
    private final PDFStructureTree structureTree;

    /**
     * Map with structure tree entries by page
     */
    @NotNull
    private final Map<COSBase, List<PDFStructureNode<?>>> pageNodes = new HashMap<>();

    /**
     * Map with structure tree entries by page and MCID
     */
    @NotNull
    private final Map<COSBase, Map<Integer, PDFStructureNode<?>>> pageMCIDNodes = new HashMap<>();

    /**
     * Map with basic content
     */
    @NotNull
    private final Map<COSBase, PDFStructureNode<?>> contentMap = new HashMap<>();

    /**
     * Map with parent content
     */
    @NotNull
    private final Map<COSBase, PDFContentNameNode<?, ?>> parentContentMap = new HashMap<>();

    /**
     * Creates a lookup table with the given tree
     *
     * @param structureTree the structure tree
     */
    public StructureTreeLookupTable(@NotNull PDFStructureTree structureTree) {
        this.structureTree = structureTree;
        // Both caches are filled here, so a new table is usable at once; later edits to the tree
        // only show up after another update call.
        update();
    }

    /**
     * Updates the lookup table
     *
     * @return own instance for method chaining
     */
    @NotNull
    public StructureTreeLookupTable update() {
        // The core structure is rebuilt before the parent tree, but neither step reads the other's
        // maps, so they can also be refreshed on their own.
        return updateCoreStructure().updateParentTree();
    }

    /**
     * Updates the lookup table for the core structure tree only
     *
     * @return own instance for method chaining
     */
    @NotNull
    public StructureTreeLookupTable updateCoreStructure() {
        pageNodes.clear();
        pageMCIDNodes.clear();
        contentMap.clear();
        // Entries are keyed by the resolved COS object (via COSUtils.getCOSBase), so lookups match
        // by object identity, not by the wrapper instance.
        updateStructureTreeNodes(structureTree.getTreeRoot());
        return this;
    }

    /**
     * Updates the lookup table for the parent tree only
     *
     * @return own instance to use with method chaining
     */
    @NotNull
    public StructureTreeLookupTable updateParentTree() {
        parentContentMap.clear();
        updateParentTreeNodes(structureTree.getParentTree().getTreeRoot());
        return this;
    }

    /**
     * Fills the structure tree cache
     *
     * @param node the structure tree node to add to the map
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    private void updateStructureTreeNodes(@NotNull PDFStructureNode<?> node) {
        // A node without a PG entry gets a null page; it is still put in the content map but never
        // indexed by page or MCID.
        COSBase rawPage = node.getPage() != null ? COSUtils.getCOSBase(node.getPage().getCOSObject()) : null;
        COSBase rawNode = COSUtils.getCOSBase(node.getCOSObject());

        // add concrete mapping
        if (!contentMap.containsKey(rawNode)) {
            contentMap.put(rawNode, node);
        }

        // we definitely have page information
        if (rawPage != null) {
            // add to the lookup table
            List<PDFStructureNode<?>> nodes = pageNodes.computeIfAbsent(
                    rawPage,
                    k -> new ArrayList<>()
            );
            nodes.add(node);
        }

        // collect content by page if possible
        // or children if page is null
        if (rawPage != null &&
                node instanceof MarkedContentReferenceNode) {
            // A marked content reference with a page is indexed by its own MCID, and its children
            // are not walked.
            Map<Integer, PDFStructureNode<?>> nodes = pageMCIDNodes.computeIfAbsent(
                    rawPage,
                    k -> new HashMap<>()
            );
            int mcid = ((MarkedContentReferenceNode) node).getMCID();
            // getMCID returns -1 when the entry is missing, so such references are skipped. A
            // later node with the same MCID on the same page replaces the earlier one.
            if (mcid >= 0) {
                nodes.put(mcid, node);
            }
        } else if (node instanceof PDFStructureTreeNode) {
            // A structure node with a page but no MCID, or any node without a page, takes this
            // branch, so the walk goes on into its children.
            for (PDFStructureNode<?> child : ((PDFStructureTreeNode) node).getChildren()) {
                // fill mcid entries only if possible
                if (child instanceof MarkedContentIdentifierNode) {
                    int mcid = ((MarkedContentIdentifierNode) child).getMCID();
                    // Integer kids are only indexed when the parent element has a page, since an
                    // MCID means nothing without its page; the integer child itself, not the
                    // parent, is stored.
                    if (rawPage != null && mcid >= 0) {
                        Map<Integer, PDFStructureNode<?>> nodes = pageMCIDNodes.computeIfAbsent(
                                rawPage,
                                k -> new HashMap<>()
                        );
                        nodes.put(mcid, child);
                    }
                } else {
                    // process children
                    updateStructureTreeNodes(child);
                }
            }
        }
    }

    /**
     * Fills the parent tree cache
     *
     * @param node the parent tree node to add to the map
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    private void updateParentTreeNodes(@NotNull PDFNameContainerNode<?, ?, ?> node) {
        // Container nodes are walked depth-first, so every leaf in the parent tree is visited
        // whatever the nesting depth.
        for (PDFNameNode<?, ?> childNode : node) {
            if (childNode instanceof PDFNameContainerNode) {
                updateParentTreeNodes((PDFNameContainerNode<?, ?, ?>) childNode);
            } else if (childNode instanceof PDFContentNameNode) {
                for (COSBase object : ((PDFContentNameNode<?, ?>) childNode).getContentObjects()) {
                    COSBase actualObject = COSUtils.getCOSBase(object);

                    // process marked content references
                    if (actualObject instanceof COSDictionary) {
                        COSDictionary dictionary = (COSDictionary) actualObject;
                        // Each K kid of a dictionary entry is mapped to the leaf, and a later leaf
                        // overwrites an earlier mapping for the same kid.
                        COSArray kids = dictionary.getCOSArray(COSName.K);
                        if (kids != null) {
                            for (COSBase kidObject : kids) {
                                COSBase actualKid = COSUtils.getCOSBase(kidObject);
                                parentContentMap.put(
                                        actualKid,
                                        (PDFContentNameNode<?, ?>) childNode
                                );
                            }
                        }
                    }

                    // make sure we have at least the object for this node
                    if (actualObject != null &&
                            !parentContentMap.containsKey(actualObject)) {
                        parentContentMap.put(
                                actualObject,
                                (PDFContentNameNode<?, ?>) childNode
                        );
                    }
                }
            }
        }
    }

    /**
     * Returns all entries with references to the given page
     *
     * @param page the page to search
     * @return the entries or an empty list if {@code page} is {@code null}
     */
    @NotNull
    public List<PDFStructureNode<?>> getPageNodes(@Nullable PDPage page) {
        if (page == null) {
            // A fresh empty list is returned for a null or unknown page, but a known page returns
            // the cached list itself, so changes made by callers land in the cache.
            return new ArrayList<>();
        }
        List<PDFStructureNode<?>> pageNodes = this.pageNodes.get(COSUtils.getCOSBase(page.getCOSObject()));
        return pageNodes == null ? new ArrayList<>() : pageNodes;
    }

    /**
     * Returns the MCIDs for the given page
     *
     * @param page the page to search
     * @return the MCIDs or an empty map if {@code page} is {@code null}
     */
    @NotNull
    public Map<Integer, PDFStructureNode<?>> getMCIDs(@Nullable PDPage page) {
        if (page == null) {
            return new HashMap<>();
        }
        Map<Integer, PDFStructureNode<?>> mcidNodes = pageMCIDNodes.get(COSUtils.getCOSBase(page.getCOSObject()));
        // As with getPageNodes, the cached map is returned as it is when present; only a miss
        // gives a new empty map.
        return mcidNodes == null ? new HashMap<>() : mcidNodes;
    }

    /**
     * Returns the node by MCID
     *
     * @param page the page to search
     * @param mcid the mcid to search
     * @return the found entry or {@code null}
     */
    @Nullable
    public PDFStructureNode<?> findMCIDEntry(@Nullable PDPage page, int mcid) {
        // Negative MCIDs are never stored, so they are rejected before any lookup.
        if (page == null || mcid < 0) {
            return null;
        }
        return getMCIDs(page).get(mcid);
    }

    /**
     * Finds the content node by object
     *
     * @param content the content object
     * @return the entry or {@code null}
     */
    @Nullable
    public PDFStructureNode<?> findContentEntry(@Nullable COSBase content) {
        // The argument is resolved the same way as the keys were, so a passed reference finds the
        // entry of its target.
        return contentMap.get(COSUtils.getCOSBase(content));
    }

    /**
     * Returns true if the map contains a basic node with the given content
     *
     * @param content the content to check
     * @return {@code true} if we have an entry with that content, false otherwise
     */
    public boolean contains(@Nullable COSBase content) {
        return contentMap.containsKey(COSUtils.getCOSBase(content));
    }

    /**
     * Finds the parent name node with the given content
     *
     * @param content the content
     * @return the name node containing {@code content} or {@code null}
     */
    @Nullable
    public PDFNameNode<?, ?> findContentParentNode(@Nullable COSBase content) {
        return parentContentMap.get(COSUtils.getCOSBase(content));
    }
}
