package net.mimefen.pdf.portfolio.schema;

import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field of a portfolio schema (a collection field dictionary): the data shown for each file in a
 * column, under the key it has in the schema.
 */
public class PDFCollectionSchemaField implements COSObjectable {

    /**
     * The field types (Subtype): text, date and number kept in the files' collection items, and the
     * file name, description, dates and sizes taken from the file specifications.
     */
    private static final List<String> FIELD_TYPES = Arrays.asList(
            "S", "D", "N", "F", "Desc", "ModDate", "CreationDate", "Size", "CompressedSize");

    /**
     * The key is passed in separately from the field dictionary, because it is the entry name
     * under which the schema holds this dictionary.
     */
    @NotNull
    private final COSName fieldName;
    @NotNull
    private final COSDictionary dictionary;

    /**
     * @param fieldName  the key of the field in the schema
     * @param dictionary the collection field dictionary
     */
    public PDFCollectionSchemaField(@NotNull final COSName fieldName, @NotNull final COSDictionary dictionary) {
        this.fieldName = fieldName;
        this.dictionary = dictionary;
    }

    /**
     * @return the key of the field in the schema
     */
    @NotNull
    public COSName getFieldName() {
        return fieldName;
    }

    /**
     * @return the field type (Subtype), or null if it is none of the types a schema field may have
     */
    @Nullable
    public COSName getFieldType() {
        // A Subtype that is missing, is not a name, or is not in FIELD_TYPES gives null. Names are
        // compared exactly and case-sensitively, so "desc" does not match "Desc".
        final COSName type = dictionary.getCOSName(COSName.SUBTYPE);
        return type != null && FIELD_TYPES.contains(type.getName()) ? type : null;
    }

    @Override
    @NotNull
    public COSDictionary getCOSObject() {
        // This is the dictionary passed in, not a copy, so writing to it changes the schema field.
        return dictionary;
    }
}
