package net.mimefen.system.zip;

import java.io.InputStream;
import java.io.OutputStream;

import net.mimefen.result.ResultException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common contract for the per-format readers: entries are read in sequence, and write and
 * createInputStream act on the entry last returned by getNext.
 */
interface Archive {

    /**
     * Write entry to output stream
     *
     * @param archiveEntry entry
     * @param outputStream output stream
     * @throws ResultException archive exception
     */
    void write(@NotNull ArchiveEntry archiveEntry, @NotNull OutputStream outputStream) throws ResultException;

    /**
     * Get next archive entry
     *
     * @return entry or <code>null</code>
     * @throws ResultException IO exception
     */
    @Nullable
    ArchiveEntry getNext() throws ResultException;

    /**
     * Get format/type of archive
     *
     * @return type
     */
    @NotNull
    ArchiveReader.Type getFormat();

    /**
     * Create stream for current entry
     *
     * @param archiveEntry archive entry
     * @return input stream
     * @throws ResultException archive exception
     */
    InputStream createInputStream(@NotNull ArchiveEntry archiveEntry) throws ResultException;

}
