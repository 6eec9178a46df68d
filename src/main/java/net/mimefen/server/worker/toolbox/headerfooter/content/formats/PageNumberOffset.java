package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import net.mimefen.system.PageInterval;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the current offset when
 * creating the new translated format
 * <p>
 * The offset is the difference between the given first page number and
 * the start page of the page interval (or 1, if the interval has no start page).
 * There is no way to change the offset from outside
 */
public class PageNumberOffset {

    /**
     * The page number offset - adapter
     */
    private final int pageNumberOffset;

    /**
     * The piece info offset
     */
    private final int pieceInfoOffset;

    /**
     * <p>Constructor for PageNumberOffset.</p>
     *
     * @param pageSequence              a {@link net.mimefen.system.PageInterval} object
     * @param pageNumberFromPageSequence a int
     */
    public PageNumberOffset(@NotNull PageInterval pageSequence, int pageNumberFromPageSequence) {
        // A start page of 0 or less counts as page 1.
        final int pageNumberFromUserInput =  pageSequence.getStartPageFromRange() > 0 ?
                                                pageSequence.getStartPageFromRange() : 1;

        // Example: start page 3 and first page number 10 give offset 7, so page 3 is shown as 10.
        pageNumberOffset = pageNumberFromPageSequence - pageNumberFromUserInput;
        // Independent of the interval start; first page number 10 gives a piece info offset of 9.
        pieceInfoOffset = pageNumberFromPageSequence - 1;
    }

    /**
     * <p>Constructor for PageNumberOffset.</p>
     */
    public PageNumberOffset() {
        pageNumberOffset = 0;
        pieceInfoOffset = 0;
    }

    /**
     * Gets displayedPageNumber for this instance.
     *
     * @param pageNumberToDisplay a int
     * @return The displayedPageNumber.
     */
    public int getDisplayedPageNumber(int pageNumberToDisplay) {
        return pageNumberToDisplay + pageNumberOffset;
    }

    /**
     * Gets the offset required for piece info creation
     *
     * @return The offset required for piece info creation
     */
    public int getPieceInfoOffset() {
        return pieceInfoOffset;
    }


    /**
     * Gets the number of pages adapted by the page number offset.
     *
     * @param numberOfPages a int
     * @return The adapted number of pages.
     */
    public int getAdaptedNumberOfPages(int numberOfPages) {
        // The total is shifted by the same offset as the page number, so with 20 pages and offset
        // 7 the shown total is 27.
        return numberOfPages + pageNumberOffset;
    }
}
