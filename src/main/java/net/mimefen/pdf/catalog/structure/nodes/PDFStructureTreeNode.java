package net.mimefen.pdf.catalog.structure.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.tree.cos.AbstractCOSTreeNode;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base implementation of a structure tree node
 */
public class PDFStructureTreeNode extends AbstractCOSTreeNode<COSDictionary, PDFStructureTreeNode, PDFStructureNode<?>, PDFStructureNode<?>> implements PDFStructureNode<COSDictionary> {

    /**
     * Creates a new empty structure tree node
     *
     * @param document the owning document
     */
    public PDFStructureTreeNode(@NotNull PDFDocument document) {
        this(null, document);
    }

    /**
     * Creates a new dictionary-based structure tree node
     *
     * @param dictionary the dictionary. If the dictionary is {@code null}, a new empty dictionary is created
     * @param document   the owning document
     */
    public PDFStructureTreeNode(@Nullable COSDictionary dictionary, @NotNull PDFDocument document) {
        super(dictionary == null ? new COSDictionary() : dictionary, document);
    }

    @Override
    public void updateToCOSBase() {
        // An existing Type is kept; STRUCT_ELEMENT is only a default.
        if (getCOSObject().getItem(COSName.TYPE) == null) {
            getCOSObject().setItem(COSName.TYPE, ExtendedCOSName.STRUCT_ELEMENT);
        }
        COSArray kids = COSUtils.getArray(getCOSObject().getItem(COSName.K));
        // The resolved array is written back so that K holds the array directly.
        getCOSObject().setItem(COSName.K, kids);
        // Kids are read from a copy of the array; add() may append to K through
        // updateCOSBaseForAddedChild while this loop runs.
        for (COSBase base : kids.toList()) {
            COSBase actualBase = COSUtils.getCOSBase(base);
            // Integers are MCIDs, dictionaries are split by Type, and any other kind of kid (e.g.
            // a bare reference to a non-dictionary) is ignored.
            if (actualBase instanceof COSInteger) {
                add(new MarkedContentIdentifierNode((COSInteger) actualBase, getDocument()));
            } else if (actualBase instanceof COSDictionary) {
                COSDictionary dictionary = (COSDictionary) actualBase;
                COSName type = dictionary.getCOSName(COSName.TYPE);
                // Types are compared by identity, which holds because COSName instances are
                // interned.
                if (type == ExtendedCOSName.OBJECT_REFERENCE) {
                    add(new ObjectReferenceNode(dictionary, getDocument()));
                } else if (type == ExtendedCOSName.MARKED_CONTENT_REFERENCE) {
                    add(new MarkedContentReferenceNode(dictionary, getDocument()));
                } else {
                    add(new PDFStructureTreeNode(dictionary, getDocument()));
                }
            }
        }
    }

    /**
     * Returns the type of the structure tree element
     *
     * @return the type
     */
    @NotNull
    public COSName getType() {
        return getCOSObject().getCOSName(COSName.TYPE);
    }

    /**
     * Sets the type of the structure tree element
     *
     * @param type the type to set
     */
    public void setType(@Nullable COSName type) {
        if (type != null) {
            // A null type is ignored rather than clearing the entry, unlike setSubtype.
            getCOSObject().setName(COSName.TYPE, type.getName());
        }
    }

    /**
     * Returns the subtype of the structure tree element
     *
     * @return the subtype
     */
    @Nullable
    public COSName getSubtype() {
        return getCOSObject().getCOSName(COSName.S);
    }

    /**
     * Sets the subtype of the structure tree element
     *
     * @param subtype the subtype to set
     */
    public void setSubtype(@Nullable COSName subtype) {
        getCOSObject().setName(COSName.S, subtype == null ? null : subtype.getName());
    }

    /**
     * Returns the language of the element
     *
     * @return the language or null
     */
    @Nullable
    public String getLanguage() {
        return getCOSObject().getString(COSName.LANG);
    }

    /**
     * Sets the language of the element
     *
     * @param language the language to set
     */
    public void setLanguage(@Nullable String language) {
        getCOSObject().setString(COSName.LANG, language);
    }

    /**
     * Returns the title of the element
     *
     * @return the title or null
     */
    @Nullable
    public String getTitle() {
        return getCOSObject().getString(COSName.T);
    }

    /**
     * Sets the title of the element
     *
     * @param title the title to set
     */
    public void setTitle(@Nullable String title) {
        getCOSObject().setString(COSName.T, title);
    }

    /**
     * Returns the actual text of the element
     *
     * @return the actual text or null
     */
    @Nullable
    public String getActualText() {
        return getCOSObject().getString(COSName.ACTUAL_TEXT);
    }

    /**
     * Sets the actual text of the element
     *
     * @param text the text to set
     */
    public void setActualText(@Nullable String text) {
        getCOSObject().setString(COSName.ACTUAL_TEXT, text);
    }

    /**
     * Returns the alternate text of the element
     *
     * @return the alternate text or null
     */
    @Nullable
    public String getAltText() {
        return getCOSObject().getString(COSName.ALT);
    }

    /**
     * Sets the alternate text of the element
     *
     * @param text the text to set
     */
    public void setAltText(@Nullable String text) {
        getCOSObject().setString(COSName.ALT, text);
    }

    @Override
    public void setPage(@Nullable PDPage page) {
        getCOSObject().setItem(COSName.PG, page);
    }

    @Override
    @Nullable
    public PDPage getPage() {
        COSDictionary dictionary = COSUtils.getDictionary(getCOSObject().getItem(COSName.PG));
        if (dictionary != null) {
            return new PDPage(dictionary);
        }
        return null;
    }

    /**
     * Returns a list of all entries on the given page. This method does not check the children
     * of an entry, only the entries with {@code PG} values set. Instead the found entries are
     * the building blocks for content linked by MCIDs on the given {@code page}
     *
     * @param page the page to search
     * @return the list of found entries
     */
    @NotNull
    public List<PDFStructureNode<COSDictionary>> findPageEntries(@Nullable PDFPage page) {
        List<PDFStructureNode<COSDictionary>> pageEntries = new ArrayList<>();
        if (page == null) {
            return pageEntries;
        }

        PDPage currentPage = getPage();
        if (currentPage != null) {
            // check that the page points to the expected object
            if (COSUtils.getCOSBase(currentPage.getCOSObject()) ==
                    COSUtils.getCOSBase(page.getCOSObject())) {
                pageEntries.add(this);
            }
        }

        // check the children
        for (PDFStructureNode<?> kid : getChildren()) {
            if (kid instanceof PDFStructureTreeNode) {
                // Structure children are searched recursively, while reference children are only
                // checked against their own PG.
                pageEntries.addAll(((PDFStructureTreeNode) kid).findPageEntries(page));
            } else if (kid instanceof MarkedContentReferenceNode) {
                MarkedContentReferenceNode markedContentReference = (MarkedContentReferenceNode) kid;
                currentPage = markedContentReference.getPage();
                if (currentPage != null) {
                    // check that the page points to the expected object
                    if (COSUtils.getCOSBase(currentPage.getCOSObject()) ==
                            COSUtils.getCOSBase(page.getCOSObject())) {
                        pageEntries.add(markedContentReference);
                    }
                }
            } else if (kid instanceof ObjectReferenceNode) {
                ObjectReferenceNode objectReference = (ObjectReferenceNode) kid;
                currentPage = objectReference.getPage();
                if (currentPage != null) {
                    // check that the page points to the expected object
                    if (COSUtils.getCOSBase(currentPage.getCOSObject()) ==
                            COSUtils.getCOSBase(page.getCOSObject())) {
                        pageEntries.add(objectReference);
                    }
                }
            }
        }

        return pageEntries;
    }

    /**
     * Returns a map of all page MCID entries for the given page
     *
     * @param page the page to search
     * @return the map of found entries
     */
    public Map<Integer, PDFStructureNode<COSDictionary>> findPageMCIDEntries(PDFPage page) {
        // collect direct page entries
        Map<Integer, PDFStructureNode<COSDictionary>> mcidEntries = new HashMap<>();
        if (page == null) {
            return mcidEntries;
        }

        for (PDFStructureNode<COSDictionary> entry : findPageEntries(page)) {
            if (entry instanceof MarkedContentReferenceNode) {
                int mcid = ((MarkedContentReferenceNode) entry).getMCID();
                if (mcid >= 0) {
                    mcidEntries.put(mcid, entry);
                }
            } else if (entry instanceof PDFStructureTreeNode) {
                // add all MCIDs children
                PDFStructureTreeNode currentStructure = (PDFStructureTreeNode) entry;
                for (PDFStructureNode<?> child : currentStructure.getChildren()) {
                    if (child instanceof MarkedContentIdentifierNode) {
                        int mcid = ((MarkedContentIdentifierNode) child).getMCID();
                        if (mcid >= 0) {
                            // The map value for an integer kid is the owning structure element,
                            // not the identifier node, unlike in the lookup table.
                            mcidEntries.put(mcid, currentStructure);
                        }
                    }
                }
            }
        }

        return mcidEntries;
    }

    /**
     * Returns the structure tree node with the given dictionary
     *
     * @param dictionary the dictionary to search for
     * @return the found node or null
     */
    @Nullable
    public PDFStructureNode<COSDictionary> findEntry(@NotNull COSDictionary dictionary) {
        // Identity match only; an equal but distinct dictionary is not found.
        if (getCOSObject() == dictionary) {
            return this;
        }

        for (PDFStructureNode<?> entry : getChildren()) {
            if (entry instanceof PDFStructureTreeNode) {
                PDFStructureNode<COSDictionary> foundNode = ((PDFStructureTreeNode) entry).findEntry(dictionary);
                if (foundNode != null) {
                    return foundNode;
                }
            } else if (entry instanceof MarkedContentReferenceNode) {
                MarkedContentReferenceNode markedContentReference = (MarkedContentReferenceNode) entry;
                if (markedContentReference.getCOSObject() == dictionary) {
                    return markedContentReference;
                }
            } else if (entry instanceof ObjectReferenceNode) {
                ObjectReferenceNode objectReference = (ObjectReferenceNode) entry;
                if (objectReference.getCOSObject() == dictionary) {
                    return objectReference;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    @Override
    public int compareTo(@NotNull PDFStructureNode<?> node) {
        if (this == node) {
            return 0;
        }

        // get the page order
        boolean forceDescendantComparison = false;
        // When both nodes have pages, page order decides; equal pages fall through to comparing
        // descendants.
        boolean pageComparable = getPage() != null && node.getPage() != null;
        if (pageComparable) {
            // check direct relationship
            int directComparison = compareDirectly(node);
            if (directComparison != 0) {
                return directComparison;
            } else {
                forceDescendantComparison = true;
            }
        }

        // start with the page as the smallest logical part
        List<PDFStructureNode<?>> currentContents = new ArrayList<>();
        List<PDFStructureNode<?>> comparedNodes = new ArrayList<>();
        // The lists are filled by case: when a side has no page, its descendants stand in for it,
        // so pages found below decide the order.
        if (forceDescendantComparison || getPage() == null) {
            if (forceDescendantComparison || node.getPage() == null) {
                // compare all descendants of both nodes
                currentContents.addAll(getDescendants());
                if (node instanceof PDFStructureTreeNode) {
                    comparedNodes.addAll(((PDFStructureTreeNode) node).getDescendants());
                }
            } else {
                // only the compared node has a page
                currentContents.addAll(getDescendants());
                comparedNodes.add(node);
            }
        } else {
            // only this node has a page
            currentContents.add(this);
            if (node instanceof PDFStructureTreeNode) {
                comparedNodes.addAll(((PDFStructureTreeNode) node).getDescendants());
            }
        }

        // determine ordering
        for (PDFStructureNode<?> currentNode : currentContents) {
            for (PDFStructureNode<?> comparedNode : comparedNodes) {
                int comparison;
                if (currentNode instanceof PDFStructureTreeNode) {
                    comparison = ((PDFStructureTreeNode) currentNode).compareDirectly(comparedNode);
                } else if (comparedNode instanceof PDFStructureTreeNode) {
                    // The sign is flipped because the comparison runs from the other node's side.
                    comparison = -((PDFStructureTreeNode) comparedNode).compareDirectly(currentNode);
                } else {
                    comparison = currentNode.compareTo(comparedNode);
                }
                if (comparison != 0) {
                    return comparison;
                }
            }
        }

        // no ordering conflict
        return 0;
    }

    /**
     * Compares the current structure tree node with another one without recursive search
     *
     * @param node the node to compare to
     * @return an int value used to order the nodes
     */
    public int compareDirectly(@NotNull PDFStructureNode<?> node) {
        // determine actual page order
        if (getPage() != null && node.getPage() != null) {
            // Page position comes from the document page index; a page not found there gives -1
            // and so sorts first.
            int currentPageIndex = getDocument().getPageTree().getPageIndex().indexOf(getPage());
            int nodePageIndex = getDocument().getPageTree().getPageIndex().indexOf(node.getPage());
            if (currentPageIndex < nodePageIndex) {
                return -1;
            } else if (currentPageIndex > nodePageIndex) {
                return 1;
            }
        }

        // no difference has been found
        return 0;
    }

    @Override
    public void updateCOSBaseForParentChange(@Nullable PDFStructureTreeNode parent) {
        getCOSObject().setItem(COSName.P, parent);
    }

    @Override
    public void updateCOSBaseForAddedChild(@NotNull PDFStructureNode<?> child) {
        COSArray kids = getCOSObject().getCOSArray(COSName.K);
        if (kids == null) {
            kids = new COSArray();
            getCOSObject().setItem(COSName.K, kids);
        }
        // The child is appended, so the order of K follows the order in which children were added.
        kids.add(child);
    }

    @Override
    public void updateCOSBaseForRemovedChild(@NotNull PDFStructureNode<?> child) {
        COSArray kids = getCOSObject().getCOSArray(COSName.K);
        if (kids == null) {
            return;
        }
        // The loop runs over a copy, so every matching kid is removed, including duplicates.
        for (COSBase kid : kids.toList()) {
            if (COSUtils.getCOSBase(kid) ==
                    COSUtils.getCOSBase(child.getCOSObject())) {
                kids.remove(kid);
            }
        }
    }

    @Override
    @Nullable
    public PDFStructureNode<COSDictionary> toDictionaryBase() {
        return this;
    }
}
