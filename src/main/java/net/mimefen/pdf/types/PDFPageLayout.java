package net.mimefen.pdf.types;

import org.apache.pdfbox.pdmodel.PageLayout;
import org.jetbrains.annotations.NotNull;

/**
 * The page layout a viewer uses when it opens the document (the PageLayout entry of the catalog).
 */
public enum PDFPageLayout {
    /**
     * One page at a time.
     */
    SINGLE_PAGE(PageLayout.SINGLE_PAGE),
    /**
     * The pages in one continuous column.
     */
    ONE_COLUMN(PageLayout.ONE_COLUMN),
    /**
     * The pages in two continuous columns, odd pages on the left.
     */
    TWO_COLUMN_LEFT(PageLayout.TWO_COLUMN_LEFT),
    /**
     * The pages in two continuous columns, odd pages on the right.
     */
    TWO_COLUMN_RIGHT(PageLayout.TWO_COLUMN_RIGHT),
    /**
     * Two pages at a time, odd pages on the left.
     */
    TWO_PAGE_LEFT(PageLayout.TWO_PAGE_LEFT),
    /**
     * Two pages at a time, odd pages on the right.
     */
    TWO_PAGE_RIGHT(PageLayout.TWO_PAGE_RIGHT);

    /**
     * Each constant holds a different PDFBox page layout, so a layout read from a document matches
     * at most one constant.
     */
    @NotNull
    private final PageLayout option;

    PDFPageLayout(@NotNull PageLayout option) {
        this.option = option;
    }

    /**
     * @return the PDFBox page layout of this value
     */
    @NotNull
    public PageLayout getOption() {
        return option;
    }
}
