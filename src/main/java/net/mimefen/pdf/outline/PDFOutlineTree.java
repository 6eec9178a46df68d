/*
 * Keeps an editable, path-indexed model of a PDF document's outline (bookmarks) and writes it back
 * on demand. The constructor walks the existing outline depth first and records each item under a
 * path built from its own title and the titles of its ancestors; items maps each path to its item,
 * and paths keeps their order. add, remove and clearOutline change only this model, and
 * updateOutline rebuilds the document's outline from it, so changes reach the PDF only after that
 * call; cleanOutlines makes that call itself. Open or closed states requested through add are held
 * back until that rebuild, and export serialises the outline currently stored in the document into
 * a namespaced DOM.
 */
package net.mimefen.pdf.outline;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.dom.DOMResult;

import net.mimefen.parameter.schema.operation.AddPositionType;
import net.mimefen.parameter.schema.operation.ItemReferenceType;
import net.mimefen.parameter.schema.operation.ItemType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.action.PDExtendedActionFactory;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PDFOutlineTree implements Iterable<PDOutlineItem> {

    /**
     * Prefix and namespace bound on the stream writer in translateToTransferStructure; export
     * creates its root element in the same namespace.
     */
    private static final String NAMESPACE_PREFIX = "tns";
    private static final String NAMESPACE = "http://schema.mimefen.de/1.0/operation";

    @NotNull
    private final PDFDocument document;
    @NotNull
    private final PDFOutlineItemTranslator outlineItemTranslator;

    /**
     * Path string to outline item; this map decides whether a path is known (isContained) and
     * which object a path stands for.
     */
    @NotNull
    private final Map<String, PDOutlineItem> items = new HashMap<>();
    /**
     * Open state requested per item, applied and then emptied by updateOutline; only items whose
     * request set isOpen get an entry, and a later request for the same item replaces the earlier
     * one.
     */
    @NotNull
    private final Map<PDOutlineItem, Boolean> openStateChanged = new HashMap<>();
    /**
     * Order in which updateOutline attaches items, so siblings appear in the rebuilt outline in
     * their order here. Iterators of this list work on a snapshot, which lets remove drop entries
     * while it is looping over them.
     */
    @NotNull
    private final List<String> paths = new CopyOnWriteArrayList<>();

    public PDFOutlineTree(@NotNull PDFDocument document) {
        this.document = document;
        outlineItemTranslator = new PDFOutlineItemTranslator(document);
        // Without an outline the model starts empty, and a later updateOutline with nothing added
        // sets the catalog outline to null.
        if (document.getDocumentCatalog().getDocumentOutline() != null) {
            for (PDOutlineItem item : document.getDocumentCatalog().getDocumentOutline().children()) {
                resolve(new PDFOutlinePath(item.getTitle()), item);
            }
        }
    }

    /**
     * Reflects added or removed items only after updateOutline has run.
     */
    public @Nullable PDDocumentOutline getOutline() {
        return document.getDocumentCatalog().getDocumentOutline();
    }

    /**
     * Replaces the catalog outline directly without touching items or paths, so the next
     * updateOutline overwrites it with the tracked model.
     */
    public void setOutline(@Nullable PDDocumentOutline outline) {
        document.getDocumentCatalog().setDocumentOutline(outline);
    }

    public @Nullable PDOutlineItem get(@Nullable String path) {
        return items.get(path);
    }

    public @Nullable PDOutlineItem get(@NotNull PDFOutlinePath path) {
        return items.get(path.getPath());
    }

    private boolean isContained(@Nullable String path) {
        return items.containsKey(path);
    }

    private void resolve(@NotNull PDFOutlinePath path, @Nullable PDOutlineItem item) {
        if (item == null) {
            return;
        }

        // Parents are recorded before their children, which is the order updateOutline relies on
        // when it walks paths.
        paths.add(path.getPath());
        items.put(path.getPath(), item);

        for (PDOutlineItem child : item.children()) {
            resolve(new PDFOutlinePath(path, child.getTitle()), child);
        }
    }

    private @Nullable PDOutlineItem prepareNode(@NotNull PDFOutlinePath path, @NotNull AddPositionType addPositionType, @NotNull ItemType item) {
        PDOutlineItem outlineItem = null;

        // A path already present is reused as it is: its title stays, and only a requested open
        // state is recorded.
        if (isContained(path.getPath()) && (outlineItem = get(path)) != null) {
            storeOpenStateChange(outlineItem, item);
            return outlineItem;
        }

        switch (addPositionType) {
            case BEFORE:
                // item.getPath() is the reference item; the new path goes directly before it in
                // paths. If the reference is unknown no node is created and null is returned.
                int siblingIndex = paths.indexOf(item.getPath());
                if (siblingIndex >= 0) {
                    outlineItem = new PDOutlineItem();
                    paths.add(siblingIndex, path.getPath());
                    storeOpenStateChange(outlineItem, item);
                    items.put(path.getPath(), outlineItem);

                }
                break;
            case AFTER:
                siblingIndex = paths.indexOf(item.getPath());
                if (siblingIndex >= 0) {
                    outlineItem = new PDOutlineItem();
                    // Inserted right after the reference entry, ahead of that reference's
                    // descendants; since those are children rather than siblings, the new item
                    // still follows the reference among its siblings.
                    paths.add(siblingIndex + 1, path.getPath());
                    storeOpenStateChange(outlineItem, item);
                    items.put(path.getPath(), outlineItem);
                }
                break;
            case INPLACE:
            default:
                // Missing ancestors are created first, so the parent's path sits earlier in paths
                // than the new one.
                preparePaths(path.getParentPath());
                outlineItem = new PDOutlineItem();
                paths.add(path.getPath());
                storeOpenStateChange(outlineItem, item);
                items.put(path.getPath(), outlineItem);
                break;
        }

        if (outlineItem != null) {
            outlineItem.setTitle(path.getLastPathSegment());
        }
        return outlineItem;
    }

    public void add(@Nullable ItemType itemType) throws ResultException {
        // Nothing is added without both a path and a non-empty item name.
        if (itemType == null || !itemType.isSetPath() || !itemType.isSetItemName() || itemType.getItemName().isEmpty()) {
            return;
        }

        // For BEFORE and AFTER the item's path names a sibling, so the new item is placed under
        // that sibling's parent. For example, a reference with segments A and B and the name C
        // gives segments A and C, or just C when the reference has no parent. For INPLACE the
        // item's path is the parent itself, so the same input gives segments A, B and C.
        PDFOutlinePath parentPath = new PDFOutlinePath(itemType.getPath()).getParentPath(), outlinePath;

        switch (itemType.getPathPosition()) {
            case BEFORE:
            case AFTER:
                outlinePath = parentPath == null ?
                        new PDFOutlinePath(itemType.getItemName()) :
                        new PDFOutlinePath(parentPath, itemType.getItemName());
                break;
            case INPLACE:
            default:
                outlinePath = new PDFOutlinePath(itemType.getPath(), itemType.getItemName());
                break;
        }

        if (outlinePath.getLastPathSegment() == null) {
            return;
        }

        // prepareNode can return null when a BEFORE or AFTER reference is not found; the
        // translator then copies the item's properties onto whatever was prepared.
        outlineItemTranslator.translateToPDFElement(prepareNode(outlinePath, itemType.getPathPosition(), itemType), itemType);
    }

    public void remove(@Nullable ItemReferenceType outlineItem) {
        if (outlineItem == null || !outlineItem.isSetPath()) {
            return;
        }
        remove(outlineItem.getPath());
    }

    public void remove(@Nullable String path) {
        if (path == null || path.trim().isEmpty() || !isContained(path)) {
            return;
        }
        // Each descendant is removed recursively first; a descendant already removed by a deeper
        // call is skipped by the isContained check on re-entry.
        for (String possibleChildPath : paths) {
            // A path that begins with the given path and a separator is a descendant and is
            // removed with it.
            if (!possibleChildPath.equals(path) && possibleChildPath.startsWith(path + "/")) {
                remove(possibleChildPath);
            }
        }

        items.remove(path);
        paths.remove(path);
    }

    /**
     * Only the model is emptied; the document keeps its outline until updateOutline, which then
     * sets it to null.
     */
    public void clearOutline() {
        items.clear();
        paths.clear();
    }

    /**
     * Reads the outline stored in the document, not the pending model, so edits show up here only
     * after updateOutline.
     */
    public @NotNull Document export() throws ResultException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document document = dbf.newDocumentBuilder().newDocument();

            Element outlineRoot = document.createElementNS(NAMESPACE, "outline");
            document.appendChild(outlineRoot);

            if (getOutline() != null) {
                for (PDOutlineItem item : getOutline().children()) {
                    // Top-level items start from an empty path; each one and its descendants are
                    // written as item elements directly under the outline root.
                    translateToTransferStructure(document.getDocumentElement(), item, new PDFOutlinePath());
                }
            }

            return document;
        } catch (ParserConfigurationException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OUTLINE_INVALID_OUTLINE_DATA, ex));
        }
    }

    public void updateOutline() {
        // An empty model removes the outline from the catalog instead of writing an empty one.
        if (paths.isEmpty() || items.isEmpty()) {
            document.getDocumentCatalog().setDocumentOutline(null);
            return;
        }

        PDDocumentOutline outline = new PDDocumentOutline();
        document.getDocumentCatalog().setDocumentOutline(outline);

        List<String> processedPaths = new ArrayList<>();
        for (String path : paths) {
            // processedPaths is shared across the loop, so a parent attached early while handling
            // its child is not attached a second time when its own entry comes up.
            updateOutlineItem(outline, new PDFOutlinePath(path), items.get(path), processedPaths);
        }

        // Open states are applied only after every item has been re-attached, when each node's
        // children are in place.
        for (PDOutlineItem outlineItem : openStateChanged.keySet()) {
            if (openStateChanged.get(outlineItem)) {
                outlineItem.openNode();
                continue;
            }
            outlineItem.closeNode();
        }

        openStateChanged.clear();
    }

    public void cleanOutlines() throws ResultException {
        List<String> removedPaths = new ArrayList<>();
        // Items to drop are only collected here; removing them inside this loop would change the
        // HashMap being iterated.
        for (Map.Entry<String, PDOutlineItem> outlineEntry : items.entrySet()) {
            PDOutlineItem outlineItem = outlineEntry.getValue();
            try {
                PDDestination directDestination = outlineItem.getDestination();
                if (directDestination instanceof PDPageDestination dest) {
                    // A page destination pointing to a page that is not in the document's page
                    // index marks the item for removal, and the action check is skipped.
                    if (!document.getPageTree().getPageIndex().contains(dest.getPage())) {
                        removedPaths.add(outlineEntry.getKey());
                        continue;
                    }
                }
            } catch (IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.WRITE_ERROR, ex));
            }

            // The item's A entry is turned into an action and validated against the document; a
            // false result marks the item for removal as well.
            PDAction action = PDExtendedActionFactory.createAction(
                    COSUtils.getDictionary(outlineItem.getCOSObject().getDictionaryObject(COSName.A)));
            try {
                if (!COSUtils.validateAction(document, action)) {
                    removedPaths.add(outlineEntry.getKey());
                }
            } catch (IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.WRITE_ERROR, ex));
            }
        }
        // Removing a path also removes its descendants, and updateOutline then writes the reduced
        // tree to the document.
        for (String removedPath : removedPaths) {
            remove(removedPath);
        }
        updateOutline();
    }

    private @Nullable PDOutlineItem updateOutlineItem(@NotNull PDDocumentOutline root, @Nullable PDFOutlinePath path, @Nullable PDOutlineItem item, @Nullable List<String> processedPaths) {
        if (path == null || processedPaths == null) {
            return null;
        }

        PDOutlineItem currentItem = item;
        // A path without a stored item gets a fresh item titled with its last segment; this item
        // is attached to the outline but never stored in items.
        if (currentItem == null) {
            currentItem = new PDOutlineItem();
            currentItem.setTitle(path.getLastPathSegment());
        }

        String pathString;
        if (processedPaths.contains(pathString = path.getPath())) {
            // Already attached in this pass, so the stored item is returned for use as a parent.
            return items.get(pathString);
        }

        PDOutlineItem parent = null;

        if (path.hasParent()) {
            PDFOutlinePath parentPath = path.getParentPath();
            if (parentPath != null) {
                // The parent is attached first, recursively up to the top level, so every child is
                // added to an item that already hangs in the new outline. For paths in the order
                // X, X/Y and Z, X goes under the root, Y under X, and Z under the root after X.
                parent = updateOutlineItem(root, path.getParentPath(), items.get(parentPath.getPath()), processedPaths);
            }
        }

        processedPaths.add(pathString);
        // Sibling and child links left from the previous outline are cleared before re-adding. A
        // parent is cleared before any of its children are added in this pass, so it ends up
        // holding only the children attached now.
        currentItem.getCOSObject().setItem(COSName.PREV, null);
        currentItem.getCOSObject().setItem(COSName.NEXT, null);
        currentItem.getCOSObject().setItem(COSName.FIRST, null);
        currentItem.getCOSObject().setItem(COSName.LAST, null);
        // Items without a parent go under the outline root.
        Objects.requireNonNullElse(parent, root).addLast(currentItem);
        return currentItem;
    }

    private void translateToTransferStructure(@Nullable Element parent, @Nullable PDOutlineItem outlineItem, @Nullable PDFOutlinePath path) throws ResultException {
        if (parent == null || outlineItem == null) {
            return;
        }
        // The item's path is its parent's path extended by its own title, which is how nesting is
        // expressed, since every element is appended to the same parent element.
        PDFOutlinePath outlinePath = new PDFOutlinePath(path, outlineItem.getTitle());
        ItemType item = outlineItemTranslator.getTransferType(outlineItem, outlinePath);

        try {
            // Writing through a DOMResult on parent appends the marshalled element to it as a
            // child.
            XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(new DOMResult(parent));
            xmlStreamWriter.setPrefix(NAMESPACE_PREFIX, NAMESPACE);
            JAXBContext.newInstance(ItemType.class)
                    .createMarshaller()
                    .marshal(new JAXBElement<>(new QName(NAMESPACE, "item"), ItemType.class, item), xmlStreamWriter);
        } catch (JAXBException | XMLStreamException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OUTLINE_INVALID_OUTLINE_DATA, ex));
        }

        // Children carry this item's path, so the output lists items depth first in outline order.
        for (PDOutlineItem child : outlineItem.children()) {
            translateToTransferStructure(parent, child, outlinePath);
        }
    }

    // Creates every missing ancestor of the given path, walking up towards the root.
    private void preparePaths(@Nullable PDFOutlinePath path) {
        // Each call to prepareNode with INPLACE runs preparePaths on its own parent first, so for
        // segments A, B and C with A and A/B absent, A is added, then A/B, and this loop stops
        // because its next ancestor is already present.
        while (path != null && !isContained(path.getPath())) {
            ItemType parentItem = new ItemType();

            String name = path.getLastPathSegment();
            name = name == null ? "" : name;
            PDFOutlinePath parentPath = path.getParentPath();
            parentItem.setItemName(name);
            // Ancestors get only a name and a path, so no open state is recorded for them and the
            // translator is not applied; prepareNode gives each one its last segment as title.
            parentItem.setPath(parentPath != null ? parentPath.getPath() : "/");
            prepareNode(path, AddPositionType.INPLACE, parentItem);
            path = parentPath;
        }
    }

    private void storeOpenStateChange(@NotNull PDOutlineItem outlineItem, @NotNull ItemType itemType) {
        // An unset isOpen leaves the item's current open state untouched at the next
        // updateOutline.
        if (itemType.isSetIsOpen()) {
            openStateChanged.put(outlineItem, itemType.isIsOpen());
        }
    }

    @Override
    public @NotNull Iterator<PDOutlineItem> iterator() {
        // Iterates the tracked items in HashMap order, not outline order, including items not yet
        // written to the document.
        return items.values().iterator();
    }
}
