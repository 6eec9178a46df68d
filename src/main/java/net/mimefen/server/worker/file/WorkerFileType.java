package net.mimefen.server.worker.file;

/**
 * The two files of a job: the input and the result.
 */
public enum WorkerFileType {
    /**
     * Lower-cased, the names become the default file names in WorkerFiles, such as "source-42".
     */
    SOURCE,
    TARGET
}
