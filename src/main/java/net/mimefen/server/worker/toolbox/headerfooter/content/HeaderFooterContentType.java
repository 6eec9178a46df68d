package net.mimefen.server.worker.toolbox.headerfooter.content;

/**
 * Kind of a header/footer content piece: plain text (also Bates numbers), a date or a page number
 */
public enum HeaderFooterContentType {
    /**
     * Bates numbers are plain text pieces, not a type of their own.
     */
    TEXT,
    DATE,
    PAGE
}
