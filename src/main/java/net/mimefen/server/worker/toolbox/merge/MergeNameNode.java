package net.mimefen.server.worker.toolbox.merge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDAnnotationAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.action.PDPageAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.jetbrains.annotations.NotNull;

/**
 * This class represents a name node that will be moved into
 * the resulting PDF.
 */
public class MergeNameNode {

    // Source document the name was derived from
    @NotNull
    private final PDFDocument sourceDocument;

    // Name before moving
    @NotNull
    private final String originalName;

    @NotNull
    // Node of the name
    private final PDFIDName nameNode;

    @NotNull
    // Role of the name node
    private final NameNodeRole nameNodeRole;


    /**
     * Basic constructor of a name node
     *
     * @param sourceDocument the document the name originates from
     * @param originalName   the name before moving the node
     * @param nameNode       the node
     * @param nameNodeRole   the role describing the node type
     */
    public MergeNameNode(
            @NotNull PDFDocument sourceDocument,
            @NotNull String originalName,
            @NotNull PDFIDName nameNode,
            @NotNull NameNodeRole nameNodeRole
    ) {
        this.sourceDocument = sourceDocument;
        this.originalName = originalName;
        this.nameNode = nameNode;
        this.nameNodeRole = nameNodeRole;
    }

    /**
     * Get the document this node originates from
     *
     * @return the source document
     */
    @NotNull
    public PDFDocument getSourceDocument() {
        return sourceDocument;
    }

    /**
     * Get the name this node belonged to in the original document
     *
     * @return the original name
     */
    @NotNull
    public String getOriginalName() {
        return originalName;
    }

    /**
     * Set the actual name of the node, if different from the original name
     *
     * @param actualName the name to set
     * @return the changed node
     */
    @NotNull
    public MergeNameNode setActualName(@NotNull String actualName) {
        // Renaming the node changes its key in the name tree; references in pages and outlines
        // must then be rewritten, or they would still point at the old name.
        nameNode.setId(actualName);
        // Only destinations and embedded files are referenced from page actions, annotations and
        // outlines here; other roles only get the key changed.
        switch (this.getNameNodeRole()) {
            case DESTINATION:
            case EMBEDDED_FILE:
                // References are searched in the source document, so this must run while the node
                // still belongs to it, before its pages are copied into the result.
                adaptPageContents();
                adaptOutline();
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Get the name this node belongs to in the resulting document
     *
     * @return the resulting name
     */
    @NotNull
    public String getActualName() {
        // A node without an id reads as the empty string, so callers comparing names never see
        // null.
        return nameNode.getId() == null ? "" : nameNode.getId();
    }

    /**
     * Get the name node contained in this object
     *
     * @return the name node
     */
    @NotNull
    public PDFIDName getNameNode() {
        return nameNode;
    }

    /**
     * Get the specified role of the name node.
     *
     * @return the role of the name node
     */
    @NotNull
    public NameNodeRole getNameNodeRole() {
        return nameNodeRole;
    }

    /**
     * Check, whether the node object has a certain role
     *
     * @param role the role to check for
     * @return <code>true</code>, if the node has given role, <code>false</code> otherwise
     */
    public boolean hasRole(@NotNull NameNodeRole role) {
        return role.equals(getNameNodeRole());
    }

    /**
     * Query all outlines in the document given, and adapt references, if necessary
     */
    private void adaptOutline() {
        // The outline of the source document is scanned, not the merged one; items whose named
        // destination equals the old name are pointed at the new name.
        for (PDOutlineItem item : sourceDocument.getOutlineTree()) {
            try {
                if (item.getDestination() instanceof PDNamedDestination) {
                    PDNamedDestination namedDestination = (PDNamedDestination) item.getDestination();
                    if (getOriginalName().equals(namedDestination.getNamedDestination())) {
                        namedDestination.setNamedDestination(this.getActualName());
                        item.setDestination(namedDestination);
                    }
                }
            } catch (IOException ex) {
                // No need for an action here
            }
            // The outline item action is checked as well as its destination, since either can name
            // the destination.
            adaptActions(Collections.singletonList(item.getAction()));
        }
    }

    /**
     * Query all pages in the document given, and adapt references, if necessary
     */
    private void adaptPageContents() {
        for (PDFPage page : sourceDocument.getPageTree()) {
            List<PDAction> actions = new ArrayList<>();
            // Page additional actions are read only if the page dictionary has an AA entry, so an
            // empty one is never added to the page.
            if (page.getCOSObject().containsKey(COSName.AA)) {
                PDPageAdditionalActions pageAdditionalActions =
                        page.getPage().getActions();
                // Close and open actions are both added when either key exists; the missing one
                // comes back null and is skipped in adaptActions.
                if (pageAdditionalActions.getCOSObject().containsKey(COSName.C)
                        || pageAdditionalActions.getCOSObject().containsKey(COSName.O)) {
                    actions.add(pageAdditionalActions.getC());
                    actions.add(pageAdditionalActions.getO());
                }
            }
            for (PDAnnotation annotation : page.getAnnotations()) {

                // Update attachment names
                if (hasRole(NameNodeRole.EMBEDDED_FILE) && annotation instanceof PDAnnotationFileAttachment) {
                    PDAnnotationFileAttachment attachment = (PDAnnotationFileAttachment) annotation;
                    if (this.getOriginalName().equals(attachment.getAttachmentName())) {
                        attachment.setAttachmentName(this.getActualName());
                    }
                }

                if (annotation instanceof PDAnnotationWidget) {
                    PDAnnotationWidget widget = (PDAnnotationWidget) annotation;
                    // The widget's main action and every additional trigger action are gathered;
                    // null entries are allowed in the list.
                    actions.add(widget.getAction());
                    if (widget.getActions() != null) {
                        PDAnnotationAdditionalActions annotAdditionalActions =
                                widget.getActions();
                        actions.add(annotAdditionalActions.getE());
                        actions.add(annotAdditionalActions.getBl());
                        actions.add(annotAdditionalActions.getX());
                        actions.add(annotAdditionalActions.getD());
                        actions.add(annotAdditionalActions.getFo());
                        actions.add(annotAdditionalActions.getPC());
                        actions.add(annotAdditionalActions.getPI());
                        actions.add(annotAdditionalActions.getPO());
                        actions.add(annotAdditionalActions.getPV());
                        actions.add(annotAdditionalActions.getU());
                    }
                }
                if (annotation instanceof PDAnnotationLink) {
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    try {
                        if (link.getDestination() instanceof PDNamedDestination) {
                            PDNamedDestination namedDestination = (PDNamedDestination) link.getDestination();
                            if (this.getOriginalName().equals(namedDestination.getNamedDestination())) {
                                namedDestination.setNamedDestination(getActualName());
                                link.setDestination(namedDestination);
                            }
                        }
                    } catch (IOException ex) {
                        // No need for an action here
                    }
                    actions.add(link.getAction());
                }
            }
            // Page actions and the actions of all annotations on the page are checked together.
            adaptActions(actions);
        }
    }

    /**
     * Update every non-null action of the list that refers to the old name.
     * Next actions are followed for every action.
     */
    private void adaptActions(@NotNull List<PDAction> actions) {
        // Null entries are skipped; every non-null action is examined.
        for (PDAction action : actions) {
            if (action == null) {
                continue;
            }
            try {
                if (action instanceof PDActionGoTo) {
                    PDActionGoTo gotoAction = (PDActionGoTo) action;
                    if (gotoAction.getDestination() instanceof PDNamedDestination) {
                        PDNamedDestination namedDestination = (PDNamedDestination) gotoAction.getDestination();
                        if (this.getOriginalName().equals(namedDestination.getNamedDestination())) {
                            namedDestination.setNamedDestination(getActualName());
                            gotoAction.setDestination(namedDestination);
                        }
                    }
                }
            } catch (IOException ex) {
                // No need for an action here
            }
            // The chained next actions are searched as well.
            if (action.getNext() != null) {
                adaptActions(action.getNext());
            }
        }
    }

}
