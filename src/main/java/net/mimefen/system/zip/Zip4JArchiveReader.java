/*
 * Reads ZIP archives through Zip4J in one of two modes, chosen by the constructor used. In file
 * mode a ZipFile is opened, and getNext walks its list of headers. In stream mode the input is
 * pre-scanned for compression support and encryption, reset, and read once through a single
 * ZipInputStream. getNext advances to an entry, and write or createInputStream then deliver its
 * bytes. In stream mode both read the shared stream at its current position, so each entry must be
 * handled before the next getNext call. Zip4J exceptions are translated into ResultException
 * errors by buildError.
 */
package net.mimefen.system.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ListIterator;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.LocalFileHeader;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Archive Reader for ZIP-Archives, based on Zip4J.
 */
public class Zip4JArchiveReader implements Archive, Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Zip4JArchiveReader.class);

    /**
     * Stream-mode reader shared by getNext, write and createInputStream; after getNext it is
     * positioned at the data of the entry just returned.
     */
    private ZipInputStream zipInputStream;

    /**
     * Pre-scan reader over the same input, kept only so close can release it.
     */
    private ZipInputStream tempZipInputStream;

    /**
     * In file mode this comes from ZipFile; in stream mode the pre-scan sets it when it meets an
     * encrypted entry.
     */
    private boolean isEncrypted = false;

    /**
     * Iterator over the archive's headers, walked by getNext in file mode; it stays null in stream
     * mode.
     */
    private ListIterator<FileHeader> fileList = null;

    /**
     * ZipFile only used in File-API-Mode; {@code null} when reading from a stream.
     */
    private ZipFile zipFile;

    /**
     * Opens an archive from a file.
     * @param file {@link File} containing an archive.
     * @param password Password for encryption.
     * @throws ResultException If any error occurs.
     */
    Zip4JArchiveReader(@NotNull File file, @Nullable String password) throws ResultException {
        // A ZipException from opening the file or reading its headers goes to buildError, which
        // always throws; any other exception becomes ARCHIVE_INIT.
        try {
            this.zipFile = password == null ? new ZipFile(file) : new ZipFile(file, password.toCharArray());
            isEncrypted = zipFile.isEncrypted();
            fileList = zipFile.getFileHeaders().listIterator();
        } catch (ZipException e) {
            buildError(e);
        } catch (Exception e) {
            throw new ResultException(Result.build(Error.ARCHIVE_INIT, e));
        }
    }

    /**
     * Opens an archive from a stream.
     * @param closeShieldInputStream {@link InputStream} containing an archive.
     * @param password Password to work on.
     * @throws ResultException If any error occurs.
     */
    Zip4JArchiveReader(@NotNull CloseShieldInputStream closeShieldInputStream, @Nullable String password) throws ResultException {
        try {
            // The pre-scan must run before the real reader is built, because it reads ahead and
            // then resets the shared stream, so the real reader starts again at the first entry.
            checkCompressionAndEncryption(closeShieldInputStream, password);
            this.zipInputStream = password == null ? new ZipInputStream(closeShieldInputStream) : new ZipInputStream(closeShieldInputStream, password.toCharArray());
        } catch (IOException e) {
            throw new ResultException(Result.build(Error.ARCHIVE_INIT, e));
        }
    }

    /**
     * Translate ZIP-errors to RESULT-errors
     */
    @SuppressWarnings("JavaDoc")
    private void buildError(@NotNull ZipException e) throws ResultException {
        // Always throws; for example, WRONG_PASSWORD becomes ARCHIVE_PASSWORD and FILE_NOT_FOUND
        // becomes ARCHIVE_UNABLE_TO_EXTRACT_CONTENT.
        switch (e.getType()) {
            case UNKNOWN_COMPRESSION_METHOD:
                throw new ResultException(Result.build(Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED, e));
            case UNSUPPORTED_ENCRYPTION:
                throw new ResultException(Result.build(Error.ARCHIVE_ENCRYPTION_NOT_SUPPORTED, e));
            case WRONG_PASSWORD:
                throw new ResultException(Result.build(Error.ARCHIVE_PASSWORD, e));
            case FILE_NOT_FOUND:
                throw new ResultException(Result.build(Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, e));
            default:
                // Types not listed fall back to the message text: a message naming AES and an
                // empty or null password is reported as a password error, and any other as
                // ARCHIVE_IO.
                if (e.getMessage() != null && e.getMessage().contains("AES") && e.getMessage().contains("empty or null password")) {
                    throw new ResultException(Result.build(Error.ARCHIVE_PASSWORD, e));
                } else {
                    throw new ResultException(Result.build(Error.ARCHIVE_IO, e));
                }
        }
    }

    /**
     * Checks the compression method of all entries and detects encryption, then resets the stream.
     */
    private void checkCompressionAndEncryption(@NotNull InputStream inputStream, @Nullable String password) throws ResultException, IOException {
        try {
            // The scan stops at the first encrypted entry, so entries after it are not checked for
            // their compression method.
            tempZipInputStream = password == null ? new ZipInputStream(inputStream) : new ZipInputStream(inputStream, password.toCharArray());
            LocalFileHeader localFileHeader;
            while ((localFileHeader = tempZipInputStream.getNextEntry()) != null) {
                CompressionMethod compressionMethod = localFileHeader.getCompressionMethod();
                // An entry whose method is not among the CompressionMethod values is rejected.
                if (!ArrayUtils.contains(CompressionMethod.values(), compressionMethod)) {
                    throw new ResultException(Result.build(Error.ARCHIVE_COMPRESSION_NOT_SUPPORTED));
                } else if (localFileHeader.isEncrypted()) {
                    isEncrypted = true;
                    return;
                }
            }
        } catch (ZipException e) {
            buildError(e);
        } finally {
            // Runs on success, on error and on the early return alike; reset needs the caller to
            // have marked the stream with a read limit that covers the whole scan, otherwise it
            // throws an IOException, which the constructor reports as ARCHIVE_INIT.
            inputStream.reset();
        }
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    @Override
    public void close() throws IOException {
        // closeQuietly skips null streams, as in file mode, and swallows failures on close.
        IOUtils.closeQuietly(tempZipInputStream, null);
        IOUtils.closeQuietly(zipInputStream, null);
    }

    /**
     * Reads the next entry from the archive.
     * @return Next entry, {@code null} if no next entry is found.
     * @throws ResultException If any error occurs.
     */
    @Override
    @Nullable
    public ArchiveEntry getNext() throws ResultException {
        try {
            // In stream mode the next local header is read from the shared stream, leaving it at
            // that entry's data; in file mode the next stored header is taken; in both, null marks
            // the end.
            AbstractFileHeader fileHeader = zipFile == null ? zipInputStream.getNextEntry() : (fileList.hasNext() ? fileList.next() : null);
            return fileHeader == null ? null : new Zip4JArchiveEntry(fileHeader);
        } catch (IOException e) {
            throw new ResultException(Result.build(Error.ARCHIVE_IO, e));
        }
    }

    @Override
    public void write(@NotNull ArchiveEntry archiveEntry, @NotNull OutputStream outputStream) throws ResultException {
        int readLen;
        byte[] readBuffer = new byte[8192];
        // In stream mode the archiveEntry argument is not used: bytes come from the shared
        // stream's current entry, so this must follow the getNext that returned it, and reading
        // consumes that entry.
        if (zipFile == null) {
            try {
                while ((readLen = zipInputStream.read(readBuffer)) != -1) {
                    outputStream.write(readBuffer, 0, readLen);
                }
            } catch (ZipException e) {
                // ZipException is caught before IOException because it is a subtype; buildError
                // gives it a specific error, such as a wrong password.
                buildError(e);
            } catch (IOException e) {
                throw new ResultException(Result.build(Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, e));
            }
        } else {
            Zip4JArchiveEntry zip4JArchiveEntry = (Zip4JArchiveEntry) archiveEntry;
            // Each call opens a fresh stream for the entry's header, so entries can be read in any
            // order; try-with-resources closes it.
            try (InputStream inputStream = zipFile.getInputStream((FileHeader) zip4JArchiveEntry.getFileHeader())) {
                while ((readLen = inputStream.read(readBuffer)) != -1) {
                    outputStream.write(readBuffer, 0, readLen);
                }
            } catch (ZipException e) {
                buildError(e);
            } catch (IOException e) {
                throw new ResultException(Result.build(Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, e));
            }
        }
    }

    @Override
    @NotNull
    public ArchiveReader.Type getFormat() {
        return ArchiveReader.Type.ZIP;
    }

    @Override
    public InputStream createInputStream(@NotNull ArchiveEntry archiveEntry) throws ResultException {
        if (zipFile == null) {
            // The close shield lets the caller close the returned stream without closing the
            // shared reader that later entries need.
            return CloseShieldInputStream.wrap(zipInputStream);
        }
        Zip4JArchiveEntry zip4JArchiveEntry = (Zip4JArchiveEntry) archiveEntry;
        try {
            // In file mode the caller owns the returned stream and must close it.
            return zipFile.getInputStream((FileHeader) zip4JArchiveEntry.getFileHeader());
        } catch (IOException e) {
            throw new ResultException(Result.build(Error.ARCHIVE_UNABLE_TO_EXTRACT_CONTENT, e));
        }
    }

}
