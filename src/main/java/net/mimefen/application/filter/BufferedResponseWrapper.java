package net.mimefen.application.filter;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.jetbrains.annotations.NotNull;

/**
 * Wrapper for HttpServletResponse that keeps a copy of the body while it is sent, for logging.
 */
public class BufferedResponseWrapper extends HttpServletResponseWrapper {

    /**
     * Grows with every byte sent, so the whole body stays in memory as long as the wrapper does.
     */
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();
    /**
     * Created on first use and then reused, so every caller writes through the same tee and the
     * copy sees every byte once.
     */
    private TeeServletOutputStream outputStream;
    private PrintWriter writer;

    /**
     * @param response the original response
     */
    public BufferedResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        if (outputStream == null) {
            // The writer below is built on this stream, so the wrapped response is only ever asked
            // for its output stream, never for its writer.
            outputStream = new TeeServletOutputStream(super.getOutputStream(), copy);
        }
        return outputStream;
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            // The encoding is read once, here. It must be set on the response before the first
            // getWriter call.
            writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
        }
        return writer;
    }

    @Override
    public void flushBuffer() throws IOException {
        // Characters still buffered in the PrintWriter and OutputStreamWriter must reach the
        // stream before the response is flushed and committed.
        if (writer != null) {
            writer.flush();
        }
        super.flushBuffer();
    }

    /**
     * Returns the body sent so far. Important: a Base64 encoded representation is returned when the content is not
     * plain or JSON text, so that no binary data is logged.
     *
     * @param isPlainMediaType decides, if the body is readable text
     * @return the body as text (in the character encoding of the response) or Base64 encoded
     */
    public String getContent(boolean isPlainMediaType) {
        // Without this flush, text written through getWriter but still buffered would be missing
        // from the copy.
        if (writer != null) {
            writer.flush();
        }
        if (!isPlainMediaType) {
            // An empty body gives an empty string.
            return Base64.encodeBase64String(copy.toByteArray());
        }
        // Decoded with the response encoding, the same one the writer encodes with.
        return new String(copy.toByteArray(), Charset.forName(getCharacterEncoding()));
    }

    /**
     * Writes to the response and to the copy.
     */
    private static final class TeeServletOutputStream extends ServletOutputStream {

        private final ServletOutputStream target;
        private final ByteArrayOutputStream copy;

        private TeeServletOutputStream(@NotNull ServletOutputStream target, @NotNull ByteArrayOutputStream copy) {
            this.target = target;
            this.copy = copy;
        }

        @Override
        public boolean isReady() {
            // Asynchronous writes follow the readiness of the real response; the in-memory copy is
            // always ready.
            return target.isReady();
        }

        @Override
        public void setWriteListener(WriteListener writeListener) {
            target.setWriteListener(writeListener);
        }

        @Override
        public void write(int b) throws IOException {
            // The target is written first. If it throws, the copy does not get those bytes, so it
            // holds only what the response took.
            target.write(b);
            copy.write(b);
        }

        @Override
        public void write(byte @NotNull [] b, int off, int len) throws IOException {
            target.write(b, off, len);
            copy.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            // Only the target is flushed or closed; the in-memory copy needs neither.
            target.flush();
        }

        @Override
        public void close() throws IOException {
            target.close();
        }
    }
}
