package net.mimefen.pdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.jetbrains.annotations.NotNull;

/**
 * Input stream of a file that supports mark and reset at any distance: {@link #reset()} returns to
 * the marked position even after the whole file has been read. PDFDocument marks the start and reads
 * the file again for each password it tries.
 */
public class PDFFileInputStream extends InputStream {

    @NotNull
    private final RandomAccessFile file;
    private long markPosition = 0L;

    /**
     * Opens the file for reading.
     *
     * @param file the file to read
     * @throws FileNotFoundException if the file cannot be opened
     */
    public PDFFileInputStream(@NotNull final File file) throws FileNotFoundException {
        // The file is opened read only and stays open until close. Every read and seek goes
        // through this one file pointer.
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read() throws IOException {
        // RandomAccessFile returns -1 at end of file, as InputStream requires.
        return file.read();
    }

    @Override
    public int read(byte @NotNull [] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public long skip(long count) throws IOException {
        // A zero or negative count skips nothing.
        if (count <= 0) {
            return 0;
        }
        final long position = file.getFilePointer();
        // The target is clamped to the end of the file. With length 100, position 90 and count 20,
        // the stream seeks to 100 and returns 10.
        final long target = Math.min(file.length(), position + count);
        file.seek(target);
        return target - position;
    }

    @Override
    public int available() throws IOException {
        // Files of 2 GiB or more would overflow int, so the remainder is capped at
        // Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, file.length() - file.getFilePointer());
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    /**
     * Marks the current position; the read limit does not apply, the whole file stays readable.
     */
    @Override
    public synchronized void mark(int readLimit) {
        try {
            markPosition = file.getFilePointer();
        } catch (IOException ex) {
            // If the position cannot be read, reset goes back to the start of the file.
            markPosition = 0L;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // markPosition starts at 0, so a reset without any mark also returns to the start of the
        // file.
        file.seek(markPosition);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
