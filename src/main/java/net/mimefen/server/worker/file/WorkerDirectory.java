package net.mimefen.server.worker.file;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.system.configuration.directories.DirectoryEntry;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * The working folder of one job below the server's temp folder, and its temporary files.
 */
public class WorkerDirectory implements AutoCloseable {

    private final File directory;

    /**
     * Numbers file names uniquely within this instance, also across threads: temp-0.tmp,
     * temp-1.tmp and so on.
     */
    private final AtomicInteger tempId = new AtomicInteger();

    public WorkerDirectory(@NotNull DirectoryEntry serverTempDir, long jobId) {
        // The name depends only on the job id, so two instances for the same job share one folder.
        // Nothing is created here.
        this.directory = new File(serverTempDir.getFile(), "job-" + jobId);
    }

    /**
     * @return the job's folder, made when first asked for.
     */
    @NotNull
    public File getDirectory() {
        // The result of mkdirs is ignored. If the folder cannot be made, writing into the returned
        // folder fails later.
        directory.mkdirs();
        return directory;
    }

    /**
     * @return a new file name in the job's folder; the file itself is not made.
     */
    @NotNull
    public File createTempFile() {
        return createTempFile(".tmp");
    }

    /**
     * @param suffix the extension, with its dot.
     * @return a new file name in the job's folder; the file itself is not made.
     */
    @NotNull
    public File createTempFile(@NotNull String suffix) {
        return new File(getDirectory(), "temp-" + tempId.getAndIncrement() + suffix);
    }

    /**
     * Deletes what the job's folder holds.
     */
    public void removeTempFiles() {
        if (directory.isDirectory()) {
            try {
                // The folder itself stays. The counter is not reset, so later names never reuse an
                // earlier number.
                FileUtils.cleanDirectory(directory);
            } catch (Exception ex) {
                // a file still in use stays until close
            }
        }
    }

    /**
     * Deletes the job's folder.
     */
    @Override
    public void close() {
        // deleteQuietly swallows failures, so close never throws.
        FileUtils.deleteQuietly(directory);
    }
}
