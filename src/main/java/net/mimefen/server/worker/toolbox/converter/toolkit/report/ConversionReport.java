package net.mimefen.server.worker.toolbox.converter.toolkit.report;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The messages of a conversion and the state from which on they fail it
 */
public class ConversionReport {

    @NotNull
    private final List<ReportEntry> entries = new ArrayList<>();
    /**
     * By default only ERROR entries fail the conversion.
     */
    @NotNull
    private ReportState failureState = ReportState.ERROR;

    /**
     * @param failureState Least severe state that fails the conversion
     * @return this report
     */
    @NotNull
    public ConversionReport setFailureState(@NotNull ReportState failureState) {
        this.failureState = failureState;
        return this;
    }

    @NotNull
    public ReportState getFailureState() {
        return failureState;
    }

    /**
     * @param entry Message to add
     */
    public void add(@NotNull ReportEntry entry) {
        entries.add(entry);
    }

    @NotNull
    public List<ReportEntry> getEntries() {
        // The list itself is returned, so changes to it change the report.
        return entries;
    }

    /**
     * @return true if an entry reaches the failure state
     */
    public boolean isFailed() {
        // An empty report never fails. Example: with failure state WARNING, ERROR and WARNING
        // entries fail it, MISSING_CONTENT entries don't.
        return entries.stream().anyMatch(entry -> entry.getState().reaches(failureState));
    }

    /**
     * @throws ReportException If an entry reaches the failure state
     */
    public void check() throws ReportException {
        if (isFailed()) {
            throw new ReportException(this);
        }
    }
}
