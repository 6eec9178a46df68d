package net.mimefen.system.zip;

import java.util.Date;

import net.lingala.zip4j.model.AbstractFileHeader;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.jetbrains.annotations.NotNull;

/**
 * Convert Zip4J entry to common compress archive entry
 */
public class Zip4JArchiveEntry implements ArchiveEntry {

    private final AbstractFileHeader fileHeader;

    /**
     * This wraps a Zip4J header so Zip4J entries can be passed through the Commons ArchiveEntry
     * interface.
     */
    Zip4JArchiveEntry(@NotNull final AbstractFileHeader fileHeader) {
        this.fileHeader = fileHeader;
    }

    @Override
    @NotNull
    public String getName() {
        return fileHeader.getFileName();
    }

    @Override
    public long getSize() {
        return fileHeader.getUncompressedSize();
    }

    @Override
    public boolean isDirectory() {
        return fileHeader.isDirectory();
    }

    @Override
    @NotNull
    public Date getLastModifiedDate() {
        // Zip4J stores a packed DOS time; convert it to epoch milliseconds for Date.
        return new Date(fileHeader.getLastModifiedTimeEpoch());
    }

    @NotNull
    public AbstractFileHeader getFileHeader() {
        return fileHeader;
    }
}
