package net.mimefen.server.worker.toolbox.merge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.mimefen.pdf.outline.PDFOutlinePath;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureNode;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the outline built while merging: a path of outline titles such as "folder/file.pdf"
 * (the outline name of a merged document, or its ZIP entry name), the outline item of its last
 * title and the item's child paths. Two paths are equal if their titles are.
 */
public class OutlinePath {

    @NotNull
    private final PDFOutlinePath path;
    @Nullable
    private final PDStructureTreeRoot structureTreeRoot;
    private final List<OutlinePath> children = new ArrayList<>();
    @Nullable
    private PDOutlineItem item;
    @Nullable
    private PDDestination targetPage;
    private boolean documentLevel = false;

    /**
     * @param outlineName       the path, titles separated by "/" (null or empty: no path)
     * @param structureTreeRoot the structure tree root of the document the path belongs to
     */
    public OutlinePath(@Nullable String outlineName, @Nullable PDStructureTreeRoot structureTreeRoot) {
        // A null or empty name gives a path without titles, so isPathFilled is false.
        this(new PDFOutlinePath(outlineName), structureTreeRoot);
    }

    private OutlinePath(@NotNull PDFOutlinePath path, @Nullable PDStructureTreeRoot structureTreeRoot) {
        this.path = path;
        this.structureTreeRoot = structureTreeRoot;
    }

    /**
     * @return true if the path has at least one title
     */
    public boolean isPathFilled() {
        return path.getLastPathSegment() != null;
    }

    /**
     * @return the outline item titled with the last title of the path; created on first call, the
     * same item afterwards
     */
    public PDOutlineItem getItem() {
        if (item == null) {
            item = new PDOutlineItem();
            // The title is the last path title. For an unfilled path that is null.
            item.setTitle(path.getLastPathSegment());
        }
        return item;
    }

    /**
     * @return the path without its last title (not filled for a top level path)
     */
    @NotNull
    public OutlinePath getParentPath() {
        PDFOutlinePath parent = path.getParentPath();
        // The parent of a top-level path is an empty path, never null, so walking up ends at an
        // unfilled path. It keeps the same structure tree root.
        return new OutlinePath(parent == null ? new PDFOutlinePath() : parent, structureTreeRoot);
    }

    public void addChild(@NotNull OutlinePath child) {
        children.add(child);
    }

    @NotNull
    public List<OutlinePath> getChildren() {
        // The live list: changes by callers change this node's children.
        return children;
    }

    @Nullable
    public PDStructureNode getStructureTreeRoot() {
        return structureTreeRoot;
    }

    /**
     * @return the destination of the item (the first page of the merged document), or null
     */
    @Nullable
    public PDDestination getTargetPage() {
        return targetPage;
    }

    /**
     * @param page the page the item shall lead to, or null for none
     */
    public void setTargetPage(@Nullable PDPage page) {
        if (page == null) {
            targetPage = null;
        } else {
            // A page fit destination shows the whole page.
            PDPageFitDestination destination = new PDPageFitDestination();
            destination.setPage(page);
            targetPage = destination;
        }
    }

    /**
     * @return true if the path stands for a merged document (not only for a folder above one)
     */
    public boolean isDocumentLevel() {
        return documentLevel;
    }

    public void setDocumentLevel(boolean documentLevel) {
        this.documentLevel = documentLevel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OutlinePath)) {
            return false;
        }
        // Only the titles count; the item, children, target page, document level and structure
        // tree root are ignored. So paths of different documents with equal titles are equal and
        // share one entry in hash collections.
        return path.getPath().equals(((OutlinePath) other).path.getPath());
    }

    @Override
    public int hashCode() {
        // Hashes the same titles as equals.
        return Objects.hash(path.getPath());
    }
}
