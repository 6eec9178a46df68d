package net.mimefen.pdf.portfolio.sort;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * A field a portfolio is sorted by (an entry of S in the collection sort dictionary) and its order
 * (the matching entry of A).
 */
public class PDFCollectionSortField {

    @NotNull
    private final COSName name;
    /**
     * The order is not final and may change after creation, while the name stays fixed.
     */
    private boolean ascendingOrder;

    /**
     * A field sorted in ascending order, the default of the A entry.
     *
     * @param name the key of the field in the schema
     */
    public PDFCollectionSortField(@NotNull final COSName name) {
        this(name, true);
    }

    /**
     * @param name           the key of the field in the schema
     * @param ascendingOrder true for ascending order
     */
    public PDFCollectionSortField(@NotNull final COSName name, final boolean ascendingOrder) {
        this.name = name;
        this.ascendingOrder = ascendingOrder;
    }

    /**
     * @return the key of the field in the schema
     */
    @NotNull
    public COSName getName() {
        return name;
    }

    /**
     * True means ascending and false descending, matching the boolean that belongs in A for this
     * field.
     */
    public boolean isAscendingOrder() {
        return ascendingOrder;
    }

    public void setAscendingOrder(final boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }
}
