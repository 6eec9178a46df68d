package net.mimefen.pdf.catalog.structure;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIntermediateNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFNumberName;
import net.mimefen.pdf.catalog.nametree.nodes.PDFNumberNameContainer;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.catalog.structure.lookup.StructureTreeLookupTable;
import net.mimefen.pdf.catalog.structure.nodes.MarkedContentIdentifierNode;
import net.mimefen.pdf.catalog.structure.nodes.PDFStructureTreeNode;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.pdf.tree.cos.COSTree;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model representing an existing or non-existing structure tree
 *
 */
@SuppressWarnings("WeakerAccess")
public class PDFStructureTree extends COSTree<COSDictionary, PDFStructureTreeNode, PDFStructureNode<?>> {

    private PDFParentTree parentTree;
    private PDFIDTree idTree;

    public PDFStructureTree(@NotNull COSDictionary structureTreeRoot, @NotNull PDFDocument document) {
        super(structureTreeRoot, document, new PDFStructureTreeNode(structureTreeRoot, document));
        // Registering this wrapper's dictionary in the catalog means that even a newly created
        // structure tree is written out with the document.
        document.getDocumentCatalog().getCOSObject().setItem(COSName.STRUCT_TREE_ROOT, (COSBase) getCOSObject());
        getCOSObject().setItem(COSName.TYPE, COSName.STRUCT_TREE_ROOT);
    }

    /**
     * Returns the structure tree's ID tree
     *
     * @return identification tree object...
     */
    public @NotNull PDFIDTree getIDTree() {
        if (idTree != null) {
            return idTree;
        }
        // The ID tree is created lazily and cached, so the catalog entry and the cached wrapper
        // always refer to the same object.
        COSDictionary idDictionary = getCOSObject().getCOSDictionary(COSName.ID_TREE);
        if (idDictionary == null) {
            // A missing ID tree gets a fresh dictionary with an empty Names array, so name lookups
            // start out on a valid, empty leaf.
            idDictionary = new COSDictionary();
            idDictionary.setItem(COSName.NAMES, new COSArray());
        }
        idTree = new PDFIDTree(idDictionary, getDocument());
        // The wrapper is stored back into the root, which both creates the entry when it was
        // absent and keeps it after a rewrite.
        getCOSObject().setItem(COSName.ID_TREE, idTree);
        return idTree;
    }

    /**
     * Returns the structure tree's parent tree
     *
     * @return parent tree object...
     */
    public @NotNull PDFParentTree getParentTree() {
        if (parentTree != null) {
            return parentTree;
        }
        COSDictionary parentDictionary = getCOSObject().getCOSDictionary(COSName.PARENT_TREE);
        if (parentDictionary == null) {
            // A missing parent tree gets an empty Nums array, so number-tree operations start out
            // on an empty leaf.
            parentDictionary = new COSDictionary();
            parentDictionary.setItem(COSName.NUMS, new COSArray());
        }
        parentTree = new PDFParentTree(parentDictionary, getDocument());
        getCOSObject().setItem(COSName.PARENT_TREE, parentTree);
        return parentTree;
    }

    /**
     * Returns the document level entry in the current structure tree
     *
     * @return document entry
     */
    @NotNull PDFStructureTreeNode getDocumentLevelEntry() {
        // This starts from the tree root. If the root has children but none of them is a Document
        // element, the root itself is returned and nothing is created.
        PDFStructureTreeNode parent = getTreeRoot();
        if (!parent.isEmpty()) {
            for (PDFStructureNode<?> entry : parent.getChildren()) {
                if (entry instanceof PDFStructureTreeNode) {
                    PDFStructureTreeNode possibleDocumentNode = (PDFStructureTreeNode) entry;
                    // Only the first direct child with subtype Document is used, and deeper levels
                    // are not searched.
                    if (COSName.DOCUMENT.equals(possibleDocumentNode.getSubtype())) {
                        parent = possibleDocumentNode;
                        break;
                    }
                }
            }
        } else {
            // A Document element is created and attached only when the root has no children at
            // all.
            final PDFStructureTreeNode root = parent;
            parent = new PDFStructureTreeNode(getDocument());
            parent.setParent(root);
            parent.setSubtype(COSName.DOCUMENT);
            parent.setType(ExtendedCOSName.STRUCT_ELEMENT);
            parent.setTitle("Document");
            parent.setAltText("Document contents");
            root.add(parent);
        }
        return parent;
    }

    /**
     * Returns the next parent tree key stored in the structure tree root, 0 if none is set
     *
     * @return parent tree key value
     */
    public int getNextStructureParentNumber() {
        // The default of 0 is returned when the root has no ParentTreeNextKey entry.
        return getCOSObject().getInt(COSName.PARENT_TREE_NEXT_KEY, 0);
    }

    /**
     * Sets a document catalog's mark information dictionary state
     *
     * @param state linear/tagged state boolean
     */
    public void setMarkInfo(boolean state) {
        getMarkInfo().setMarked(state);
    }

    /**
     * Returns the document catalogs mark information dictionary
     *
     * @return mark information dictionary object
     */
    public PDMarkInfo getMarkInfo() {
        PDMarkInfo markInfo = getDocument().getDocumentCatalog().getMarkInfo();
        if (markInfo == null) {
            markInfo = new PDMarkInfo();
            getDocument().getDocumentCatalog().setMarkInfo(markInfo);
        }
        return markInfo;
    }

    /**
     * Returns a structure tree entry by it's wrapped dictionary object
     *
     * @param dictionary dictionary to retrieve entry for
     * @return tree entry for the dictionary, if there was a matching entry / null otherwise
     */
    public @Nullable PDFStructureNode<?> findEntry(@NotNull COSDictionary dictionary) {
        return getTreeRoot().findEntry(dictionary);
    }

    /**
     * Provides a structure tree lookup table for a single purpose run
     *
     * @return lookup table for current structure tree threaded object
     */
    public @NotNull StructureTreeLookupTable provideLookupTable() {
        return new StructureTreeLookupTable(this);
    }

    /**
     * Verifies if all BMC/BDC marked content sequences have been completely tagged within this structure tree
     * Implementation note: This method will verify the open marked content sequences by iterating to them
     *
     * @param page pdf document page to verify
     * @return true, if all BMC/BDC sequences have been tagged correctly, false otherwise
     * @throws ResultException iterating content stream may break in various ways
     */
    public boolean isTagStructureComplete(PDFPage page) throws ResultException {
        // The MCID lookup is built once per call, so this check sees the tree as it is at this
        // moment.
        final List<COSOperator> markedContentSequences = page.getMarkedContentSequences();
        final Map<Integer, PDFStructureNode<?>> pageEntries = provideLookupTable().getMCIDs(page.getPage());
        for (COSOperator markedContentSequence : markedContentSequences) {
            final int mcid;
            // Sequences without properties or with a negative MCID are ignored. The method returns
            // false at the first non-negative MCID that has no structure entry on this page.
            if (markedContentSequence.getProperties() != null &&
                    (mcid = markedContentSequence.getProperties().getInt(COSName.MCID, -1)) >= 0 &&
                    (markedContentSequence.getProperties() == null || pageEntries.get(mcid) == null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cleans up all (broken, empty, illegal) referencing entries in parent, ID or structure tree and attempts to order the structure tree
     *
     * @throws ResultException tree ordering may fail
     */
    public void cleanAndOrder() throws ResultException {
        // NOTE: cleanup must remove broken/useless references and empty parents to create on valid base for completion deduction
        //       -> this also affects sibling's ancestry and are relocated while deleting parent nodes
        updateEntry(getTreeRoot());
        // The lookup table is built only after the cleanup pass, so nodes removed there do not
        // show up in it.
        final StructureTreeLookupTable lookupTable = provideLookupTable();
        for (PDFPage page : getDocument().getPageTree()) {
            // MCID completion runs before the page parent step, because that step uses the nodes
            // this one adds.
            findAndCompleteMCIDEntries(page, lookupTable);
            findAndCompletePageParentNode(page, lookupTable);
        }
        // NOTE: sort the structure tree, then clean and sort parent tree and ID tree
        final PDFParentTree parentTree = getParentTree();
        // The structure tree is sorted first, and the parent tree is cleaned before its upper
        // limit is read. Otherwise a removed entry could raise the next key.
        getTreeRoot().sort();
        getParentTree().clean(lookupTable);
        final PDFNameNode<?, ?> maximum = ((PDFNameContainerNode) parentTree.getTreeRoot()).getUpperLimit();
        final COSBase base;
        // The next key is updated only when the upper limit is an array. It is the array's first
        // value plus one, for example 7 gives 8.
        if (maximum != null && (base = maximum.getCOSObject()) instanceof COSArray) {
            final int max = ((COSArray) base).getInt(0, 0);
            getCOSObject().setInt(COSName.PARENT_TREE_NEXT_KEY, max + 1);
        }
        ((PDFNameContainerNode) getParentTree().getTreeRoot()).sort();
        // ID tree cleaning uses the same lookup table, which reflects the nodes added above.
        getIDTree().clean(lookupTable);
        ((PDFNameContainerNode) getIDTree().getTreeRoot()).sort();
    }

    /**
     * Runs update mechanics at single structure tree node level
     *
     * @param entry entry to run updates on children for
     */
    private void updateEntry(PDFStructureTreeNode entry) {
        for (PDFStructureNode<?> kid : entry.getChildren()) {
            // A kid is removed when its page is not in the document's page index, or when it is a
            // structure element without children.
            if ((kid.getPage() != null && !getDocument().getPageTree().getPageIndex().contains(kid.getPage())) ||
                    ((kid instanceof PDFStructureTreeNode) && ((PDFStructureTreeNode) kid).isEmpty())) {
                removeEntry(kid);
            }
            // Recursion also descends into kids that were just removed.
            if (kid instanceof PDFStructureTreeNode) {
                updateEntry((PDFStructureTreeNode) kid);
            }
        }
    }

    /**
     * Removes a node from this tree including it's relocated parent tree entries and it's id
     *
     * @param removedNode node to remove right now
     */
    private void removeEntry(@NotNull PDFStructureNode<?> removedNode) {
        if (removedNode instanceof PDFStructureTreeNode) {
            // The ID and parent tree entries of every descendant are removed first, because those
            // nodes leave the tree together with this one.
            for (PDFStructureNode<?> removedEntry : ((PDFStructureTreeNode) removedNode).getDescendants()) {
                if (removedEntry.getCOSObject() instanceof COSDictionary) {
                    getIDTree().removeCOSEntry(removedEntry.getCOSObject());
                    getParentTree().removeCOSEntry(removedEntry.getCOSObject());
                }
            }
        }
        // Only dictionary-backed nodes can have ID or parent tree entries.
        if (removedNode.getCOSObject() instanceof COSDictionary) {
            getIDTree().removeCOSEntry(removedNode.getCOSObject());
            getParentTree().removeCOSEntry(removedNode.getCOSObject());
        }
        PDFStructureTreeNode parent = removedNode.getParent();
        if (parent != null) {
            parent.remove(removedNode);
            // Removal cascades upward, so no parent is left without children. This can reach all
            // the way to the root's children.
            if (parent.isEmpty()) {
                removeEntry(parent);
            }
        }
    }

    /**
     * Scans for content objects to complete marked MCIDs
     * NOTE: This will create core structure nodes
     *
     * @param page        page to search MCIDs for
     * @param lookupTable lookup table object for efficient reuse
     * @throws ResultException page iteration and map creation may fail
     */
    private void findAndCompleteMCIDEntries(@NotNull PDFPage page, @NotNull StructureTreeLookupTable lookupTable) throws ResultException {
        PDFStructureTreeNode pageParent = null;
        final Map<Integer, PDFStructureNode<?>> pageMCIDEntries = lookupTable.getMCIDs(page.getPage());
        final Map<Integer, PDFStructureTreeNode> newMCIDEntries = new HashMap<>();
        // Iterating over a copy-on-write copy allows removing entries while looping, and the
        // removal does not touch the page's own list.
        final List<COSOperator> markedContentSequences = new CopyOnWriteArrayList<>(page.getMarkedContentSequences());
        // The page parent is narrowed to the first common ancestor of all existing nodes on the
        // page, starting from the first node's parent.
        for (PDFStructureNode<?> pageEntry : lookupTable.getPageNodes(page.getPage())) {
            if (pageParent == null) {
                pageParent = pageEntry.getParent();
            } else {
                final PDFStructureNode<?> commonAncestor = pageEntry.findFirstCommonAncestor(pageParent);
                if (commonAncestor instanceof PDFStructureTreeNode) {
                    pageParent = (PDFStructureTreeNode) commonAncestor;
                }
            }
        }
        for (COSOperator markedContentSequence : markedContentSequences) {
            if (markedContentSequence.getProperties() != null) {
                final int mcid = markedContentSequence.getProperties().getInt(COSName.MCID, -1);
                if (mcid < 0) {
                    // NOTE: sequences without a valid MCID are skipped
                    markedContentSequences.remove(markedContentSequence);
                } else if (!pageMCIDEntries.containsKey(mcid)) {
                    // Each MCID that is not yet referenced gets its own P element wrapping an MCID
                    // kid. Because of the map, a repeated MCID yields a single entry.
                    final PDFStructureTreeNode mcidParent = new PDFStructureTreeNode(getDocument());
                    mcidParent.setSubtype(COSName.P);
                    mcidParent.setPage(page.getPage());
                    final MarkedContentIdentifierNode markedContentIdentifier = new MarkedContentIdentifierNode(mcid, getDocument());
                    mcidParent.add(markedContentIdentifier);
                    newMCIDEntries.put(mcid, mcidParent);
                }
            }
        }
        if (!newMCIDEntries.isEmpty()) {
            // If the page has no structure nodes yet, a new Page element is created under the
            // document level entry to hold the new P elements.
            if (pageParent == null) {
                pageParent = new PDFStructureTreeNode(getDocument());
                // The title and alt text use the page number that the page tree reports.
                final int pageNumber = getDocument().getPageTree().pageNumberOf(page);
                pageParent.setType(ExtendedCOSName.STRUCT_ELEMENT);
                pageParent.setSubtype(COSName.PAGE);
                pageParent.setTitle("Page " + pageNumber);
                pageParent.setAltText("Contents of page " + pageNumber);
                getDocumentLevelEntry().add(pageParent);
                for (PDFStructureTreeNode mcidEntry : newMCIDEntries.values()) {
                    pageParent.add(mcidEntry);
                }
            } else {
                for (PDFStructureTreeNode mcidEntry : newMCIDEntries.values()) {
                    pageParent.add(mcidEntry);
                }
            }
            // The lookup table is refreshed so that the page parent step sees the new core
            // structure.
            lookupTable.updateCoreStructure();
        }
    }

    /**
     * Builds missing page parent entries for top structure nodes on each specific page
     * After page parents have been created, their structure node's content objects get updated
     *
     * @param page        page to complete parents for
     * @param lookupTable lookup table to be used before making structure tree modifications
     * @throws ResultException structure node appending to content stream may break
     */
    private void findAndCompletePageParentNode(@NotNull PDFPage page, @NotNull StructureTreeLookupTable lookupTable) throws ResultException {
        final List<PDFStructureNode<?>> pageStructures = lookupTable.getPageNodes(page.getPage());
        // A page without structure nodes needs no parent tree entry.
        if (pageStructures.isEmpty()) {
            return;
        }
        // This keeps non-element nodes, and elements with at least one direct MCID kid. Elements
        // that only contain other elements are dropped.
        pageStructures.removeIf(pageStructure -> {
            if (pageStructure instanceof PDFStructureTreeNode) {
                for (PDFStructureNode<?> child : (PDFStructureTreeNode) pageStructure) {
                    if (child instanceof MarkedContentIdentifierNode) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        });
        PDFNumberName pageParentNode = null;
        // The parent tree entry with the fewest ancestors is chosen. On equal depth, the first one
        // found is kept.
        for (PDFStructureNode<?> structureNode : pageStructures) {
            PDFNameNode<?, ?> currentParentNode = lookupTable.findContentParentNode(structureNode.getCOSObject());
            if (currentParentNode instanceof PDFNumberName) {
                if (pageParentNode == null) {
                    pageParentNode = (PDFNumberName) currentParentNode;
                } else {
                    final int depth = pageParentNode.getAncestors().size();
                    final int currentDepth = currentParentNode.getAncestors().size();
                    if (currentDepth < depth) {
                        pageParentNode = (PDFNumberName) currentParentNode;
                    }
                }
            }
        }
        // If no entry exists, a new number entry is allocated under the next key, and the page's
        // StructParents value is set to that key.
        if (pageParentNode == null) {
            final int parentStructureKey = getParentTree().getNextParentNumber();
            pageParentNode = new PDFNumberName(new COSArray(), getDocument());
            pageParentNode.setNumber(parentStructureKey);
            page.setStructureParentNumberTreeKey(parentStructureKey);
            PDFNumberNameContainer parentContainer;
            final PDFNameContainerNode<?, ?, ?> rootContainer = (PDFNameContainerNode<?, ?, ?>) getParentTree().getTreeRoot();
            // A leaf root takes the entry directly. An intermediate root gets a new container for
            // it. Any other root type is reported as an internal error.
            if (rootContainer instanceof PDFNumberNameContainer) {
                parentContainer = (PDFNumberNameContainer) rootContainer;
            } else if (rootContainer instanceof PDFIntermediateNameNode) {
                parentContainer = new PDFNumberNameContainer(null, getDocument());
                ((PDFIntermediateNameNode) rootContainer).add(parentContainer);
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR));
            }
            parentContainer.add(pageParentNode);
            // The lookup is refreshed after each change to the parent tree, so later lookups see
            // the new entry.
            lookupTable.updateParentTree();
        }
        for (PDFStructureNode<?> node : pageStructures) {
            boolean foundParentEntry = false;
            // A node counts as already present if it matches a content object directly or appears
            // as a marked-content reference kid of one. Both checks compare identity after
            // references are resolved.
            for (COSBase object : pageParentNode.getContentObjects()) {
                final COSBase actualObject = COSUtils.getCOSBase(object);
                if (actualObject == COSUtils.getCOSBase(node.getCOSObject())) {
                    foundParentEntry = true;
                    break;
                }
                final COSArray kids;
                if (actualObject instanceof COSDictionary && (kids = ((COSDictionary) actualObject).getCOSArray(COSName.K)) != null) {
                    for (COSBase kidObject : kids) {
                        final COSBase actualKid = COSUtils.getCOSBase(kidObject);
                        if (actualKid instanceof COSDictionary &&
                                ExtendedCOSName.MARKED_CONTENT_REFERENCE == ((COSDictionary) actualKid).getCOSName(COSName.TYPE) &&
                                actualKid == COSUtils.getCOSBase(node.getCOSObject())) {
                            foundParentEntry = true;
                            break;
                        }
                    }
                }
            }
            if (!foundParentEntry) {
                // Only nodes that are not present yet are appended, so repeated runs do not add
                // duplicates.
                pageParentNode.addContentObject(node.getCOSObject());
                lookupTable.updateParentTree();
            }
        }
    }

    /**
     * Tags untagged content of given page and both calls cleanAndOrder
     *
     * @param lookupTable structure tree lookup table to be used
     * @param page        page to tag untagged content for
     * @throws ResultException creating marked content entries can break in multiple ways
     */
    public void tagUntaggedContent(@NotNull PDFPage page, @NotNull StructureTreeLookupTable lookupTable) throws ResultException {
        tagUntaggedContent(page, null, lookupTable);
    }

    /**
     * Tags untagged content of given page and both calls cleanAndOrder
     *
     * @param language    language of marked content sequence, may be null
     * @param lookupTable structure tree lookup table to be used
     * @param page        page to tag untagged content for
     * @throws ResultException creating marked content entries can break in multiple ways
     */
    public void tagUntaggedContent(@NotNull PDFPage page, @Nullable String language, @NotNull StructureTreeLookupTable lookupTable) throws ResultException {
        // The tree is cleaned before checking, so the checks and the MCID numbering work on the
        // completed structure.
        cleanAndOrder();
        if (page.isTagged()) {
            return;
        }
        // The check runs before the content stream is rewritten, so an inconsistent page is
        // rejected without being modified.
        if (!isTagStructureComplete(page)) {
            // NOTE: the tag structure has to be verified here before making any changes at content stream level
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_UNBALANCED_MARKED_CONTENT));
        }
        final Map<Integer, PDFStructureNode<?>> mcidEntries = lookupTable.getMCIDs(page.getPage());
        final int nextFreeMCID;
        // The wrapper's MCID is one above the highest MCID in use, for example {0, 3, 5} gives 6,
        // or 0 when the page has none.
        if (mcidEntries.isEmpty()) {
            nextFreeMCID = 0;
        } else {
            nextFreeMCID = Collections.max(mcidEntries.keySet()) + 1;
        }
        createMarkedContentStreamPageWrapper(page, nextFreeMCID, language);
        // Cleaning a second time creates the structure entries for the new wrapper sequence.
        cleanAndOrder();
    }

    /**
     * Rewrites the content stream of the page, so its whole content is wrapped in a P marked content sequence
     *
     * @param page     the page, which's content is to be wrapped in a P-structure
     * @param mcid     MCID of the wrapping marked content sequence
     * @param language (Optional) language attribute string
     * @throws ResultException this is thrown, if writing the page content stream failed
     */
    private void createMarkedContentStreamPageWrapper(@NotNull PDFPage page, int mcid, @Nullable String language) throws ResultException {
        try {
            // NOTE: Build/insert new content stream wrapper token sequence (bdc, emc)
            final COSDictionary propertiesDictionary = new COSDictionary();
            propertiesDictionary.setInt(COSName.MCID, mcid);
            // A null or empty language leaves out the Lang entry.
            if (language != null && !language.isEmpty()) {
                propertiesDictionary.setString(COSName.LANG, language);
            }
            final COSToken properties = new COSToken(propertiesDictionary);
            final COSToken type = new COSToken(COSName.P);
            final COSToken bdc = new COSToken(Operator.getOperator("BDC"));
            // The chain handle built from the inserted type and properties tokens becomes the
            // start of the written stream, ahead of BDC.
            final COSToken streamHandle = bdc.insert(properties, false).insert(type, false);
            final COSToken firstToken = page.getPageHandle();
            final COSToken lastToken = firstToken.findLast();
            // The original page tokens are linked between BDC and EMC, so the whole existing
            // content ends up inside one sequence.
            bdc.setNext(firstToken);
            final COSToken emc = new COSToken(Operator.getOperator("EMC"));
            lastToken.setNext(emc);
            final COSTokenStreamWriter writer = new COSTokenStreamWriter(streamHandle);
            // This writes the chain as the page's new content stream.
            writer.writeAsPageContentStream(getDocument().getDocument(), page.getPage());
            final COSOperator operator = new COSOperator(bdc, type, properties);
            operator.setProperties(propertiesDictionary);
            operator.setTerminalOperator(emc);
        } catch (IOException ex) {
            // I/O failures while writing are reported as a PDF write error.
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * Checks if a certain dictionary is referenced in structure tree
     *
     * @param dictionary dictionary to look for
     * @return true if a node of the structure tree is written as the supplied dictionary, false otherwise
     */
    public boolean contains(COSDictionary dictionary) {
        return contains(getTreeRoot(), dictionary);
    }

    /**
     * Checks if a certain dictionary is referenced in the given structure node
     *
     * @param node       node to check for and check children for if no match were found
     * @param dictionary dictionary to check for
     * @return true, if struct dict object represents the searched dictionary, false otherwise
     */
    private boolean contains(PDFStructureNode<?> node, COSDictionary dictionary) {
        // This compares identity after resolving references, not equality of dictionary contents.
        if (COSUtils.getCOSBase(node.getCOSObject()) == dictionary) {
            return true;
        }
        if (node instanceof PDFStructureTreeNode) {
            PDFStructureTreeNode structureTreeNode = (PDFStructureTreeNode) node;
            for (PDFStructureNode<?> kid : structureTreeNode.getChildren()) {
                if (contains(kid, dictionary)) {
                    return true;
                }
            }
        }
        return false;
    }
}
