/*
 * Barcode variant of the server: it needs no resource checks or per-worker setup and only builds
 * BarcodeWorker instances and wraps failing results in BarcodeException.
 */
package net.mimefen.server;

import net.mimefen.result.Result;
import net.mimefen.server.worker.BarcodeWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.soap.exception.BarcodeException;

import org.jetbrains.annotations.NotNull;

public class BarcodeServer extends Server {

    public BarcodeServer(@NotNull Configuration configuration) {
        super(configuration, ServerType.BARCODE);
    }

    /**
     * Always reports success, so startup never stops at this step.
     */
    protected boolean initResources() {

        return true;
    }

    protected boolean initWorker(Worker worker) {
        return true;
    }

    protected void showDebugInformation() {

    }

    @Override
    protected Worker createWorker(@NotNull WorkerData workerData) {
        return new BarcodeWorker(getConfiguration(), workerData);
    }

    @Override
    protected void setWorkerOptions(Worker worker) {
    }

    @Override
    protected BarcodeException getException(Result result) {
        return new BarcodeException(result);
    }
}
