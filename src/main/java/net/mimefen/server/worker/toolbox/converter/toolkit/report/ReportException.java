package net.mimefen.server.worker.toolbox.converter.toolkit.report;

import org.jetbrains.annotations.NotNull;

/**
 * A conversion failed; the report holds the messages
 */
public class ReportException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Transient: the report is not part of the serialized exception.
     */
    @NotNull
    private final transient ConversionReport report;

    /**
     * @param report Report of the failed conversion
     */
    public ReportException(@NotNull ConversionReport report) {
        // A fixed text; the details are in the report.
        super("Conversion failed");
        this.report = report;
    }

    @NotNull
    public ConversionReport getReport() {
        return report;
    }
}
