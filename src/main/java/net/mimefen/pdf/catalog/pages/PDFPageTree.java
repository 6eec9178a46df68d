package net.mimefen.pdf.catalog.pages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF Page Tree.
 *
 * @see PDPageTree
 */
public class PDFPageTree implements Iterable<PDFPage> {

    /**
     * Hosting document.
     */
    private final @NotNull PDFDocument document;
    /**
     * Page index.
     */
    private @Nullable PDFPageIndexSnapshot pageIndexSnapshot;

    /**
     * Constructor.
     *
     * @param document <p>document</p>
     */
    public PDFPageTree(final @NotNull PDFDocument document) {
        this.document = document;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NotNull Iterator<PDFPage> iterator() {
        // The list is built up front, so the returned iterator is not affected by later changes to
        // the tree; null entries from the page tree are skipped.
        final List<PDFPage> pages = new ArrayList<>();

        for (final PDPage page : getPageTree()) {
            if (page == null) {
                continue;
            }

            pages.add(new PDFPage(getPDFDocument(), page));
        }

        return pages.iterator();
    }

    /**
     * Select page by index.
     *
     * @param index <p>page index</p>
     *
     * @return <p>page</p>
     */
    public @Nullable PDFPage selectByIndex(final int index) {
        if (index < 0 || index >= size()) {
            return null;
        }

        // The page is fetched from the live tree on every call, so each call wraps it in a new
        // PDFPage.
        final PDPage page = getPageTree().get(index);
        return page != null ? new PDFPage(getPDFDocument(), page) : null;
    }

    /**
     * Select page by page number.
     *
     * @param pageNumber <p>page number</p>
     *
     * @return <p>page</p>
     */
    public @Nullable PDFPage selectByPageNumber(final int pageNumber) {
        return selectByIndex(pageNumber - 1);
    }

    /**
     * Select page by page range.
     *
     * @param pageRange <p>page range</p>
     *
     * @return <p>pages</p>
     */
    public @NotNull PDFPage[] selectByPageRange(final @Nullable PageRange pageRange) {
        if (pageRange == null) {
            return new PDFPage[0];
        }

        final List<PDFPage> selection = new ArrayList<>();

        for (int pageIndex = 0; pageIndex < this.size(); pageIndex++) {
            // PageRange works with 1-based page numbers while the loop runs over 0-based indexes,
            // so index 0 is tested as page 1.
            if (pageRange.inRange(pageIndex + 1)) {
                // If selectByIndex yields null, a null entry is added; the PDPage variant below
                // skips such entries instead.
                selection.add(selectByIndex(pageIndex));
            }
        }

        return selection.toArray(new PDFPage[0]);
    }

    /**
     * Select {@link PDPage} object by page range.
     *
     * @param pageRange <p>page range</p>
     *
     * @return <p>PD pages</p>
     */
    public @NotNull PDPage[] selectPDPagesByPageRange(final @Nullable PageRange pageRange) {
        if (pageRange == null) {
            return new PDPage[0];
        }

        final List<PDPage> selection = new ArrayList<>();

        for (int pageIndex = 0; pageIndex < this.size(); pageIndex++) {
            if (pageRange.inRange(pageIndex + 1)) {
                final PDFPage page = selectByIndex(pageIndex);

                if (page != null) {
                    selection.add(page.getPage());
                }
            }
        }

        return selection.toArray(new PDPage[0]);
    }

    /**
     * Test if tree is empty.
     *
     * @return <p>has no pages</p>
     */
    public boolean isEmpty() {
        return getPageTree().getCount() <= 0;
    }

    /**
     * Retrieve size of tree.
     *
     * @return <p>page count</p>
     */
    public int size() {
        return getPageTree().getCount();
    }

    /**
     * Test if page in tree.
     *
     * @param page <p>page</p>
     *
     * @return <p>page exists in tree</p>
     */
    public boolean contains(final @NotNull PDFPage page) {
        return contains(page.getPage());
    }

    /**
     * Test if page in tree.
     *
     * @param page <p>page</p>
     *
     * @return <p>page exists in tree</p>
     */
    public boolean contains(final @Nullable PDPage page) {
        if (page == null) {
            return false;
        }

        for (final PDPage pdfPage : getPageTree()) {
            // Pages are compared by the identity of their underlying COS objects rather than by
            // equals, so two wrappers of the same page dictionary match.
            if (COSUtils.getCOSBase(page.getCOSObject()) == COSUtils.getCOSBase(pdfPage.getCOSObject())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Total page index of page.
     *
     * @param page <p>page</p>
     *
     * @return <p>page index</p>
     */
    public int indexOf(final @NotNull PDFPage page) {
        return indexOf(page.getPage());
    }

    /**
     * Total page index of page.
     *
     * @param page <p>page</p>
     *
     * @return <p>page index</p>
     */
    public int indexOf(final @NotNull PDPage page) {
        int index = 0;

        for (final PDPage pdfPage : getPageTree()) {
            // Unlike contains, this comparison uses PDPage.equals, so contains and indexOf can
            // disagree for the same page.
            if (pdfPage.equals(page)) {
                return index;
            }

            index++;
        }

        return -1;
    }

    /**
     * Retrieves the total page number.
     *
     * @param page <p>page</p>
     *
     * @return <p>page number</p>
     */
    public int pageNumberOf(final @NotNull PDFPage page) {
        return pageNumberOf(page.getPage());
    }

    /**
     * Retrieves the total page number.
     *
     * @param page <p>page</p>
     *
     * @return <p>page number</p>
     */
    public int pageNumberOf(final @NotNull PDPage page) {
        final int index = indexOf(page);
        // A missing page keeps -1; a found index becomes a 1-based number, for example index 0
        // gives page 1.
        return index < 0 ? index : index + 1;
    }

    /**
     * Add pages after/before specific page in tree.
     *
     * @param targetPage           <p>target page</p>
     * @param relativePagePosition <p>relative page position (before/after)</p>
     * @param pages                <p>pages</p>
     */
    public void insert(
            final @NotNull PDFPage targetPage,
            final @NotNull RelativePagePosition relativePagePosition,
            final @NotNull PDFPage... pages
    ) {
        insert(targetPage.getPage(), relativePagePosition, toPDPageArray(pages));
    }

    /**
     * Add pages after/before specific page in tree.
     *
     * @param targetPage           <p>target page</p>
     * @param relativePagePosition <p>relative page position (before/after)</p>
     * @param pages                <p>pages</p>
     */
    public void insert(
            final @NotNull PDPage targetPage,
            final @NotNull RelativePagePosition relativePagePosition,
            final @NotNull PDPage... pages
    ) {
        // The call does nothing if the target is not in the tree or is itself among the pages to
        // insert.
        if (!contains(targetPage) || Arrays.asList(pages).contains(targetPage)) {
            return;
        }

        // The position starts at the target page and advances once per inserted page, so pages
        // keep their given order next to the target.
        int currentIndex = indexOf(targetPage);

        for (final PDPage page : pages) {
            // Pages already in the tree are skipped and do not advance the position.
            if (!contains(page)) {
                // Past the last page there is nothing to insert beside, so the page is appended
                // instead.
                if (currentIndex >= size()) {
                    add(page);
                } else {
                    final PDFPage selectedPage = selectByIndex(currentIndex);

                    switch (relativePagePosition) {
                        case BEFORE:
                            if (selectedPage != null) {
                                getPageTree().insertBefore(page, selectedPage.getPage());
                            }
                            break;
                        // Any position other than BEFORE inserts after the selected page.
                        default:
                            if (selectedPage != null) {
                                getPageTree().insertAfter(page, selectedPage.getPage());
                            }
                            break;
                    }
                }

                currentIndex++;
            }
        }
    }

    /**
     * Move page range after/before specific page in tree.
     *
     * @param targetPage           <p>target page</p>
     * @param relativePagePosition <p>relative page position (before/after)</p>
     * @param pageSelection        <p>page selection</p>
     */
    public void move(
            final @NotNull PDFPage targetPage,
            final @NotNull RelativePagePosition relativePagePosition,
            final @NotNull PageRange pageSelection
    ) {
        move(targetPage, relativePagePosition, selectByPageRange(pageSelection));
    }

    /**
     * Move pages after/before specific page in tree.
     *
     * @param targetPage           <p>target page</p>
     * @param relativePagePosition <p>relative page position (before/after)</p>
     * @param pages                <p>pages</p>
     */
    public void move(
            final @NotNull PDFPage targetPage,
            final @NotNull RelativePagePosition relativePagePosition,
            final @NotNull PDFPage... pages
    ) {
        move(targetPage.getPage(), relativePagePosition, toPDPageArray(pages));
    }

    /**
     * Move pages after/before specific page in tree.
     *
     * @param targetPage           <p>target page</p>
     * @param relativePagePosition <p>relative page position (before/after)</p>
     * @param pages                <p>pages</p>
     */
    public void move(
            final @NotNull PDPage targetPage,
            final @NotNull RelativePagePosition relativePagePosition,
            final @NotNull PDPage... pages
    ) {
        if (!contains(targetPage) || Arrays.asList(pages).contains(targetPage)) {
            return;
        }

        // Removing first means that pages already in the tree are no longer skipped by the later
        // insert, so they are moved rather than left in place.
        remove(pages);
        insert(targetPage, relativePagePosition, pages);
    }

    /**
     * Add pages in tree.
     *
     * @param pages <p>pages</p>
     */
    public void add(final @NotNull PDFPage... pages) {
        add(toPDPageArray(pages));
    }

    /**
     * Add pages in tree.
     *
     * @param pages <p>pages</p>
     */
    public void add(final @NotNull PDPage... pages) {
        for (final PDPage page : pages) {
            if (!contains(page)) {
                // Pages are appended only if not yet present, so duplicates are ignored.
                document.getDocument().addPage(page);
            }
        }
    }

    /**
     * Remove page range from tree.
     *
     * @param pageRange <p>page range</p>
     */
    public void remove(final @NotNull PageRange pageRange) {
        // The selection is resolved to page objects before anything is removed, so earlier
        // removals do not shift which pages get removed later.
        for (final PDFPage page : selectByPageRange(pageRange)) {
            // A page that is no longer found gives -1, which the index overload ignores.
            remove(indexOf(page));
        }
    }

    /**
     * Remove pages from tree.
     *
     * @param pages <p>pages</p>
     */
    public void remove(final @NotNull PDFPage... pages) {
        remove(toPDPageArray(pages));
    }

    /**
     * Remove pages from tree.
     *
     * @param pages <p>pages</p>
     */
    public void remove(final @NotNull PDPage... pages) {
        for (final PDPage page : pages) {
            remove(indexOf(page));
        }
    }

    /**
     * Remove page from tree.
     *
     * @param pageIndex <p>page index</p>
     */
    public void remove(final int pageIndex) {
        // An out-of-range index, including -1 from a failed lookup, is ignored rather than passed
        // to the document.
        if (pageIndex < 0 || pageIndex >= size()) {
            return;
        }

        document.getDocument().removePage(pageIndex);
    }

    /**
     * Reduce tree to specific page range.
     *
     * @param pageRange <p>page range</p>
     */
    public void reduceToSelection(final @NotNull PageRange pageRange) {
        // The selected pages must be captured before clear empties the tree; the same objects are
        // then appended again in their original order.
        final PDFPage[] selectedPages = selectByPageRange(pageRange);
        clear();
        add(selectedPages);
    }

    /**
     * Clear tree.
     */
    public void clear() {
        // The range "*" is passed to remove every page through the page-range path.
        remove(new PageRange("*"));
    }

    /**
     * Find page by page dictionary.
     *
     * @param pageDictionary <p>page dictionary</p>
     *
     * @return <p>found page or null</p>
     */
    public @Nullable PDFPage findPage(final @Nullable COSDictionary pageDictionary) {
        if (pageDictionary == null) {
            return null;
        }

        for (final PDFPage page : this) {
            // The match is by identity with the given dictionary, not by equal content.
            if (page.getPage().getCOSObject() == pageDictionary) {
                return page;
            }
        }

        return null;
    }

    /**
     * Retrieve hosting PDF document.
     *
     * @return <p>PDF document</p>
     */
    public @NotNull PDFDocument getPDFDocument() {
        return this.document;
    }

    /**
     * Fetches page tree component.
     *
     * @return <p>page tree</p>
     */
    private @NotNull PDPageTree getPageTree() {
        return getPDFDocument().getDocument().getPages();
    }

    /**
     * Fetches given PDF Pages as a PDPage array.
     *
     * @param pages <p>PDF pages</p>
     *
     * @return <p>PD pages</p>
     */
    private PDPage[] toPDPageArray(final @NotNull PDFPage... pages) {
        final List<PDPage> pdPages = new ArrayList<>();

        for (final PDFPage page : pages) {
            pdPages.add(page.getPage());
        }

        return pdPages.toArray(new PDPage[0]);
    }

    /**
     * Clean up the entire document page range.
     *
     * @throws ResultException <p>failed to clean up a page</p>
     */
    public void cleanPages() throws ResultException {
        for (final PDFPage page : getPageIndex()) {
            page.cleanPage();
        }
    }


    /**
     * Creates a page index snapshot.
     *
     * @return <p>snapshot of page index</p>
     */
    public @NotNull PDFPageIndexSnapshot getPageIndex() {
        // The snapshot is created lazily and then reused until refreshPageIndex is called, so it
        // can be stale after pages are inserted, moved or removed.
        return this.pageIndexSnapshot != null ? this.pageIndexSnapshot : refreshPageIndex();
    }

    /**
     * Refreshes the page index.
     *
     * <p>The page index is stored internally and retrieved upon request. If an update of the page index
     * is required then it can be fetched with this method.</p>
     *
     * @return <p>snapshot of page index</p>
     */
    public @NotNull PDFPageIndexSnapshot refreshPageIndex() {
        // The new snapshot replaces the cached one and is returned.
        return this.pageIndexSnapshot = new PDFPageIndexSnapshot(this);
    }
}
