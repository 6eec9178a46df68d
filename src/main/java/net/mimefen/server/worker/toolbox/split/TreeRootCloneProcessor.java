package net.mimefen.server.worker.toolbox.split;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.catalog.structure.PDFStructureTree;
import net.mimefen.pdf.catalog.structure.nodes.MarkedContentReferenceNode;
import net.mimefen.pdf.catalog.structure.nodes.ObjectReferenceNode;
import net.mimefen.pdf.catalog.structure.nodes.PDFStructureTreeNode;
import net.mimefen.pdf.cos.cloning.container.COSClone;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone processor for logical structure trees
 */
public class TreeRootCloneProcessor implements COSCloneProcessor {
    /**
     * The pages of the new document
     */
    @NotNull
    private final List<COSBase> pages;
    /**
     * All objects to be used as source for cloning
     */
    @NotNull
    private final List<COSBase> useSource;
    /**
     * All objects to be skipped
     */
    @NotNull
    private final List<COSBase> skip;

    /**
     * Creates new instance of the clone processor
     * @param sourceStructureTree source structure tree
     * @param temporaryPDDocument temporary PDF document
     */
    public TreeRootCloneProcessor(@NotNull PDFStructureTree sourceStructureTree, @NotNull PDFDocument temporaryPDDocument) {
        // Initialize objects
        this.pages = new ArrayList<>();
        this.useSource = new ArrayList<>();
        this.skip = new ArrayList<>();
        // Determine objects to keep without actual cloning
        for(PDFPage page : temporaryPDDocument.getPageTree()) {
            this.useSource.add(page.getCOSObject());
            this.pages.add(page.getPage().getCOSObject());
        }
        // Determine cloning process needed
        this.prepareTag(sourceStructureTree.getTreeRoot());
    }

    /**
     * Analyzes tree nodes for details and dependencies
     * @param sourceParent source parent node
     * @return does loop contain any useful data?
     */
    private boolean prepareTag(@NotNull PDFStructureTreeNode sourceParent) {
        int processedChildren = 0;
        // Preserve or regenerate all children of parent
        for(PDFStructureNode<?> child : sourceParent.getChildren()) {
            PDPage childPage = child.getPage();
            // If child has a page but it is not found in new document
            if(childPage != null && !this.pages.contains(childPage.getCOSObject())) {
                // Skip new instance of node
                this.skip.add(child.getCOSObject());
                continue;
            }
            if(child instanceof ObjectReferenceNode) {
                // Referenced objects and marked content streams are reused as they are, keeping
                // them identical to what the pages already use.
                this.useSource.add(((ObjectReferenceNode)child).getObj());
                processedChildren++;
            } else if(child instanceof MarkedContentReferenceNode) {
                this.useSource.add(((MarkedContentReferenceNode)child).getStream());
                this.useSource.add(((MarkedContentReferenceNode)child).getStreamOwner());
                processedChildren++;
            } else if(child instanceof PDFStructureTreeNode) {
                // A child element counts only if its own subtree kept something.
                if(this.prepareTag((PDFStructureTreeNode)child)) {
                    processedChildren++;
                }
            } else {
                // Any other node type counts as content
                processedChildren++;
            }
        }
        // If no valid sub tree found
        if(processedChildren <= 0) {
            // Skip new instance of this parent
            this.skip.add(sourceParent.getCOSObject());
        }
        // Return, whether there was any content
        return processedChildren > 0;
    }

    @Override
    @Nullable
    public COSBase preProcess(@NotNull COSClone<?> clone) {
        if(this.useSource.contains(clone.source())) {
            return clone.source();
        }
        return null;
    }

    @Override
    public boolean isSkip(@NotNull COSClone<?> clone) {
        return this.skip.contains(clone.source());
    }

    @Override
    public void postProcess(@Nullable COSBase target, @NotNull COSClone<?> clone) {
    }
}
