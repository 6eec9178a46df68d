package net.mimefen.pdf.portfolio.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The schema of a PDF collection
 *
 * @see PDFCollection
 * @see PDFCollectionSchemaField
 */
public class PDFCollectionSchema implements COSObjectable {

    /**
     * The backing dictionary
     */
    private final @NotNull
    COSDictionary dictionary;

    // ***
    // * Constructors
    // ***

    /**
     * Create an empty schema
     *
     * @see #PDFCollectionSchema(COSDictionary)
     */
    public PDFCollectionSchema() {
        this(null);
    }

    /**
     * Create or wrap an existing schema dictionary
     *
     * @param dictionary The existing dictionary to wrap or <code>null</code>
     *
     * @see #PDFCollectionSchema()
     * @see PDFCollectionSchema#setFields(net.mimefen.pdf.portfolio.schema.PDFCollectionSchemaField...)
     */
    public PDFCollectionSchema(@Nullable COSDictionary dictionary) {
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;
        this.dictionary.setItem(COSName.TYPE, ExtendedCOSName.COLLECTION_SCHEMA);
    }

    // ***
    // * Schema management
    // ***

    /**
     * Get a list of all {@link PDFCollectionSchemaField} instances
     *
     * @return a list of all fields
     */
    public @NotNull
    PDFCollectionSchemaField[] getFields() {
        List<PDFCollectionSchemaField> fields = new ArrayList<>();

        for (final Map.Entry<COSName, COSBase> entry : dictionary.entrySet()) {
            // Only dictionary entries can be fields; the Type name entry and other values are
            // skipped.
            final COSDictionary entryDictionary = COSUtils.getDictionary(entry.getValue());
            if (entryDictionary == null) {
                continue;
            }

            final PDFCollectionSchemaField field = new PDFCollectionSchemaField(entry.getKey(), entryDictionary);
            // A dictionary without a recognised field type is not treated as a field.
            if (field.getFieldType() == null) {
                continue;
            }
            fields.add(field);
        }

        return fields.toArray(new PDFCollectionSchemaField[0]);
    }

    /**
     * Replace all fields with the new list
     *
     * @param fields The new field list
     */
    public void setFields(@NotNull PDFCollectionSchemaField... fields) {
        // Existing fields are cleared first so fields absent from the new list do not remain;
        // non-field entries such as Type are kept.
        for (final PDFCollectionSchemaField field : getFields()) {
            dictionary.setItem(field.getFieldName(), (COSBase) null);
        }

        for (final PDFCollectionSchemaField field : fields) {
            dictionary.setItem(field.getFieldName(), field);
        }
    }

    // ***
    // * PDFBox interoperability
    // ***

    @Override
    public @NotNull
    COSBase getCOSObject() {
        return dictionary;
    }

}
