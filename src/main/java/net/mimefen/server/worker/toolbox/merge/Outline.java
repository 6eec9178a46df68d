package net.mimefen.server.worker.toolbox.merge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.jetbrains.annotations.Nullable;

/**
 * This class describes a document's outline, including the outline itself
 * as well as the corresponding structure tree.
 * This class provides functions for merging outline-structure pairs, including outlines with and without
 * correspondent dominating structures.
 */
public class Outline {

    // Outline root elements that do not have a superior element in structure tree
    private final List<PDOutlineItem> rootItems;

    // Sub paths of outlines, i.e. sub trees of both, outline and structure tree
    private final List<OutlinePath> subRootPaths;

    // Parent paths that already have been prepared as sub structures
    private final List<OutlinePath> substructurePaths;

    // Sub tree elements in outline with structure tree elements that are not sub trees themselves
    private final List<OutlinePath> subRootElements;

    public Outline(
            PDFDocument sourceDocument,
            String srcOutlineName,
            @Nullable PDPage targetPage
    ) throws IOException {
        rootItems = new ArrayList<>();
        subRootPaths = new ArrayList<>();
        substructurePaths = new ArrayList<>();
        subRootElements = new ArrayList<>();
        // The source outline is appended at once; items go under the structure path of
        // srcOutlineName if it resolves, otherwise to the root.
        append(sourceDocument.getDocument().getDocumentCatalog().getDocumentOutline(), srcOutlineName, sourceDocument, targetPage);
    }

    /**
     * Merge the construct pair currently in question to a more detailed path list,
     *
     * @return the item of the path if the path is filled, else {@code null}
     */
    @Nullable
    private PDOutlineItem refreshPathMap(
            String outlineName,
            @Nullable PDPage targetPage,
            PDStructureTreeRoot structureTreeRoot
    ) {
        OutlinePath outlinePath = new OutlinePath(outlineName, structureTreeRoot);
        PDOutlineItem outlineElement = null;
        outlinePath.setTargetPage(targetPage);
        // Only a resolved path is kept as a sub root; otherwise null sends the children to the top
        // level.
        if (outlinePath.isPathFilled()) {
            outlineElement = outlinePath.getItem();
            subRootPaths.add(outlinePath);
        }
        return outlineElement;
    }

    /**
     * Append an outline to the current one. Symbolized structure and paths are also appended
     *
     * @param outline       the outline to append
     * @param docToAppend   the document owning the outline and structure
     * @param outlineName   name of the outline to be appended
     * @param targetPage    the target to point to
     */
    public void append(
            PDDocumentOutline outline,
            String outlineName,
            PDFDocument docToAppend,
            @Nullable PDPage targetPage
    ) throws IOException {
        PDStructureTreeRoot root = docToAppend.getDocument().getDocumentCatalog().getStructureTreeRoot();
        PDOutlineItem outlineElement = refreshPathMap(outlineName, targetPage, root);
        List<PDOutlineItem> children = new ArrayList<>();
        // A document without an outline adds no children, but its path is still registered above.
        if (outline != null) {
            outline.children();
            // Children are copied first, so unlinking them below does not break the iteration.
            for (PDOutlineItem child : outline.children()) {
                children.add(child);
            }
        }
        for (PDOutlineItem child : children) {
            COSDictionary itemDictionary = child.getCOSObject();
            // Sibling links from the source outline are removed before the item is relinked, so no
            // stale chain from the old document is kept.
            itemDictionary.removeItem(COSName.PREV);
            itemDictionary.removeItem(COSName.NEXT);
            if (outlineElement != null) {
                outlineElement.addLast(child);
            } else {
                rootItems.add(child);
            }
        }
    }

    /**
     * Get the outline root parenting to the structures and sub elements appended
     *
     * @return the outline root object
     */
    public PDDocumentOutline getOutlineRoot() {
        PDDocumentOutline outlineRoot = new PDDocumentOutline();
        // Items with no structure parent come first, followed by the rebuilt structure subtrees.
        for (PDOutlineItem item : rootItems) {
            outlineRoot.addLast(item);
        }
        for (OutlinePath path : subRootPaths) {
            // Preparation fills subRootElements, so it must finish before that list is read below.
            prepareSubRootStructures(path, true);
        }
        for (OutlinePath path : subRootElements) {
            outlineRoot.addLast(realizeSubRootStructure(path));
        }
        return outlineRoot;
    }

    /**
     * Prepare all known sub-tree nodes to be appended to the outline tree
     * Must be called by {@code getOutlineRoot}
     *
     * @param path the path to the node to be prepared
     */
    private void prepareSubRootStructures(OutlinePath path, boolean documentLevel) {
        if (path == null) {
            return;
        }
        path.setDocumentLevel(documentLevel);
        if (!path.isPathFilled()) {
            // An unresolved path is a top level element only when it came straight from the
            // document list, not while climbing parents.
            if (documentLevel) {
                subRootElements.add(path);
            }
            return;
        }
        OutlinePath parentPath = path.getParentPath();
        // A parent already prepared just takes the new child, so each shared parent appears once
        // in the outline.
        for (OutlinePath substructure : substructurePaths) {
            if (substructure.equals(parentPath)) {
                substructure.addChild(path);
                return;
            }
        }
        // Climbing stops at the first unresolved parent; the current path is then a top level
        // element.
        if (!parentPath.isPathFilled()) {
            subRootElements.add(path);
            return;
        }
        substructurePaths.add(parentPath);
        parentPath.addChild(path);
        // The parent is prepared in turn, climbing until a known or unresolved ancestor is found.
        prepareSubRootStructures(parentPath, false);
    }

    /**
     * Build the outline item of the given path including the items of all child paths
     *
     * @param path the path to the sub root structure
     * @return the outline item of the path
     */
    private PDOutlineItem realizeSubRootStructure(OutlinePath path) {
        PDOutlineItem item = path.getItem();
        COSDictionary itemDictionary = item.getCOSObject();
        // Sibling links are cleared because addLast relinks the item under its new parent.
        itemDictionary.removeItem(COSName.PREV);
        itemDictionary.removeItem(COSName.NEXT);
        if (path.isDocumentLevel()) {
            // Document level items get a new Document structure element and, if set, a destination
            // to the target page.
            item.setStructureElement(new PDStructureElement(
                    "Document",
                    path.getStructureTreeRoot()
            ));
            if (path.getTargetPage() != null) {
                item.setDestination(path.getTargetPage());
            }
        }
        for (OutlinePath child : path.getChildren()) {
            // Children are built first and attached in order, giving the full subtree.
            item.addLast(realizeSubRootStructure(child));
        }
        return item;
    }

}
