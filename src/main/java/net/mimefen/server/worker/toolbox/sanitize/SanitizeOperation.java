package net.mimefen.server.worker.toolbox.sanitize;

import net.mimefen.result.ResultException;

/**
 * Removes specific, actively executable elements from a PDF document
 */
public interface SanitizeOperation {
    /**
     * Changes the loaded document in place; the caller saves it afterwards.
     */
    void sanitize() throws ResultException;
}
