package net.mimefen.pdf.portfolio.sort;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PDF portfolio sorting method
 *
 * @see PDFCollectionSortField
 */
public class PDFCollectionSort implements COSObjectable {

    /**
     * The backing dictionary
     */
    private final @NotNull
    COSDictionary dictionary;

    // ***
    // * Constructors
    // ***

    /**
     * Create a new sort method
     *
     * @see #PDFCollectionSort(COSDictionary)
     */
    public PDFCollectionSort() {
        this(null);
    }

    /**
     * Create or wrap an existing sort method dictionary
     *
     * @param dictionary The existing dictionary to wrap or <code>null</code>
     *
     * @see #PDFCollectionSort()
     * @see #setSortFields(PDFCollectionSortField...)
     * @see #getSortFields()
     */
    public PDFCollectionSort(@Nullable COSDictionary dictionary) {
        this.dictionary = dictionary == null ? new COSDictionary() : dictionary;
        this.dictionary.setItem(COSName.TYPE, ExtendedCOSName.COLLECTION_SORT);
    }

    /**
     * Get a list of all sort fields
     *
     * @return a list of all sort fields
     *
     * @see PDFCollectionSortField#PDFCollectionSortField(COSName)
     * @see #setSortFields(PDFCollectionSortField...)
     */
    public PDFCollectionSortField[] getSortFields() {
        final COSBase fields = dictionary.getItem(COSName.S);
        if (fields == null) {
            return new PDFCollectionSortField[0];
        }
        final boolean[] order = getOrderFlags();

        List<PDFCollectionSortField> sortFields = new ArrayList<>();

        // case: single field with/wo order flag
        if (fields instanceof COSName) {
            // A lone name pairs with the first order flag; without any flag the field's own
            // default applies.
            if (order != null && order.length >= 1) {
                sortFields.add(new PDFCollectionSortField((COSName)fields, order[0]));
            } else {
                sortFields.add(new PDFCollectionSortField((COSName)fields));
            }
        }

        // case: multiple fields with/wo order flags
        if (fields instanceof COSArray) {
            for (final COSBase fieldName : COSUtils.getArray(fields)) {
                if (fieldName instanceof COSName) {
                    final PDFCollectionSortField field = new PDFCollectionSortField((COSName)fieldName);
                    sortFields.add(field);

                    // order is never null here; fields beyond the flag count keep their default
                    // order. Example: three names and two flags leave the third field default.
                    if (sortFields.size() <= order.length) {
                        final int lastIndex = sortFields.size() - 1;
                        field.setAscendingOrder(order[lastIndex]);
                    }
                }
            }
        }

        return sortFields.toArray(new PDFCollectionSortField[0]);
    }

    /**
     * Set the complete list of sort fields
     *
     * @param sortFields the complete list of sort fields
     *
     * @see PDFCollectionSortField#PDFCollectionSortField(COSName)
     * @see #getSortFields()
     */
    public void setSortFields(PDFCollectionSortField... sortFields) {
        final COSArray fieldNames = new COSArray();
        final COSArray order = new COSArray();

        if (sortFields == null || sortFields.length <= 0) {
            // wipe fields
            dictionary.setItem(COSName.S, fieldNames);
            dictionary.setItem(COSName.A, order);
            return;
        }

        // simplify a single-field list to be COSName/COSBoolean instead of Array/Array
        if (sortFields.length == 1) {
            // One field is stored as a bare name and boolean, which getSortFields reads back
            // through the COSName branch.
            dictionary.setItem(COSName.S, sortFields[0].getName());
            dictionary.setItem(COSName.A, COSBoolean.getBoolean(sortFields[0].isAscendingOrder()));
            return;
        }

        // set fields
        for (final PDFCollectionSortField field : sortFields) {
            fieldNames.add(field.getName());
            order.add(COSBoolean.getBoolean(field.isAscendingOrder()));
        }
        dictionary.setItem(COSName.S, fieldNames);
        dictionary.setItem(COSName.A, order);
    }

    /**
     * Get order flags (if any)
     *
     * @return order flags (or an empty array)
     *
     * @see #getSortFields()
     */
    private boolean[] getOrderFlags() {
        final COSBase order = dictionary.getItem(COSName.A);
        if (order instanceof COSBoolean) {
            return new boolean[] { ((COSBoolean)order).getValue() };
        }

        if (order instanceof COSArray) {
            final List<Boolean> flags = new ArrayList<>();
            for (final COSBase flag : ((COSArray)order)) {
                if (flag instanceof COSBoolean) {
                    flags.add(((COSBoolean)flag).getValue());
                } else {
                    // A non-boolean entry still takes a slot so later flags stay aligned with
                    // their field names.
                    flags.add(true); // default: ascending
                }
            }
            return ArrayUtils.toPrimitive(flags.toArray(new Boolean[0]));
        }

        return new boolean[0];
    }

    // ***
    // * PDFBox interoperability
    // ***

    @Override
    public COSBase getCOSObject() {
        return dictionary;
    }

}
