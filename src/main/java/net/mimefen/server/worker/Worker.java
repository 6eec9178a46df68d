package net.mimefen.server.worker;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import net.mimefen.billing.BillingEntry;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.server.worker.file.WorkerFileType;
import net.mimefen.server.worker.file.WorkerFiles;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.apache.commons.lang3.time.StopWatch;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static net.mimefen.result.Error.INTERNAL_ERROR;

/**
 * Basic worker implementation. A worker has to be implemented as {@code Callable} object.
 */
public abstract class Worker implements Callable<Boolean>, AutoCloseable {

    /** The current worker job ID. */
    private final int jobId;
    /** Flag if the worker process has finished. */
    private final AtomicBoolean finished = new AtomicBoolean(true);
    /** Flag to indicate whether the worker process can be closed. */
    private final AtomicBoolean allowClose = new AtomicBoolean(false);


    /** Global configuration */
    private final net.mimefen.system.configuration.Configuration configuration;
    /** Response directory and communication bridge. */
    private final WorkerDirectory workerDirectory;

    /** The parameter set. */
    protected final ParameterSet parameterSet;
    /** Command lines / arguments for spanning processes of this worker. */
    protected final List<String> command = new ArrayList<>();
    /** For debug / logging tasks, a prefix could be set and used globally. */
    protected final String debugPrefix;
    /** A stop watch for checking execution time of this worker application process. */
    protected final StopWatch stopWatch = new StopWatch();
    /** The referenced executable process, which is spanned as sub-process. */
    ExecutableProcess executableProcess = null;

    /** Response file bridge. */
    private final WorkerFiles workerFiles;
    /** Current billing entry object, which is used for updating input/output information. */
    private final BillingEntry billingEntry;

    /** The respective worker application data object for this worker. */
    private final WorkerData workerData;
    /** Maps for supported executable enums and their spanning executable objects. */
    private EnumMap<ExecutableName, Executable> executableMap = new EnumMap<>(ExecutableName.class);
    /** The current worker Thread. */
    private volatile Thread workerThread;


    /**
     * Constructor for worker implementations.
     *
     * @param configuration        Global {@code Configuration}.
     * @param workerData           {@code WorkerData} with file access references.
     * @param executableMap        {@code EnumMap<ExecutableName, Executable>}. Mapping of executables.
     */
    public Worker(
            @NotNull net.mimefen.system.configuration.Configuration configuration,
            @NotNull WorkerData workerData,
            @Nullable EnumMap<ExecutableName, Executable> executableMap
    ) {
        // Everything job-specific comes from workerData; the parameter set, files, billing entry
        // and directory must already exist on it.
        this.workerData = workerData;
        this.parameterSet = workerData.getParameterSet();
        this.workerFiles = workerData.getWorkerFiles();
        this.billingEntry = workerData.getBillingEntry();
        this.debugPrefix = this.getDebugPrefix();
        this.jobId = workerData.getJobId();

        this.configuration = configuration;
        // A null map keeps the empty default, so getExecutable then returns null for every name.
        if (executableMap != null) {
            this.executableMap = executableMap;
        }

        this.workerDirectory = workerData.getWorkerDirectory();

        // start stop watch
        this.stopWatch.start();
    }


    /**
     * Get the current worker job ID.
     * @return    Job ID.
     */
    public int getJobId() {
        return this.jobId;
    }

    /**
     * Closing while running only marks the worker; the actual cleanup runs from call()'s finally
     * once processing ends.
     */
    @Override
    public void close() {
        if (!finished.get()) {
            allowClose.set(true);
            return;
        }

        release();

        // Shutdown the process if it is still active
        try {
            // Only a process with a non-negative PID that the OS still knows is destroyed; errors
            // are ignored so that cleanup of the directory and files still runs.
            if (
                    this.executableProcess != null
                    && this.executableProcess.getPID() >= 0
            ) {
                Optional<ProcessHandle> processHandle = ProcessHandle.of(this.executableProcess.getPID());
                if (processHandle.isPresent()) {
                    this.executableProcess.destroy();
                }
            }
        } catch (Exception ex) {
            // ignore exceptions
        }

        // Close the directory object connected to the worker
        this.workerDirectory.close();

        // delete worker Files (in all cases)
        if (this.workerFiles != null) {
            // Source and target files are deleted on every close, so the target must be consumed
            // before closing.
            this.workerFiles.delete(WorkerFileType.SOURCE);
            this.workerFiles.delete(WorkerFileType.TARGET);
        }
    }

    /**
     * Release all resources of sub classed worker.
     */
    public abstract void release();

    /**
     * Process engine. Needs to be implemented for the worker functionality.
     * @return    {@code Result} of the operation.
     */
    abstract protected @NotNull Result process();

    /**
     * Gets the page count of the target file.
     * @return    Page count value.
     */
    abstract protected int getPageCount();


    /**
     * Gets the current billing entry.
     * @return    The {@code BillingEntry} object or "null".
     */
    @Nullable
    protected BillingEntry getBillingEntry() {
        return this.billingEntry;
    }

    /**
     * Gets the specified executable object.
     * @param executableName    The {@code ExecutableName} key.
     * @return    The {@code Executable} object or "null" if not found.
     */
    @Nullable
    protected Executable getExecutable(ExecutableName executableName) {
        return executableMap.get(executableName);
    }

    /**
     * Gets the global {@code EnumMap<ExecutableName, Executable>} object.
     * @return    The {@code EnumMap<ExecutableName, Executable>} object.
     */
    public @NotNull EnumMap<ExecutableName, Executable> getExecutableMap() {
        return this.executableMap;
    }

    /**
     * Gets the global {@code Configuration} object.
     * @return    The {@code Configuration} object.
     */
    public @NotNull net.mimefen.system.configuration.Configuration getConfiguration() {
        return this.configuration;
    }


    /**
     * Gets the global {@code WorkerData} object.
     * @return    The {@code WorkerData} object.
     */
    public @NotNull WorkerData getWorkerData() {
        return this.workerData;
    }

    /**
     * Gets the local worker directory object.
     *
     * @return    The {@code WorkerDirectory} object.
     */
    @NotNull WorkerDirectory getWorkerDirectory() {
        return this.workerDirectory;
    }

    /**
     * Gets the source file object (access via the local worker directory).
     * @return    {@code File} object.
     */
    protected @NotNull File getSourceFile() {
        return this.workerFiles.getFile(WorkerFileType.SOURCE);
    }

    /**
     * Gets the target local file object within the worker directory.
     *
     * @return    The {@code File} object.
     */
    protected @NotNull File getTargetFile() {
        return this.workerFiles.getFile(WorkerFileType.TARGET);
    }


    /**
     * Gets the {@code URL} object of the worker request.
     * @return    {@code URL} object.
     */
    @Nullable
    URL getSourceURL() {
        return workerFiles.getSourceURL();
    }


    /**
     * Checks if the current worker Thread is ending or not longer defined.
     * @return     True: Thread needs to end, otherwise false.
     */
    boolean isEnding() {
        // A null thread means call() has not started yet, which also counts as ending.
        return this.workerThread == null || this.workerThread.isInterrupted();
    }

    /**
     * Gets the current {@code Thread} object.
     * @return    The Thread context.
     */
    public @Nullable Thread getWorkerThread() {
        return this.workerThread;
    }


    /**
     * Sets the new job or operation result.
     * @param result    {@code Result} object of the operation.
     */
    private void updateResult(@NotNull Result result) {
        if (this.workerData != null) {
            this.workerData.setResult(result);
        }
    }

    /**
     * Updates the billing target file information.
     * @param start    True if the worker process is starting, otherwise false.
     */
    private void updateBilling(boolean start) {
        if (this.billingEntry == null) {
            return;
        }

        if (start) {
            this.billingEntry.start();
        } else {
            // Runs after process(), so page count and target size describe the final output.
            this.billingEntry.setPageCount(getPageCount());
            this.billingEntry.setTargetFileSize(getTargetFile());
        }
    }

    /**
     * Worker process bridge. Will call the overriding {@link Worker#process()} method and attach listener for
     * billing and job polling.
     *
     * @return {@code Boolean} | True if the worker process was executed, false on invalid initialization.
     */
    @Override
    public @NotNull Boolean call() {
        // Marked unfinished first so that a concurrent close() defers instead of tearing down
        // in-use files.
        finished.set(false);
        try {
            // get current Thread context
            this.workerThread = Thread.currentThread();

            // Without worker files the job cannot run; an internal error result is stored and
            // false is returned.
            if (workerFiles != null) {
                // Billing (start)
                try {
                    this.updateBilling(true);

                    // run the main worker method,
                    // which will modify the working parent directory and write/read to/from the result file
                    this.updateResult(this.process());
                    return true;
                } finally {
                    // billing (stop)
                    this.updateBilling(false);

                    // delete temporary files, if any
                    this.workerDirectory.removeTempFiles();
                }
            } else {
                // invalid initialization
                this.updateResult(Result.build(INTERNAL_ERROR));
            }
        } finally {
            finished.set(true);
            // Performs a close that was requested during the run, after finished is true, so
            // close() does its full cleanup this time.
            if (allowClose.get()) {
                close();
            }
        }
        return false;
    }

    /**
     * Returns a prefix with the current job ID if present. Otherwise empty string.
     * It is used for console output, warnings and error state information.
     *
     * @return    Value of a prefix (format: 'Job (key) - ').
     */
    private @NotNull String getDebugPrefix() {
        // set the ID
        int jobID = this.getBillingEntry() != null ? this.getBillingEntry().getJobID() : -1;
        return jobID < 0 ? "" : "Job " + jobID + " - ";
    }

    /**
     * Gets the current session ID.
     *
     * @return    String, which is session ID.
     */
    public @NotNull String getSessionId() {
        return this.parameterSet.getSessionData().getSessionId();
    }

}
