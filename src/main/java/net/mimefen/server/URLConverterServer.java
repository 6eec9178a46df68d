package net.mimefen.server;

import java.util.EnumSet;

import net.mimefen.result.Result;
import net.mimefen.server.worker.URLConverterWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableStatus;
import net.mimefen.ws.soap.exception.URLConverterException;

import org.jetbrains.annotations.NotNull;

/**
 * Server managing URLConverter jobs
 */
public class URLConverterServer extends Server {

    /**
     * Server Constructor
     *
     * @param configuration Configuration
     */
    public URLConverterServer(@NotNull final Configuration configuration) {
        super(configuration, ServerType.URL_CONVERTER);
    }

    /**
     * Init server resources.
     *
     * @return True: Init ok, False: Init failed
     */
    @Override
    protected boolean initResources() {
        // Resource init succeeds only if the Chromium bridge starts; any status other than OK
        // makes the server report init failure.
        final ExecutableStatus executableStatus = startChromiumBridge();
        return executableStatus.equals(ExecutableStatus.OK);
    }
    
    /**
     * Prints debug information to the application log.
     */
    @Override
    protected void showDebugInformation() {
    }

    /**
     * Create a worker
     *
     * @param workerData Worker data
     * @return Worker
     */
    @Override
    protected Worker createWorker(@NotNull final WorkerData workerData) {
        // Each worker receives only the Chromium executable from the executable manager, not the
        // full set.
        return new URLConverterWorker(
                getConfiguration(),
                workerData,
                this.getExecutableManager().getExecutables(EnumSet.of(ExecutableName.CHROMIUM))
        );
    }

    /**
     * Init worker resources
     *
     * @param worker Worker
     * @return True: Init ok, False: Init failed
     */
    @Override
    protected boolean initWorker(final Worker worker) {
        // No per-worker setup is needed, so initialisation always reports success.
        return true;
    }

    /**
     * Set worker options
     *
     * @param worker Worker
     */
    @Override
    protected void setWorkerOptions(final Worker worker) {
        if (worker == null) {
            return;
        }
        
        // The Chromium manager is handed to the worker only when available; otherwise the worker
        // keeps whatever default it has. The cast assumes createWorker produced every worker.
        if (getConfiguration().getChromiumManager().isAvailable()) {
            ((URLConverterWorker) worker).setChromiumManager(getConfiguration().getChromiumManager());
        }
    }

    /**
     * Create SOAP exception for result
     *
     * @param result Result
     * @return SOAP exception
     */
    @Override
    protected URLConverterException getException(final Result result) {
        return new URLConverterException(result);
    }

}
