package net.mimefen.ws.rest.helper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Input stream that refuses to deliver more than a maximum number of bytes: reading beyond the
 * limit throws an {@link IOException}, so an upload larger than the user's limit is not stored.
 * A limit of 0 (or less) means no limit.
 */
public class LimitedSizeInputStream extends FilterInputStream {

    private final long maxSize;

    /**
     * Only ever grows; bytes once counted are never taken back.
     */
    private long total = 0;

    /**
     * @param inputStream the stream to read
     * @param maxSize     the largest number of bytes allowed, 0 or less for no limit
     */
    public LimitedSizeInputStream(@NotNull InputStream inputStream, long maxSize) {
        super(inputStream);
        this.maxSize = maxSize;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            // The -1 at end of stream is not data and is not counted.
            count(1);
        }
        return b;
    }

    /**
     * FilterInputStream.read(byte[]) calls this method, so whole-array reads are counted too.
     */
    @Override
    public int read(byte @NotNull [] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);
        // A result of 0 or -1 adds nothing.
        if (read > 0) {
            count(read);
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Skipped bytes count as well, so skipping cannot step past the limit unnoticed.
        count(skipped);
        return skipped;
    }

    @Override
    public boolean markSupported() {
        // Mark and reset would re-read bytes that are already counted, since total never
        // decreases. Turning off mark support keeps the count exact.
        return false;
    }

    private void count(long read) throws IOException {
        total += read;
        // Reaching the limit exactly is allowed. With maxSize 100, 100 bytes pass, and the read
        // that brings total to 101 throws instead of returning.
        if (maxSize > 0 && total > maxSize) {
            throw new IOException("The data exceeds the size limit of " + maxSize + " bytes");
        }
    }

}
