package net.mimefen.server.worker.converter;

import org.jetbrains.annotations.NotNull;

/**
 * Result of a file type detection: the id the detector reported, the exit code of the detector process and the
 * mapped file type entry (UNKNOWN until a mapping is set).
 */
public class FileTypeDetectorResult {

    /**
     * File type id reported by the detector
     */
    private int fileTypeId = FileTypeMapper.UNKNOWN.getFileTypeId();

    /**
     * Exit code of the detector process
     */
    private int processExitCode = 0;

    /**
     * Mapped file type entry
     */
    @NotNull
    private FileTypeEntry fileTypeEntry = FileTypeMapper.UNKNOWN;

    public int getFileTypeId() {
        return fileTypeId;
    }

    /**
     * Setting the id leaves the mapped entry unchanged. The entry is set separately.
     */
    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public int getProcessExitCode() {
        return processExitCode;
    }

    /**
     * This stays 0 until it is set, so 0 does not prove the detector ran.
     */
    public void setProcessExitCode(int processExitCode) {
        this.processExitCode = processExitCode;
    }

    @NotNull
    public FileTypeEntry getFileTypeEntry() {
        return fileTypeEntry;
    }

    /**
     * The entry must not be null. It starts as UNKNOWN.
     */
    public void setFileTypeEntry(@NotNull FileTypeEntry fileTypeEntry) {
        this.fileTypeEntry = fileTypeEntry;
    }
}
