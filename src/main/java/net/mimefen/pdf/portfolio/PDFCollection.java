package net.mimefen.pdf.portfolio;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.portfolio.folders.PDFCollectionFolders;
import net.mimefen.pdf.portfolio.schema.PDFCollectionSchema;
import net.mimefen.pdf.portfolio.sort.PDFCollectionSort;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF collection object.
 */
public class PDFCollection implements COSObjectable {
    /**
     * Document that holds this {@link PDFCollection}.
     */
    @NotNull
    private final PDFDocument document;

    /**
     * Wrapped dictionary.
     */
    @NotNull
    private final COSDictionary dictionary;

    /**
     * Collection folders.
     */
    @Nullable
    private PDFCollectionFolders folders;

    /**
     * Creates a new PDF collection for the given document.
     *
     * @param document Document that should be embedded.
     */
    public PDFCollection(@NotNull final PDFDocument document) {
        // An existing collection dictionary in the catalog is reused, so settings already present
        // are kept; a new dictionary is created only when none is present.
        this.document = document;
        final COSDictionary dictionary = COSUtils.getDictionary(this.document
                .getDocumentCatalog()
                .getCOSObject()
                .getDictionaryObject(ExtendedCOSName.COLLECTION));
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;

        // Type and view are set every time, even on a dictionary that already exists.
        this.dictionary.setItem(
                COSName.TYPE,
                ExtendedCOSName.COLLECTION
        );
        this.dictionary.setItem(
                COSName.T,
                ExtendedCOSName.VIEW
        );
        // The catalog entry is set to this wrapper, which stands for its dictionary, so later
        // changes made through this object show up in the document.
        this.document.getDocumentCatalog()
                .getCOSObject()
                .setItem(ExtendedCOSName.COLLECTION, this);
    }

    /**
     * Set an initial view for the viewer.
     */
    void setInitialView() {
        // This replaces any view mode that is already stored.
        dictionary.setItem(ExtendedCOSName.VIEW, InitialView.TILE_MODE.getName());
    }

    /**
     * Get the collection folders.
     *
     * @return {@link PDFCollectionFolders}.
     */
    @NotNull
    public PDFCollectionFolders getFolders() {
        // Created lazily once and then cached, so every call returns the same folders instance as
        // long as it is not replaced.
        if (folders == null) {
            // Resolves a missing folders entry the same way as any other; the dictionary passed in
            // may be null when none is stored.
            setFolders(new PDFCollectionFolders(COSUtils.getDictionary(
                    dictionary.getItem(ExtendedCOSName.FOLDERS)
            )));
        }
        return folders;
    }

    /**
     * Set the collection folders.
     *
     * @param folders {@link PDFCollectionFolders}.
     */
    public void setFolders(@Nullable final PDFCollectionFolders folders) {
        // Keeps the cache and the dictionary in step; a null argument removes the entry, so the
        // next get builds a new one.
        this.folders = folders;
        if (this.folders == null) {
            dictionary.removeItem(ExtendedCOSName.FOLDERS);
        } else {
            dictionary.setItem(
                    ExtendedCOSName.FOLDERS,
                    this.folders
            );
        }
    }

    /**
     * Get the sorted folder and file list.
     *
     * @return {@link PDFCollectionSort}.
     */
    @NotNull
    public PDFCollectionSort getSort() {
        // Unlike the folders, a new wrapper is built on every call and nothing is cached; changes
        // take effect only through the dictionary it wraps.
        return new PDFCollectionSort(COSUtils.getDictionary(
                dictionary.getItem(ExtendedCOSName.SORT)
        ));
    }

    /**
     * Set the sorted folder and file list.
     *
     * @param sort {@link PDFCollectionSort}.
     */
    public void setSort(@Nullable final PDFCollectionSort sort) {
        // A null argument removes the sort entry rather than storing an empty one.
        if (sort == null) {
            dictionary.removeItem(ExtendedCOSName.SORT);
        } else {
            dictionary.setItem(
                    ExtendedCOSName.SORT,
                    sort
            );
        }
    }

    /**
     * Get the schema for the collections' file list.
     *
     * @return {@link PDFCollectionSchema}.
     */
    @NotNull
    public PDFCollectionSchema getSchema() {
        // A new wrapper is built on every call; nothing is cached.
        return new PDFCollectionSchema(COSUtils.getDictionary(dictionary.getItem(ExtendedCOSName.SCHEMA)));
    }

    /**
     * Set the schema for the collections' file list.
     *
     * @param schema {@link PDFCollectionSchema}.
     */
    public void setSchema(@Nullable final PDFCollectionSchema schema) {
        // A null argument removes the schema entry.
        if (schema == null) {
            dictionary.removeItem(ExtendedCOSName.SCHEMA);
        } else {
            dictionary.setItem(ExtendedCOSName.SCHEMA, schema);
        }
    }

    /**
     * Update collection.
     */
    void updatePortfolio() {
        // Sets the catalog entry again to the raw dictionary, which restores the link if the
        // catalog entry was replaced elsewhere.
        document.getDocumentCatalog()
                .getCOSObject()
                .setItem(
                        ExtendedCOSName.COLLECTION,
                        dictionary
                );
    }

    @NotNull
    @Override
    public COSDictionary getCOSObject() {
        return dictionary;
    }

    /**
     * Set the initial document. The name corresponds to an embedded document.
     *
     * @param name Name of an embedded file.
     */
    public void setInitialDocument(
            @Nullable final String name
    ) {
        // A null name removes the initial document entry, and the viewer then opens no particular
        // file.
        if (name == null) {
            dictionary.removeItem(COSName.D);
        } else {
            dictionary.setString(
                    COSName.D,
                    name
            );
        }
    }

    /**
     * Get the name of the initial document.
     *
     * @return A name that corresponds to an embedded file.
     */
    @Nullable
    public String getInitialDocument() {
        // Returns null when no initial document is set.
        return dictionary.getString(COSName.D);
    }
}
