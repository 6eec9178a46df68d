package net.mimefen.server.worker.toolbox.converter.toolkit.report;

import org.jetbrains.annotations.NotNull;

/**
 * One message of a conversion report
 */
public class ReportEntry {

    /**
     * All fields are final and set once by the constructor, so an entry never changes.
     */
    @NotNull
    private final ReportState state;
    private final int code;
    @NotNull
    private final String message;

    /**
     * @param state   Severity
     * @param code    Code of the message (exit code of the converting program, 0 for its messages)
     * @param message Message
     */
    public ReportEntry(@NotNull ReportState state, int code, @NotNull String message) {
        // None of the values is checked; the code is kept as given.
        this.state = state;
        this.code = code;
        this.message = message;
    }

    @NotNull
    public ReportState getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    @NotNull
    public String getMessage() {
        return message;
    }
}
