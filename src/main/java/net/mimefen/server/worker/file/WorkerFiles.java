package net.mimefen.server.worker.file;

import java.io.File;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The source and target file of one job in the server's working folder, and the URL of the source where it came from one.
 */
public class WorkerFiles {

    private final Map<WorkerFileType, File> files = new EnumMap<>(WorkerFileType.class);

    @Nullable
    private URL sourceURL;

    public WorkerFiles(@NotNull File folder, long jobId) {
        for (WorkerFileType type : WorkerFileType.values()) {
            // For job 42 this gives "source-42" and "target-42" in the folder. The files are named
            // only and not created.
            files.put(type, new File(folder, type.name().toLowerCase() + "-" + jobId));
        }
    }

    @NotNull
    public File getFile(@NotNull WorkerFileType type) {
        // Never null: the constructor fills every type, and setFile takes only non-null files.
        return files.get(type);
    }

    public void setFile(@NotNull WorkerFileType type, @NotNull File file) {
        files.put(type, file);
    }

    @Nullable
    public URL getSourceURL() {
        return sourceURL;
    }

    public void setSourceURL(@Nullable URL sourceURL) {
        this.sourceURL = sourceURL;
    }

    public boolean delete(@NotNull WorkerFileType type) {
        File file = files.get(type);
        // A file that is already missing counts as deleted, so repeated calls succeed.
        return !file.exists() || file.delete();
    }
}
