/*
 * Opens an archive through Apache Commons Compress and serves it as an Archive for ArchiveReader.
 * The source is first checked for a compression wrapper, and an archive stream is then built on
 * top of it; if there is no wrapper, the archive stream is built on the source directly. getNext
 * moves the single shared archive stream to the next entry. Both write and createInputStream then
 * read that entry's bytes from the same stream, so getNext must come first. close releases the
 * archive stream and then the source it reads from.
 */
package net.mimefen.system.zip;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.UnsupportedZipFeatureException;
import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads archives via Apache Commons Compress
 */
public class CommonsArchiveReader implements Archive, Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonsArchiveReader.class);

    /**
     * Set only by initReader, which either assigns it or throws.
     */
    @Nullable
    private ArchiveInputStream archiveInputStream;

    /**
     * The raw source kept so that it can be closed on failure and in close; for the stream
     * constructor it is the caller's close-shielded stream.
     */
    @Nullable
    private InputStream inputStream;

    /**
     * Holds the compressor name when a wrapper is found and the archive name otherwise; a name
     * missing from ArchiveReader.Type, such as bzip2, becomes UNKNOWN.
     */
    @NotNull
    private ArchiveReader.Type format = ArchiveReader.Type.UNKNOWN;

    /**
     * Constructor
     *
     * @param archiveFile archive file
     * @throws ResultException IO error during extraction
     */
    CommonsArchiveReader(@NotNull final File archiveFile) throws ResultException {
        try {
            // The buffer gives the file stream the mark/reset support that both detect calls need.
            initReader(new BufferedInputStream(new FileInputStream(archiveFile)));
        } catch (IOException ex) {
            IOUtils.closeQuietly(inputStream, null);
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT, ex));
        }
    }

    /**
     * Constructor
     *
     * @param sourceStream source stream
     * @throws ResultException IO error during extraction
     */
    CommonsArchiveReader(@NotNull final CloseShieldInputStream sourceStream) throws ResultException {
        // Closing a CloseShieldInputStream does not close the caller's stream, so the failure path
        // in initReader leaves that stream open.
        initReader(sourceStream);
    }

    /**
     * Init reader
     *
     * @param sourceStream stream (archive)
     * @throws ResultException IO/other error during initialization
     */
    private void initReader(@NotNull final InputStream sourceStream) throws ResultException {
        inputStream = sourceStream;
        try {
            try {
                // Throws CompressorException for an uncompressed source, which sends control to
                // the plain-archive branch below.
                final String compressingFormat = CompressorStreamFactory.detect(inputStream);
                final CompressorInputStream compressorInputStream = new CompressorStreamFactory()
                        .createCompressorInputStream(compressingFormat, inputStream);
                // The decompressed data is buffered again so the factory can detect the inner
                // archive format by mark/reset; a compressed file holding no archive fails here
                // with ArchiveException and becomes ARCHIVE_INIT.
                archiveInputStream = new ArchiveStreamFactory()
                        .createArchiveInputStream(new BufferedInputStream(compressorInputStream));
                // A tar.gz therefore reports GZ rather than TAR, because the compressor name is
                // the one stored.
                format = ArchiveReader.Type.fromName(compressingFormat);
            } catch (CompressorException ignored) {
                // Detection runs before the archive stream is built; it depends on the source
                // supporting mark/reset, which the buffered file stream and the caller's stream
                // guarantee.
                final String archivingFormat = ArchiveStreamFactory.detect(inputStream);
                archiveInputStream = new ArchiveStreamFactory().createArchiveInputStream(archivingFormat, inputStream);
                format = ArchiveReader.Type.fromName(archivingFormat);
            }
        } catch (ArchiveException ex) {
            IOUtils.closeQuietly(inputStream, null);
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_INIT, ex));
        }
    }

    @Override
    @Nullable
    public ArchiveEntry getNext() throws ResultException {
        try {
            // getNextEntry skips any unread remainder of the previous entry and positions the
            // stream at the next one; a null result means the archive is exhausted.
            return archiveInputStream != null ? archiveInputStream.getNextEntry() : null;
        } catch (Exception ex) {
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
        if (archiveInputStream == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT)
                    .addMessage("No active input stream"));
        }
        try {
            // The archiveEntry argument is not used here: the copy takes whatever entry the last
            // getNext selected and ends at that entry's end.
            IOUtils.copyLarge(archiveInputStream, outputStream);
        } catch (UnsupportedZipFeatureException ex) {
            // Only the METHOD and ENCRYPTION features get their own errors; any other unsupported
            // feature is reported as an extraction failure.
            if (ex.getFeature().equals(UnsupportedZipFeatureException.Feature.METHOD)) {
                throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED, ex));
            } else if (ex.getFeature().equals(UnsupportedZipFeatureException.Feature.ENCRYPTION)) {
                throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_ENCRYPTION_NOT_SUPPORTED, ex));
            }
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        } catch (PasswordRequiredException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_PASSWORD, ex));
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, ex));
        }
    }

    @NotNull
    @Override
    public ArchiveReader.Type getFormat() {
        return format;
    }

    @Override
    public InputStream createInputStream(@NotNull ArchiveEntry archiveEntry) throws ResultException {
        if (archiveInputStream == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT)
                    .addMessage("No active input stream"));
        }
        // The shield lets the caller close the returned stream without closing the shared archive
        // stream that later entries still need.
        return CloseShieldInputStream.wrap(archiveInputStream);
    }

    @Override
    public void close() {
        // The archive stream is closed before the source it wraps.
        IOUtils.closeQuietly(archiveInputStream, null);
        IOUtils.closeQuietly(inputStream, null);
    }

}
