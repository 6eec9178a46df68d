package net.mimefen.pdf.catalog.pages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A snapshot the current state of the {@link PDFPageTree}.
 * <p>
 * This index is meant for temporarily caching operations on a PDF document, which modify the page count or order. This
 * helps facilitating functions which would create the illusion of a persistent and modifiable (e.g. a list) PDFPageTree
 * by providing functions used to act and navigate using this snapshot.
 */
public class PDFPageIndexSnapshot implements Iterable<PDFPage> {

    /**
     * order keeps the pages in tree order for access by position. index maps each page's COS
     * object to its 1-based number for fast lookup.
     */
    @NotNull
    private final List<PDFPage> order = new ArrayList<>();
    @NotNull
    private final Map<COSBase, Integer> index = new HashMap<>();

    /**
     * Create a new snapshot from the provided {@link PDFPageTree}.
     *
     * @param pageTree The tree which should be indexed.
     */
    public PDFPageIndexSnapshot(@NotNull PDFPageTree pageTree) {
        int pageNumber = 1;
        for (PDFPage page : pageTree) {
            order.add(page);
            // Pages are keyed by their underlying COS object, so a different wrapper of the same
            // page resolves to the same number.
            index.put(COSUtils.getCOSBase(page.getCOSObject()), pageNumber);
            pageNumber++;
        }
    }

    public int numberOf(@Nullable PDFPage page) {
        if (page == null) {
            return -1;
        }

        Integer number = index.get(COSUtils.getCOSBase(page.getCOSObject()));
        // Only numbers from 1 upward are valid. A page missing from the snapshot, including one
        // added after it was taken, gives -1.
        return (number != null && number > 0) ? number : -1;
    }

    public int indexOf(@Nullable PDFPage page) {
        if (page == null) {
            return -1;
        }

        int number = numberOf(page);
        // -1 passes through unchanged. Otherwise the 1-based number becomes a 0-based index, so
        // page number 3 gives index 2.
        return number <= 0 ? number : number - 1;
    }

    public int numberOf(@Nullable PDPage page) {
        if (page == null) {
            return -1;
        }

        Integer number = index.get(COSUtils.getCOSBase(page.getCOSObject()));
        return (number != null && number > 0) ? number : -1;
    }

    public int indexOf(@Nullable PDPage page) {
        if (page == null) {
            return -1;
        }

        int number = numberOf(page);
        return number <= 0 ? number : number - 1;
    }

    public boolean contains(@Nullable PDPage page) {
        if (page == null) {
            return false;
        }

        for (PDFPage pdfPage : this) {
            // Compares by identity with a linear scan over the snapshot, unlike numberOf, which
            // uses the hash lookup.
            if (COSUtils.getCOSBase(page.getCOSObject()) == COSUtils.getCOSBase(pdfPage.getCOSObject())) {
                return true;
            }
        }

        return false;
    }

    public boolean contains(@Nullable PDFPage page) {
        if (page == null) {
            return false;
        }

        return contains(page.getPage());
    }

    @Nullable
    public PDFPage selectByIndex(int index) {
        if (index >= 0 && index < order.size()) {
            return order.get(index);
        }

        return null;
    }

    @Nullable
    public PDFPage selectByNumber(int number) {
        // Page numbers start at 1. Number 0 or below becomes an invalid index and returns null.
        return selectByIndex(number - 1);
    }

    @Override
    @NotNull
    public Iterator<PDFPage> iterator() {
        return order.iterator();
    }
}
