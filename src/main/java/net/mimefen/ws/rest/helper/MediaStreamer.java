package net.mimefen.ws.rest.helper;

import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.jetbrains.annotations.NotNull;

/**
 * Streams a range of a file: the given number of bytes from the current position of the opened
 * file, which is closed once they are written.
 */
public class MediaStreamer implements StreamingOutput {

    private static final int BUFFER_SIZE = 65536;

    /**
     * An int, so a single range can hold at most Integer.MAX_VALUE bytes.
     */
    private final int length;

    @NotNull
    private final RandomAccessFile raf;

    /**
     * @param length number of bytes to stream
     * @param raf    the file, positioned at the first byte to stream
     */
    public MediaStreamer(int length, @NotNull RandomAccessFile raf) {
        this.length = length;
        this.raf = raf;
    }

    @Override
    public void write(OutputStream outputStream) throws IOException {
        try {
            // A 64 KiB buffer per write call, whatever the range length.
            final byte[] buffer = new byte[BUFFER_SIZE];
            int remaining = length;
            while (remaining > 0) {
                // Reads at most the bytes still owed, so nothing past the range is sent.
                int read = raf.read(buffer, 0, Math.min(buffer.length, remaining));
                // If the file ends early, the loop stops, and fewer than length bytes are written.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                remaining -= read;
            }
            outputStream.flush();
        } finally {
            // The streamer owns the file and closes it even when writing fails, for example when
            // the client disconnects.
            raf.close();
        }
    }

    /**
     * @return number of bytes streamed
     */
    public int getLength() {
        return length;
    }

}
