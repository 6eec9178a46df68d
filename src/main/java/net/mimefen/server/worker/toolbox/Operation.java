package net.mimefen.server.worker.toolbox;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Operations are used to edit documents of different types. They represent a tool in the
 * PDF toolbox.
 */
public interface Operation {

    /**
     * Starts the operation.
     */
    @NotNull
    Result process() throws ResultException;

    /**
     * Publish a message to the log console.
     */
    void consoleMessage(boolean isStart, int jobId);

}
