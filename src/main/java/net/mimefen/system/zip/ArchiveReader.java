package net.mimefen.system.zip;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.file.filter.FileFilter;
import net.mimefen.ws.rest.document.DocumentFile;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Archive reader
 */
public class ArchiveReader implements Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ArchiveReader.class);

    @Nullable
    private final String password;

    @NotNull
    private final Archive archive;

    private boolean isOpen;

    @Nullable
    private ArchiveEntry currentArchiveEntry;

    @Nullable
    private FileFilter fileFilter = null;

    /**
     * Constructor
     *
     * @param archiveFile        archive file
     * @param archivePassword    archive password
     * @throws ResultException archive exception
     */
    public ArchiveReader(@NotNull final File archiveFile, @Nullable final String archivePassword)
            throws ResultException {
        // The password must be set before initReader, because the 7-Zip and Zip4J readers receive
        // it during construction.
        password = archivePassword;
        archive = initReader(archiveFile);
        isOpen = true;
    }

    /**
     * Constructor
     *
     * @param sourceStream       archive stream
     * @param archivePassword    archive password
     * @throws ResultException archive exception
     */
    public ArchiveReader(@NotNull final InputStream sourceStream, @Nullable final String archivePassword)
            throws ResultException {
        password = archivePassword;
        // The shield keeps the caller's stream open when this reader or its backend is closed.
        archive = initReader(CloseShieldInputStream.wrap(sourceStream));
        isOpen = true;
    }

    /**
     * Try to detect archive format
     *
     * @param file     file to test
     * @param password password
     * @return NOT NULL if archive
     * @throws ResultException detection exception (reading)
     */
    @NotNull
    public static ArchiveReader detect(@NotNull final DocumentFile file, @Nullable final String password)
            throws ResultException {
        final ArchiveReader archiveReader = new ArchiveReader(file.getFile(), password);
        // A reader that cannot name its format is closed here so its file handle is released
        // before the failure is reported.
        if (archiveReader.getFormat().equals(Type.UNKNOWN)) {
            archiveReader.close();
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT));
        }
        return archiveReader;
    }

    /**
     * Set file filter
     *
     * @param filter file filter to set
     */
    public void setFilter(@NotNull final FileFilter filter) {
        fileFilter = filter;
    }

    /**
     * Init reader
     *
     * @param archiveFile archive file
     * @return implementation
     * @throws ResultException error during extraction
     */
    @NotNull
    private Archive initReader(@NotNull final File archiveFile) throws ResultException {
        // 7-Zip is tested first and ZIP second; any other input falls through to Commons Compress,
        // which detects the format itself.
        if (FileHelper.isSevenZIP(archiveFile)) {
            return new SevenZipArchiveReader(archiveFile, password);
        } else if (FileHelper.isZIP(archiveFile)) {
            try {
                return new Zip4JArchiveReader(archiveFile, password);
            } catch (ResultException ex) {
                // Only an unsupported compression method falls back to Commons Compress; any other
                // Zip4J error, such as a bad password, is passed on unchanged.
                if (ex.getResult().getError().equals(net.mimefen.result.Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED)) {
                    return new CommonsArchiveReader(archiveFile);
                }
                throw ex;
            }
        }
        return new CommonsArchiveReader(archiveFile);
    }

    /**
     * Init reader from stream
     *
     * @param sourceStream source stream
     * @return implementation
     * @throws ResultException error during extraction
     */
    @NotNull
    private Archive initReader(@NotNull final CloseShieldInputStream sourceStream) throws ResultException {
        // Detection must read the header and then rewind, so a stream without mark/reset cannot be
        // probed.
        if (!sourceStream.markSupported()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_MARK_IS_NOT_SUPPORTED));
        }
        try {
            // The mark limit is whatever available() reports; if that is below the 10 header bytes
            // read next, reset may fail and ends up as an ARCHIVE_INIT error.
            final int availableBytes = sourceStream.available();
            sourceStream.mark(availableBytes);
            // Ten bytes are enough to cover the ZIP and 7-Zip signatures checked below, and the
            // source is rewound before any backend reads it.
            final byte[] headerBytes = IOUtils.toByteArray(sourceStream, 10);
            sourceStream.reset();
            try (final ByteArrayInputStream bais = new ByteArrayInputStream(headerBytes)) {
                if (FileHelper.isSevenZIP(bais)) {
                    return new SevenZipArchiveReader(sourceStream, password);
                } else {
                    // The 7-Zip check consumed bytes from the header copy, so it is rewound before
                    // the ZIP check.
                    bais.reset();
                    if (FileHelper.isZIP(bais)) {
                        try {
                            return new Zip4JArchiveReader(sourceStream, password);
                        } catch (ResultException ex) {
                            // When Zip4J rejects the compression method, control falls through to
                            // the Commons reader with the same rewound stream.
                            if (!ex.getResult().getError().equals(net.mimefen.result.Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED)) {
                                throw ex;
                            }
                        }
                    }
                }
                return new CommonsArchiveReader(sourceStream);
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT, ex));
        }
    }

    /**
     * Move to next entry and write it
     *
     * @param targetFile target file
     * @return target was written
     * @throws ResultException error during operation
     */
    public boolean nextEntry(@NotNull final File targetFile) throws ResultException {
        // The target file is only written when a non-directory entry that passes the filter was
        // found.
        return nextEntry() && writeEntry(targetFile);
    }

    /**
     * Get next entry
     *
     * @return entry exists
     * @throws ResultException archive exception
     */
    public boolean nextEntry() throws ResultException {
        // After close, iteration always reports no more entries instead of touching the closed
        // backend.
        if (!isOpen) {
            return false;
        }
        currentArchiveEntry = archive.getNext();
        if (currentArchiveEntry == null) {
            return false;
        }
        // Filtered-out entries and directories are skipped by recursion, so a long run of skipped
        // entries deepens the call stack by one frame per entry.
        if (fileFilter != null && !passesFilter()) {
            return nextEntry();
        }
        if (currentArchiveEntry.isDirectory()) {
            return nextEntry();
        }
        return true;
    }

    /**
     * Check if current entry passes filter
     *
     * @return result
     */
    private boolean passesFilter() {
        if (currentArchiveEntry == null) {
            return false;
        }
        if (fileFilter == null) {
            return true;
        }
        // The filter sees only the entry name wrapped in a File; nothing is extracted to disk.
        File file = new File(currentArchiveEntry.getName());
        return fileFilter.matches(file);
    }

    /**
     * Write entry to file
     *
     * @param entryFile entry file
     * @return true if success
     * @throws ResultException extraction exception
     */
    public boolean writeEntry(@NotNull final File entryFile) throws ResultException {
        // A new FileOutputStream truncates an existing target file before the entry is copied into
        // it.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
            return writeEntry(fileOutputStream);
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        }
    }

    /**
     * Extract current entry to output stream
     *
     * @param outputStream output stream
     * @return target was written
     * @throws ResultException archive exception
     */
    public boolean writeEntry(@NotNull final OutputStream outputStream) throws ResultException {
        // A directory entry or a missing current entry writes nothing and returns false rather
        // than throwing.
        final boolean targetWritable = currentArchiveEntry != null && !currentArchiveEntry.isDirectory();
        if (targetWritable) {
            archive.write(currentArchiveEntry, outputStream);
        }
        return targetWritable;
    }

    /**
     * Get input stream for current entry
     *
     * @return input stream
     * @throws ResultException archive exception
     */
    public InputStream createEntryInputStream() throws ResultException {
        if (currentArchiveEntry == null) {
            throw new ResultException(
                    Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT));
        }
        return archive.createInputStream(currentArchiveEntry);
    }

    /**
     * Get current archive entry
     *
     * @return current entry or <code>null</code>
     */
    @Nullable
    public ArchiveEntry getEntry() {
        return currentArchiveEntry;
    }

    /**
     * Get name of current entry
     *
     * @return name
     */
    @NotNull
    public String getEntryName() {
        if (currentArchiveEntry == null) {
            return "";
        }
        return currentArchiveEntry.getName();
    }

    @Override
    public void close() {
        isOpen = false;
        // The backend is closed quietly, so close never throws; a CloseShieldInputStream source
        // stays open.
        IOUtils.closeQuietly((Closeable) archive, null);
    }

    @NotNull
    public Type getFormat() {
        return archive.getFormat();
    }

    /**
     * Supported archive types
     */
    public enum Type {
        UNKNOWN("unknown"),
        ZIP("zip"),
        AR("ar"),
        ARJ("arj"),
        CPIO("cpio"),
        DUMP("dump"),
        JAR("jar"),
        TAR("tar"),
        SEVEN_Z("7z"),
        GZ("gz");

        private final String name;

        Type(final String name) {
            this.name = name;
        }

        /**
         * Matching ignores case, and any unlisted name (for example "bzip2") maps to UNKNOWN.
         */
        public static Type fromName(final String name) {
            for (final Type type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

}
