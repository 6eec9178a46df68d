package net.mimefen.server.worker.toolbox.converter.toolkit.report;

import org.jetbrains.annotations.NotNull;

/**
 * Severity of a conversion report entry, most severe first. As failure state of a report it names the
 * least severe entry that fails the conversion.
 */
public enum ReportState {
    /**
     * The conversion failed or content could not be read
     */
    ERROR,
    /**
     * The content was converted with a problem
     */
    WARNING,
    /**
     * Content could not be converted and is missing from the output (e.g. a font that is not available)
     */
    MISSING_CONTENT;

    /**
     * @param failureState Failure state of a report
     * @return true if an entry of this state fails a conversion with the given failure state
     */
    public boolean reaches(@NotNull ReportState failureState) {
        // Depends on the declaration order. Reordering the constants changes which entries fail.
        // Example: MISSING_CONTENT (2) does not reach WARNING (1).
        return ordinal() <= failureState.ordinal();
    }
}
