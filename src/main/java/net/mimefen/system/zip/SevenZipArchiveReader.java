/*
 * Reads 7-Zip archives through Commons Compress SevenZFile and serves them as an Archive with a
 * fixed SEVEN_Z format. The reader can be opened from a file or from a stream; a stream is read
 * fully into memory because SevenZFile needs random access. A null password is passed on as null,
 * and any other value is passed as its characters. getNext selects an entry and write streams that
 * entry's data, while createInputStream asks SevenZFile for a stream of a given entry. Library
 * failures are turned into ResultException codes: password, unsupported method, or generic IO and
 * extraction errors.
 */
package net.mimefen.system.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.UnsupportedZipFeatureException;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read 7-Zip
 *
 * @see Archive
 */
public class SevenZipArchiveReader implements Archive, Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SevenZipArchiveReader.class);

    /**
     * Stays null when a constructor throws, since assignment happens only after SevenZFile opens
     * successfully.
     */
    @Nullable
    private SevenZFile sevenZFile = null;

    /**
     * Constructor
     *
     * @param archiveFile        archive file
     * @param archivePassword    archive password
     * @throws ResultException IO exception
     */
    SevenZipArchiveReader(@NotNull final File archiveFile, @Nullable final String archivePassword)
            throws ResultException {
        try {
            sevenZFile = new SevenZFile(archiveFile, archivePassword == null ? null : archivePassword.toCharArray());
        } catch (IOException ex) {
            IOUtils.closeQuietly(sevenZFile, null);
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT, ex));
        }
    }

    /**
     * Constructor
     *
     * @param sourceStream       archive stream
     * @param archivePassword    archive password
     * @throws ResultException IO exception
     */
    SevenZipArchiveReader(@NotNull final CloseShieldInputStream sourceStream, @Nullable final String archivePassword)
            throws ResultException {
        try {
            // Memory use grows with the whole remaining archive size, because every byte of the
            // stream is copied into the in-memory channel.
            final SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel(IOUtils.toByteArray(sourceStream));
            sevenZFile = new SevenZFile(channel, archivePassword == null ? null : archivePassword.toCharArray());
        } catch (IOException ex) {
            IOUtils.closeQuietly(sevenZFile, null);
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT, ex));
        }
    }

    @Override
    @Nullable
    public ArchiveEntry getNext() throws ResultException {
        try {
            return sevenZFile != null ? sevenZFile.getNextEntry() : null;
        } catch (PasswordRequiredException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_PASSWORD, ex));
        } catch (IOException ex) {
            // The message text is the only signal used to tell an unsupported method apart from
            // other read failures.
            if (ex.getMessage() != null && ex.getMessage().contains("Unsupported compression method")) {
                throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED, ex));
            }
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_IO, ex));
        }
    }

    @Override
    public void write(@NotNull final ArchiveEntry archiveEntry,
                      @NotNull final OutputStream outputStream) throws ResultException {
        if (sevenZFile == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT)
                    .addMessage("No active input stream"));
        }
        try {
            // A 20000-byte entry is copied in three reads of 8192, 8192 and 3616 bytes, and a read
            // of -1 ends the loop at the entry's end.
            final byte[] readBuffer = new byte[8192];
            int readLen;
            // The archiveEntry argument is ignored; sevenZFile.read returns data only for the
            // entry last chosen by getNext.
            while ((readLen = sevenZFile.read(readBuffer)) != -1) {
                outputStream.write(readBuffer, 0, readLen);
            }
        } catch (UnsupportedZipFeatureException ex) {
            // Only the METHOD feature gets its own error here; ENCRYPTION and other features fall
            // through to the generic extraction error.
            if (ex.getFeature().equals(UnsupportedZipFeatureException.Feature.METHOD)) {
                throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED, ex));
            }
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        } catch (PasswordRequiredException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_PASSWORD, ex));
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        }
    }

    @Override
    @NotNull
    public ArchiveReader.Type getFormat() {
        // Fixed, because this reader is only built after FileHelper has recognised 7-Zip data.
        return ArchiveReader.Type.SEVEN_Z;
    }

    @Override
    public InputStream createInputStream(final @NotNull ArchiveEntry archiveEntry) throws ResultException {
        if (sevenZFile == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT)
                    .addMessage("No active input stream"));
        }
        try {
            // The cast expects an entry produced by this reader's getNext; any other ArchiveEntry
            // type throws ClassCastException.
            return sevenZFile.getInputStream((SevenZArchiveEntry) archiveEntry);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        }
    }


    @Override
    public void close() {
        // Closing the SevenZFile also releases the file or in-memory channel that it holds.
        IOUtils.closeQuietly(sevenZFile, null);
    }

}
