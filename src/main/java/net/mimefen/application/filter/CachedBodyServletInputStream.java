package net.mimefen.application.filter;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Input stream over a request body that was read before, so that it can be read again.
 */
public class CachedBodyServletInputStream extends ServletInputStream {

    private final ByteArrayInputStream cachedBodyInputStream;

    /**
     * @param cachedBody the body of the request
     */
    public CachedBodyServletInputStream(byte @NotNull [] cachedBody) {
        this.cachedBodyInputStream = new ByteArrayInputStream(cachedBody);
    }

    @Override
    public boolean isFinished() {
        // available() counts the bytes still unread; an empty body is finished at once.
        return cachedBodyInputStream.available() == 0;
    }

    /**
     * The whole body is in memory, so reading never blocks.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * All data is at hand: the listener is told so at once.
     */
    @Override
    public void setReadListener(ReadListener readListener) {
        // For an empty body, onDataAvailable is skipped and only onAllDataRead is called.
        try {
            if (!isFinished()) {
                readListener.onDataAvailable();
            }
            readListener.onAllDataRead();
        } catch (IOException ex) {
            // An IOException thrown by the listener itself is passed back to its onError.
            readListener.onError(ex);
        }
    }

    @Override
    public int read() {
        // Returns -1 once the cached body is used up.
        return cachedBodyInputStream.read();
    }

    @Override
    public int read(byte @NotNull [] b, int off, int len) {
        return cachedBodyInputStream.read(b, off, len);
    }
}
