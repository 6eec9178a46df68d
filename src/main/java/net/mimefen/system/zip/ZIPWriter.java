package net.mimefen.system.zip;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.mimefen.system.file.FileHelper;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.jetbrains.annotations.Nullable;

/**
 * Simple helper class to write ZIP files.
 */
public class ZIPWriter implements Closeable {

    private final ZipArchiveOutputStream zipArchiveOutputStream;

    public ZIPWriter(final File targetFile) throws IOException {
        // An existing target is deleted first; if it cannot be deleted or is null, construction
        // fails with IOException.
        if ((targetFile == null) || (targetFile.exists() && !targetFile.delete()))
            throw new IOException("The ZIP archive target is not valid.");
        zipArchiveOutputStream = new ZipArchiveOutputStream(targetFile);
    }

    public boolean addFileEntry(@Nullable final String entryName,
                                @Nullable final InputStream zipEntryStream) throws IOException {
        if ((entryName != null) && (zipEntryStream != null)) {

            // Invalid path characters are removed, so two different names can end up as the same
            // entry name.
            final String validatedEntryName = FileHelper.removeInvalidPathChars(entryName);

            /* The TryCatch Block is needed to close the streams even if something went wrong during write. */
            try (InputStream stream = zipEntryStream) {
                zipArchiveOutputStream.putArchiveEntry(new ZipArchiveEntry(validatedEntryName));
                IOUtils.copyLarge(zipEntryStream, zipArchiveOutputStream);
                zipArchiveOutputStream.closeArchiveEntry();
                return true;
            }
        }
        return false;
    }

    public boolean addFileEntry(final String entryName,
                                final ByteArrayOutputStream zipEntryStream) throws IOException {
        if ((entryName != null) && (zipEntryStream != null)) {

            final String validatedEntryName = FileHelper.removeInvalidPathChars(entryName);

            /* The TryCatch Block is needed to close the streams even if something went wrong during write. */
            try (ByteArrayOutputStream stream = zipEntryStream) {
                zipArchiveOutputStream.putArchiveEntry(new ZipArchiveEntry(validatedEntryName));
                zipEntryStream.writeTo(zipArchiveOutputStream);
                zipArchiveOutputStream.closeArchiveEntry();
                return true;
            }
        }
        return false;
    }

    boolean addFileEntry(final String entryName, final byte[] zipEntryData) throws IOException {
        if ((entryName != null) && (zipEntryData != null))
            return addFileEntry(entryName, new ByteArrayInputStream(zipEntryData));
        return false;
    }

    public boolean addFileEntry(final String entryName, final File zipEntryFile) throws IOException {
        // A missing or unreadable file returns false and adds nothing, so callers must check the
        // result.
        if ((entryName != null) && (zipEntryFile != null) && zipEntryFile.exists() && zipEntryFile.canRead())
            return addFileEntry(entryName, new FileInputStream(zipEntryFile));
        return false;
    }

    /**
     * This has to be called by the external user of this class to properly close the written stream. Closing this
     * {@link Closeable} will also close the underlying Output Stream which is also the Target for the {@link File} that
     * was specified earlier in the <code>Constructor</code> and probably could not be deleted, because this stream was
     * not yet closed.
     *
     * @see java.io.Closeable#close()
     */
    @Override
    public void close() throws IOException {
        // Flush and close failures propagate, so a broken central
        // directory is reported.
        zipArchiveOutputStream.flush();
        zipArchiveOutputStream.close();
    }

}
