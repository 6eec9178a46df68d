package net.mimefen.server.worker;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.billing.BillingEntry;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.server.ServerType;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.server.worker.file.WorkerFileType;
import net.mimefen.server.worker.file.WorkerFiles;
import net.mimefen.starter.config.schema.application.WebserviceType;
import net.mimefen.system.configuration.directories.DirectoryEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Worker data.
 *
 */
public class WorkerData {

    /**
     * Counter for the job ids.
     */
    private final static AtomicInteger GLOBAL_ID = new AtomicInteger(0);

    /**
     * Counter for the temporary ids.
     */
    private final static AtomicInteger TEMP_ID = new AtomicInteger(0);

    /**
     * Billing entry object.
     */
    private final BillingEntry billingEntry;

    /**
     * The files handled by this worker.
     */
    private final WorkerFiles workerFiles;

    /**
     * The job id.
     */
    private final int jobId;

    /**
     * The maximal latency.
     */
    private final int maxLatency;

    /**
     * The parameter set.
     */
    private final ParameterSet parameterSet;

    /**
     * The type of server.
     */
    private final ServerType serverType;

    /**
     * The working directory for this worker.
     */
    private final WorkerDirectory workerDirectory;

    /**
     * The attached data.
     */
    private byte[] data = new byte[0];

    /**
     * Result of a workers job.
     */
    private Result workerResult = Result.SUCCESS;

    /**
     * Creates a new worker data instance. Increments the worker id.
     *
     * @param serverType      type of the server to run.
     * @param serverTempDir   the server temp directory.
     * @param webserviceType  the webservice type.
     * @param parameterSet    the parameter set.
     */
    public WorkerData(@NotNull ServerType serverType, @NotNull DirectoryEntry serverTempDir, @NotNull
            WebserviceType webserviceType, @NotNull ParameterSet parameterSet) {
        // Every instance made through this constructor draws from the job counter, so plain worker
        // data always gets a job id, never a temp id.
        this(Id.JOB, serverType, serverTempDir, webserviceType, parameterSet);
    }

    /**
     * Creates a new worker data instance. Fetches a job id or temp id depending on the id
     * parameter.
     *
     * @param idType           the type of worker data id to create.
     * @param serverType       type of the server to run.
     * @param serverTempDir    the server temp directory.
     * @param webserviceType   the webservice type.
     * @param parameterSet     the parameter set.
     */
    public WorkerData(Id idType, @NotNull ServerType serverType, @NotNull DirectoryEntry serverTempDir, @NotNull
            WebserviceType webserviceType, @NotNull ParameterSet parameterSet) {
        // Job ids and temp ids come from two independent counters, so a JOB and a TEMP instance
        // can carry the same number; both start at 0 and increment atomically per instance.
        jobId = idType.equals(Id.JOB) ? GLOBAL_ID.getAndIncrement() : TEMP_ID.getAndIncrement();
        this.serverType = serverType;
        // The configured latency is in seconds and is stored in milliseconds, e.g. 60 becomes
        // 60000; zero or negative falls back to 180000 ms.
        maxLatency = webserviceType.getMaxLatency() > 0 ?
                (int) TimeUnit.SECONDS.toMillis(webserviceType.getMaxLatency()) : 180000; // 3 minutes 0 secs
        // The files, the directory and the billing entry are all keyed by the same job id, so each
        // must be built after the id is drawn.
        workerFiles = new WorkerFiles(serverTempDir.getFile(), jobId);
        workerDirectory = new WorkerDirectory(serverTempDir, jobId);
        billingEntry = new BillingEntry(serverType, jobId);
        billingEntry.setWebserviceOptions(parameterSet);
        // Billing starts out pointing at the initial source file; setFile keeps it in step when
        // the source is replaced later.
        billingEntry.setSourceFile(getWorkerFiles().getFile(WorkerFileType.SOURCE));
        this.parameterSet = parameterSet;
    }

    /**
     * @return the worker job id.
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * @return the worker files object.
     */
    @NotNull
    public WorkerFiles getWorkerFiles() {
        return workerFiles;
    }

    /**
     * @return the parameter set.
     */
    @NotNull
    public ParameterSet getParameterSet() {
        return parameterSet;
    }

    /**
     * @return the data that is returned to the client.
     */
    public byte @NotNull [] getData() {
        return data;
    }

    /**
     * Sets the data to return to the client.
     *
     * @param data the data to return.
     */
    public void setData(byte @Nullable [] data) {
        // Null or empty input is ignored, so the previously set data is kept and getData never
        // returns null.
        if (data != null && data.length > 0) {
            this.data = data;
        }
    }

    /**
     * @return the billing entry object.
     */
    @NotNull
    public BillingEntry getBillingEntry() {
        return billingEntry;
    }

    /**
     * Updates the billing to using the results.
     */
    public void updateBilling() {
        billingEntry.stop(workerResult);
    }

    /**
     * @return result of the worker (SUCCESS / FAILED).
     */
    @NotNull
    public Result getResult() {
        // The field starts as SUCCESS and setResult only accepts a non-null result, yet the getter
        // still maps a null to SUCCESS.
        return workerResult == null ? Result.SUCCESS : workerResult;
    }

    /**
     * Sets the result of the worker; it is only set if the current result is not an error.
     *
     * @param workerResult worker result.
     */
    public void setResult(@NotNull Result workerResult) {
        // Once an error result is stored it sticks: later results, including SUCCESS, are dropped,
        // so the first error wins.
        if (!this.workerResult.isError()) {
            this.workerResult = workerResult;
        }
    }

    /**
     * Sets the file to the corresponding worker file type.
     *
     * @param workerFileType worker file type.
     * @param file           worker file.
     */
    public void setFile(WorkerFileType workerFileType, File file) {
        workerFiles.setFile(workerFileType, file);
        // Only a SOURCE replacement is passed on to the billing entry; other file types change
        // only the worker files.
        if (workerFileType.equals(WorkerFileType.SOURCE)) {
            billingEntry.setSourceFile(file);
        }
    }

    /**
     * @return the worker server type.
     */
    @NotNull
    public ServerType getServerType() {
        return serverType;
    }

    /**
     * @return the worker directory.
     */
    @NotNull
    public WorkerDirectory getWorkerDirectory() {
        return workerDirectory;
    }

    /**
     * @return the maximum latency.
     */
    public int getMaxLatency() {
        return maxLatency;
    }

    /**
     * Worker data id types.
     */
    public enum Id {
        JOB,
        TEMP
    }
}
