/*
 * Adapts Server to the toolbox service: resource setup relies on the inherited TrueType font
 * folder setup, and each ToolboxWorker gets the inherited font directories as its options. Failed
 * results are wrapped in ToolboxException.
 */
package net.mimefen.server;

import net.mimefen.result.Result;
import net.mimefen.server.worker.ToolboxWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.soap.exception.ToolboxException;

import org.jetbrains.annotations.NotNull;

public class ToolboxServer extends Server {

    public ToolboxServer(@NotNull Configuration configuration) {
        super(configuration, ServerType.TOOLBOX);
    }

    @Override
    protected boolean initResources() {
        // The result of the inherited font folder setup is the result of resource initialization.
        return initializeFontFolders("", true,
                "", "Using TrueType fonts in folder '{}'");
    }

    @Override
    protected boolean initWorker(Worker worker) {
        return true;
    }


    @Override
    protected void showDebugInformation() {
        //Currently nothing to do
    }

    @Override
    protected Worker createWorker(@NotNull WorkerData workerData) {
        return new ToolboxWorker(getConfiguration(), workerData);
    }

    @Override
    protected void setWorkerOptions(Worker worker) {
        // A null worker is skipped; the cast relies on createWorker building ToolboxWorker
        // instances.
        if (worker != null) {
            ((ToolboxWorker) worker).setFontDirectories(fontDirectories);
        }
    }

    @Override
    protected ToolboxException getException(Result result) {
        return new ToolboxException(result);
    }
}
