package net.mimefen.system;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Represents a simple page interval definition.
 *
 */
public class PageRange {

    /**
     * Represents the unlimited interval that contains all pages.
     */
    public static final String ALL_PAGES = "*";

    /**
     * Delimiter for each page interval string.
     */
    private static final String PAGE_LIST_DELIMITER = ",";

    /**
     * Delimiter between the page interval start and end term.
     */
    private static final String PAGE_RANGE = "-";

    /**
     * List of 2 value collections for individual page intervals.
     */
    private final List<Integer[]> pageList = new ArrayList<>();

    /**
     * Holds the information if the page interval includes all pages.
     */
    private boolean allPagesSelected = false;

    /**
     * Holds the information if at most one page range and no single page number was given.
     */
    private boolean hasSinglePageRange = true;

    /**
     * Sets the internal structures but no page interval specification.
     */
    public PageRange() {
        super();
    }

    /**
     * Sets the internal structures and parses the interval specification.
     * <p>
     * The syntax for page numbers and page number ranges is: sep_list = range | number ,[ sep_list ] range = number '-' number NoWhite =
     * '0' | '1' | '2' | '3' | '4' | '5' | '6' | '7' | '8' | '9' number = { NoWhite } | "*"
     * </p>
     *
     * @param range range specification
     */
    public PageRange(@NotNull String range) {
        super();
        setRange(range);
    }

    /**
     * Returns if all pages are selected (with the star "{@code *}" character).
     *
     * @return {@code true} if all pages are selected
     */
    public boolean isAllPagesSelected() {
        return allPagesSelected;
    }

    /**
     * Returns if the range consists of at most one page range and no single page numbers.
     *
     * @return {@code true} if at most one page range and no single page number was given
     */
    public boolean hasSinglePageRange() {
        return hasSinglePageRange;
    }

    /**
     * Returns the given page number entry (start: {@code true} first page number, {@code false} second page number).
     *
     * @param startPage used entry
     * @return requested entry
     */
    private int getPageRangeEntry(boolean startPage) {
        int pageNumber = 0;
        // Any single page number clears hasSinglePageRange, so a lone page like "4" gives 0 here;
        // "*" gives 1 and Integer.MAX_VALUE.
        if (hasSinglePageRange && !pageList.isEmpty()) {
            Integer[] entry = pageList.get(0);
            pageNumber = startPage ? entry[0] : entry[1];
        }
        return pageNumber;
    }

    /**
     * Returns the first page number for a page interval.
     *
     * @return first page number or {@code 0} if not available
     */
    public int getStartPageFromRange() {
        return getPageRangeEntry(true);
    }

    /**
     * Returns the second page number for a page interval.
     *
     * @return second page number or {@code 0} if not available
     */
    public int getEndPageFromRange() {
        return getPageRangeEntry(false);
    }

    /**
     * Returns if exactly one single page number was selected.
     *
     * @return {@code true} if a unique page number is defined
     */
    public boolean singlePage() {
        boolean singlePage = false;
        if (pageList.size() == 1) {
            Integer[] entry = pageList.get(0);
            if (entry != null) {
                // -1 in the second slot marks a single page number, as opposed to a range end.
                singlePage = entry[1].equals(-1);
            }
        }
        return singlePage;
    }

    /**
     * Checks if the given page number is in a specified range.
     *
     * @param pageNumber page number to check
     * @return {@code true} if specified {@code pageNumber} is in range
     */
    public boolean inRange(int pageNumber) {
        boolean ok = false;
        // Page numbers start at 1, so 0 or a negative number is never in range.
        if (pageNumber > 0) {
            for (Integer[] pageEntry : pageList) {
                if (pageEntry[1].equals(-1)) {
                    if (pageEntry[0].equals(pageNumber)) {
                        ok = true;
                        break;
                    }
                }
                else {
                    // Both ends are inclusive. A reversed range such as "5-3" matches nothing.
                    if (pageNumber >= pageEntry[0] && pageNumber <= pageEntry[1]) {
                        ok = true;
                        break;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Sets the internal structures and parses the interval specification.
     * <p>
     * The syntax for page numbers and page number ranges is: sep_list = range | number ,[ sep_list ] range = number '-' number NoWhite =
     * '0' | '1' | '2' | '3' | '4' | '5' | '6' | '7' | '8' | '9' number = { NoWhite } | "*"
     * </p>
     *
     * @param range range specification
     * @return {@code true} if range could be set
     */
    public boolean setRange(@NotNull String range) {
        int rangeCount = 0;
        int pageStart, pageEnd;
        // All state is reset first, so calling this again replaces the old specification instead
        // of adding to it.
        pageList.clear();
        allPagesSelected = false;
        hasSinglePageRange = true;
        final String[] splittedPageList = range.split(PAGE_LIST_DELIMITER);
        for (String pageEntry : splittedPageList) {
            final String pageValue = pageEntry.trim();
            try {
                // "contains" is used, not equals, so any entry holding "*", such as "2*", selects
                // all pages.
                if (pageValue.contains(ALL_PAGES)) {
                    pageStart = 1;   // Remember: Pages inside a page list always start with 1
                    pageEnd = Integer.MAX_VALUE;
                    allPagesSelected = true;
                }
                else if (pageValue.contains(PAGE_RANGE)) {
                    // Splits at the first "-", so "-3" fails to parse and is skipped, and "1-2-3"
                    // fails on "2-3".
                    pageStart = Integer.parseInt(pageValue.substring(0, pageValue.indexOf(PAGE_RANGE)));
                    pageEnd = Integer.parseInt(pageValue.substring(pageValue.indexOf(PAGE_RANGE) + 1));
                    // A second range clears the single-range flag; the first range alone keeps it
                    // set.
                    if (++rangeCount > 1) {
                        hasSinglePageRange = false;
                    }
                }
                else {
                    pageStart = Integer.parseInt(pageValue);
                    pageEnd = -1;
                    hasSinglePageRange = false;
                }
                Integer[] entry = new Integer[2];
                entry[0] = pageStart;
                entry[1] = pageEnd;
                pageList.add(entry);
            }
            catch (NumberFormatException parsingNumbersFailed) {
                // entries that are no valid numbers are skipped
            }
        }
        // Always returns true: bad entries are skipped without an error, and an empty or fully
        // invalid string leaves an empty list.
        return true;
    }
}
