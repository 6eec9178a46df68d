package net.mimefen.system;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Represents a simple page interval definition.
 *
 */
public class PageInterval extends PageRange {

    /**
     * Original interval specification.
     */
    private final String originalString;

    /**
     * Holds the information if the page interval includes even pages.
     */
    private final boolean even;

    /**
     * Holds the information if the page interval includes odd pages.
     */
    private final boolean odd;

    /**
     * Holds the information if the page interval definition is valid.
     */
    private final boolean valid;

    /**
     * Sets the internal structures and parses the interval specification.
     * <p>
     * The syntax for page numbers and page number ranges is: sep_list = range | number ,[ sep_list ] range = number '-'
     * number NoWhite = '0' | '1' | '2' | '3' | '4' | '5' | '6' | '7' | '8' | '9' number = { NoWhite } | "*"
     * </p>
     *
     * @param range range specification
     * @param even flag if even pages will be included
     * @param odd flag if odd pages will be included
     */
    public PageInterval(@NotNull String range, boolean even, boolean odd) {
        super();
        originalString = range;
        this.even = even;
        this.odd = odd;
        // The base parser fills the page list first; the result is then narrowed to "*", one page
        // or one range. A rejected specification is still stored and only marked invalid here.
        valid = setRange(range);
    }

    /**
     * Parses the range specification. The range is only accepted if all pages ("*"), a single page or at most one
     * range {@code <}first page{@code >-<}last page{@code >} was selected.
     *
     * @param range range specification
     * @return {@code true} if range was allowed
     */
    @Override
    public boolean setRange(@NotNull String range) {
        // The call order matters: super.setRange must run first, because the three checks read the
        // state it fills in. "1-3,5" parses but fails every check, so it is rejected.
        return super.setRange(range) && (super.isAllPagesSelected() || super.hasSinglePageRange() || super.singlePage());
    }

    /**
     * Fulfills the property to use even and odd pages depending on the page number.
     *
     * @param pageNumber page number to check
     * @return {@code true} if specified {@code pageNumber} is in range
     */
    @Override
    public boolean inRange(int pageNumber) {
        // The parity filter runs before the range check. With both flags false no page matches;
        // with only "even" set, "1-5" yields pages 2 and 4.
        return (pageNumber % 2 == 0 ? isEven() : isOdd()) && super.inRange(pageNumber);
    }

    /**
     * <p>
     * Returns the originally selected page number if an interval with one page number is selected or if all pages are
     * selected the page number {@code -1} will be returned.
     * </p>
     * <p>
     * If a range with more than one page is selected first page number from it will be returned.
     * </p>
     *
     * @return first page number
     */
    @Override
    public int getStartPageFromRange() {
        if (isAllPagesSelected()) {
            return -1;
        }
        else {
            if (singlePage()) {
                // Parses the stored text again instead of reading the list, so a single page given
                // with spaces, such as " 7", throws NumberFormatException even though the parser
                // trimmed it.
                return Integer.parseInt(originalString);
            }
            return super.getStartPageFromRange();
        }
    }

    /**
     * Returns the start index specified by the range String. In contrast to the start page number, the start index
     * always starts with the number 0.
     *
     * @return historic base 0 index of first page from range
     */
    public int getStartIndexFromRange() {
        // "*" gives -1 either way; otherwise 1-based pages become 0-based indexes, for example
        // "3-5" gives 2.
        return (isAllPagesSelected() ? getStartPageFromRange() : getStartPageFromRange() - 1);
    }

    /**
     * <p>
     * Returns the originally selected page number if an interval with one page number is selected or if all pages are
     * selected the page number {@code -1} will be returned.
     * </p>
     * <p>
     * If a range with more than one page is selected the last page number from it will be returned.
     * </p>
     *
     * @return last page number
     */
    @Override
    public int getEndPageFromRange() {
        if (isAllPagesSelected()) {
            return -1;
        }
        else {
            if (singlePage()) {
                // Has the same whitespace limit as the start page lookup.
                return Integer.parseInt(originalString);
            }
            return super.getEndPageFromRange();
        }
    }

    /**
     * Returns the end index specified by the range String. In contrast to the end page number, the end index
     * always starts with the number 0.
     *
     * @return historic base 0 index of last page from range
     */
    public int getEndIndexFromRange() {
        // "3-5" gives 4. A single page gives the same value as the start index.
        return (isAllPagesSelected() ? getEndPageFromRange() : getEndPageFromRange() - 1);
    }

    /**
     * Returns if even pages are included.
     *
     * @return even flag
     */
    public boolean isEven() {
        return even;
    }

    /**
     * Returns if odd pages are included.
     *
     * @return odd flag
     */
    public boolean isOdd() {
        return odd;
    }

    /**
     * Returns if the interval specification was accepted.
     *
     * @return {@code true} if the interval was accepted
     */
    public boolean isValid() {
        return valid;
    }
}
