/*
 * Wraps the catalog's Names dictionary so each named category (destinations, appearances,
 * JavaScript, pages, templates, web-capture IDs, URLs, embedded files, alternate presentations,
 * renditions) can be read and replaced as a PDFIDTree. Each getter reads its entry lazily, wraps
 * it once and caches the wrapper in a field. Each setter writes the entry into the shared
 * dictionary and replaces the cached wrapper, so the two stay in step. cleanNames walks the
 * destinations tree depth-first, dropping leaf content whose destination or action fails
 * validation against the document and pruning containers left empty.
 */
package net.mimefen.pdf.catalog.names;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.action.PDExtendedActionFactory;
import net.mimefen.pdf.catalog.nametree.PDFNameContainerNode;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.structure.PDFIDTree;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFNamesTree {

    /**
     * The Names dictionary that every getter reads from and every setter writes into; when the
     * catalog had none, the constructor creates it and attaches it to the catalog.
     */
    private final @NotNull COSDictionary dictionary;
    private final @NotNull PDFDocument document;
    /**
     * Per-category wrapper caches, null until the matching getter or setter first runs; a setter
     * given null clears the cache, so the next get rebuilds the wrapper from the dictionary.
     */
    private @Nullable PDFIDTree destinations;
    private @Nullable PDFIDTree appearances;
    private @Nullable PDFIDTree javascript;
    private @Nullable PDFIDTree pages;
    private @Nullable PDFIDTree templates;
    private @Nullable PDFIDTree ids;
    private @Nullable PDFIDTree urls;
    private @Nullable PDFIDTree embeddedFiles;
    private @Nullable PDFIDTree alternatePresentations;
    private @Nullable PDFIDTree renditions;

    public PDFNamesTree(final @NotNull PDFDocument document) {
        COSDictionary dictionary = null;
        // The assignment inside the condition captures the existing Names dictionary. A fresh
        // dictionary is created and stored under NAMES in the catalog only when the catalog has no
        // Names wrapper or the wrapper yields null.
        if (document.getDocumentCatalog().getNames() == null ||
                (dictionary = document.getDocumentCatalog().getNames().getCOSObject()) == null) {
            dictionary = new COSDictionary();
            document.getDocumentCatalog().getCOSObject().setItem(COSName.NAMES, dictionary);
        }
        this.dictionary = dictionary;
        this.document = document;
    }

    public @NotNull COSDictionary getDictionary() {
        return dictionary;
    }

    public @NotNull PDFDocument getDocument() {
        return document;
    }

    public @NotNull PDFIDTree getDestinations() {
        if (this.destinations != null) {
            return this.destinations;
        }
        COSDictionary dests = getDictionary().getCOSDictionary(COSName.DESTS);
        // A missing DESTS entry gives an empty dictionary that is wrapped and cached but not
        // stored in the Names dictionary, so it stays out of the document until it is passed to
        // setDestinations; the other getters below follow the same pattern.
        if (dests == null) {
            dests = new COSDictionary();
        }
        return (this.destinations = new PDFIDTree(dests, getDocument()));
    }

    public void setDestinations(final @Nullable PDFIDTree destinations) {
        // A null tree reaches setItem as a null value, which in PDFBox removes the DESTS entry
        // instead of storing a null.
        getDictionary().setItem(COSName.DESTS, destinations == null ? null : destinations.getCOSObject());
        this.destinations = destinations;
    }

    public @NotNull PDFIDTree getAppearances() {
        if (this.appearances != null) {
            return this.appearances;
        }
        COSDictionary aps = getDictionary().getCOSDictionary(COSName.AP);
        if (aps == null) {
            aps = new COSDictionary();
        }
        return (this.appearances = new PDFIDTree(aps, getDocument()));
    }

    public void setAppearances(final @Nullable PDFIDTree appearances) {
        getDictionary().setItem(COSName.AP, appearances == null ? null : appearances.getCOSObject());
        this.appearances = appearances;
    }

    public @NotNull PDFIDTree getJavaScript() {
        if (this.javascript != null) {
            return this.javascript;
        }
        COSDictionary javascript = getDictionary().getCOSDictionary(COSName.JAVA_SCRIPT);
        if (javascript == null) {
            javascript = new COSDictionary();
        }
        return (this.javascript = new PDFIDTree(javascript, getDocument()));
    }

    public void setJavaScript(final @Nullable PDFIDTree javascript) {
        getDictionary().setItem(COSName.JAVA_SCRIPT, javascript == null ? null : javascript.getCOSObject());
        this.javascript = javascript;
    }

    public @NotNull PDFIDTree getPages() {
        if (this.pages != null) {
            return this.pages;
        }
        COSDictionary pages = getDictionary().getCOSDictionary(COSName.PAGES);
        if (pages == null) {
            pages = new COSDictionary();
        }
        return (this.pages = new PDFIDTree(pages, getDocument()));
    }

    /**
     * Maps each name in the pages tree to a PDPage built from its content objects, skipping
     * objects for which COSUtils.getDictionary yields null. If one name holds two page
     * dictionaries, the second put replaces the first, so the map keeps the last one.
     */
    public @NotNull Map<PDFIDName, PDPage> getContainedPages() {
        final Map<PDFIDName, PDPage> pages = new HashMap<>();

        // Reads the tree through document.getNamesTree(), so the result reflects whichever
        // PDFNamesTree the document returns rather than this instance's cached pages field.
        for (final PDFIDName name : document.getNamesTree().getPages().getNames()) {
            for (final COSBase page : name.getContentObjects()) {
                COSDictionary dict = COSUtils.getDictionary(page.getCOSObject());
                if (dict != null) {
                    pages.put(name, new PDPage(dict));
                }
            }
        }
        return pages;
    }

    public void setPages(final @Nullable PDFIDTree pages) {
        getDictionary().setItem(COSName.PAGES, pages == null ? null : pages.getCOSObject());
        this.pages = pages;
    }

    public @NotNull PDFIDTree getTemplates() {
        if (this.templates != null) {
            return this.templates;
        }
        COSDictionary templates = getDictionary().getCOSDictionary(COSName.TEMPLATES);
        if (templates == null) {
            templates = new COSDictionary();
        }
        return (this.templates = new PDFIDTree(templates, getDocument()));
    }

    /**
     * Same walk as getContainedPages, but over the templates tree; a name with several page
     * dictionaries keeps only the last one.
     */
    public @NotNull Map<PDFIDName, PDPage> getContainedTemplates() {
        final Map<PDFIDName, PDPage> pages = new HashMap<>();

        for (final PDFIDName name : document.getNamesTree().getTemplates().getNames()) {
            for (final COSBase page : name.getContentObjects()) {
                COSDictionary dict = COSUtils.getDictionary(page.getCOSObject());
                if (dict != null) {
                    pages.put(name, new PDPage(dict));
                }
            }
        }
        return pages;
    }

    public void setTemplates(final @Nullable PDFIDTree templates) {
        getDictionary().setItem(COSName.TEMPLATES, templates == null ? null : templates.getCOSObject());
        this.templates = templates;
    }

    /**
     * Web-capture IDs, URLs, alternate presentations and renditions use keys from ExtendedCOSName
     * rather than COSName, but otherwise share the same lazy read-and-cache pattern.
     */
    public @NotNull PDFIDTree getWebCaptureIDs() {
        if (this.ids != null) {
            return ids;
        }
        COSDictionary ids = getDictionary().getCOSDictionary(ExtendedCOSName.IDS);
        if (ids == null) {
            ids = new COSDictionary();
        }
        return (this.ids = new PDFIDTree(ids, getDocument()));
    }

    public void setWebCaptureIDs(final @Nullable PDFIDTree ids) {
        getDictionary().setItem(ExtendedCOSName.IDS, ids == null ? null : ids.getCOSObject());
        this.ids = ids;
    }

    public @NotNull PDFIDTree getURLS() {
        if (this.urls != null) {
            return urls;
        }
        COSDictionary urls = getDictionary().getCOSDictionary(ExtendedCOSName.URLS);
        if (urls == null) {
            urls = new COSDictionary();
        }
        return (this.urls = new PDFIDTree(urls, getDocument()));
    }

    public void setURLS(final @Nullable PDFIDTree urls) {
        getDictionary().setItem(ExtendedCOSName.URLS, urls == null ? null : urls.getCOSObject());
        this.urls = urls;
    }

    public @NotNull PDFIDTree getEmbeddedFiles() {
        if (this.embeddedFiles != null) {
            return this.embeddedFiles;
        }
        COSDictionary embeddedFiles = getDictionary().getCOSDictionary(COSName.EMBEDDED_FILES);
        if (embeddedFiles == null) {
            embeddedFiles = new COSDictionary();
        }
        return (this.embeddedFiles = new PDFIDTree(embeddedFiles, getDocument()));
    }

    public void setEmbeddedFiles(final @Nullable PDFIDTree embeddedFiles) {
        getDictionary().setItem(COSName.EMBEDDED_FILES, embeddedFiles == null ? null : embeddedFiles.getCOSObject());
        this.embeddedFiles = embeddedFiles;
    }

    public @NotNull PDFIDTree getAlternatePresentations() {
        if (this.alternatePresentations != null) {
            return this.alternatePresentations;
        }
        COSDictionary alternatePresentations = getDictionary().getCOSDictionary(ExtendedCOSName.ALTERNATE_PRESENTATIONS);
        if (alternatePresentations == null) {
            alternatePresentations = new COSDictionary();
        }
        return (this.alternatePresentations = new PDFIDTree(alternatePresentations, getDocument()));
    }

    public void setAlternatePresentations(final @Nullable PDFIDTree alternatePresentations) {
        getDictionary().setItem(ExtendedCOSName.ALTERNATE_PRESENTATIONS, alternatePresentations == null ? null : alternatePresentations.getCOSObject());
        this.alternatePresentations = alternatePresentations;
    }

    public @NotNull PDFIDTree getRenditions() {
        if (this.renditions != null) {
            return this.renditions;
        }
        COSDictionary renditions = getDictionary().getCOSDictionary(ExtendedCOSName.RENDITIONS);
        if (renditions == null) {
            renditions = new COSDictionary();
        }
        return (this.renditions = new PDFIDTree(renditions, getDocument()));
    }

    public void setRenditions(final @Nullable PDFIDTree renditions) {
        getDictionary().setItem(ExtendedCOSName.RENDITIONS, renditions == null ? null : renditions.getCOSObject());
        this.renditions = renditions;
    }

    /**
     * Only the destinations tree is cleaned. The boolean from the root's cleanDestinations call is
     * ignored, so a root left empty stays in place.
     */
    public void cleanNames() throws ResultException {
        cleanDestinations((PDFNameNode) getDestinations().getTreeRoot());
    }

    /**
     * Returns true when the node ends up empty, which tells the calling container to remove it. A
     * container recurses into each child and then reports its own emptiness. A PDFIDName leaf has
     * its invalid content removed. Any other node kind returns false and is kept.
     */
    private boolean cleanDestinations(final @Nullable PDFNameNode<?, ?> node) throws ResultException {
        if (node instanceof PDFNameContainerNode) {
            final PDFNameContainerNode<?, ?, ?> nameNode = (PDFNameContainerNode) node;
            final Iterator<?> iter = nameNode.iterator();
            while (iter.hasNext()) {
                PDFNameNode<?, ?> child = (PDFNameNode<?, ?>) iter.next();
                // A child emptied by the recursive call is detached from this container.
                if (cleanDestinations(child)) {
                    nameNode.removeGenericChild(child);
                }
            }
            return nameNode.isEmpty();
        }
        if (node instanceof PDFIDName) {
            final PDFIDName idName = (PDFIDName) node;
            // The leaf's raw content is first tried as a single destination. When that works the
            // leaf is all-or-nothing: an invalid destination removes every content object, and a
            // valid one keeps them all.
            PDDestination destination = COSUtils.toDestination(idName.getRawContentObjects());
            if (destination != null) {
                if (!COSUtils.validateDestination(getDocument(), destination)) {
                    for (COSBase base : idName.getContentObjects()) {
                        idName.removeNodeContent(base);
                    }
                }
            } else {
                // Otherwise each content object is judged on its own, first as a destination and
                // then as an action dictionary.
                for (final COSBase object : idName.getContentObjects()) {
                    destination = COSUtils.toDestination(object);
                    if (destination != null) {
                        if (!COSUtils.validateDestination(getDocument(), destination)) {
                            idName.removeNodeContent(object);
                        }
                    } else {
                        final PDAction action = PDExtendedActionFactory.createAction(COSUtils.getDictionary(object));
                        if (action == null) {
                            // An object that converts to neither a destination nor an action is
                            // removed through removeContentObject.
                            idName.removeContentObject(object);
                        }
                        try {
                            // A false result from validateAction removes just this object, leaving
                            // the leaf's other content in place.
                            if (!COSUtils.validateAction(getDocument(), action)) {
                                idName.removeNodeContent(object);
                            }
                        } catch (final IOException ex) {
                            // An IOException from validation is wrapped as a WRITE_ERROR result,
                            // so cleanNames surfaces it as a ResultException.
                            throw new ResultException(Result.build(net.mimefen.result.Error.WRITE_ERROR, ex));
                        }
                    }
                }
            }
            // A leaf whose content was all removed reports empty, and its parent container then
            // drops it.
            return idName.isEmpty();
        }
        return false;
    }
}
