package net.mimefen.pdf.catalog.pages;

/**
 * Where pages are inserted or moved to, relative to a target page.
 */
public enum RelativePagePosition {
    /**
     * In front of the target page.
     */
    BEFORE,
    /**
     * Behind the target page.
     */
    AFTER
}
