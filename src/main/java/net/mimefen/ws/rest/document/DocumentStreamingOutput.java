/*
 * Streams the stored file of a document, or of one of its history entries, as a JAX-RS response
 * body, optionally replaced by a decrypted PDF copy or an HTML rendering. The constructor picks
 * the history entry and copies its name, date, media type and size, then, depending on the format,
 * may fill an in-memory buffer and overwrite those values. write sends the buffer when it holds
 * bytes and the entry's file otherwise, so the getters report the values for whichever content
 * write sends.
 */
package net.mimefen.ws.rest.document;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.mail.MailConverter;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.message.tnef.TNEFMessage;
import net.mimefen.server.worker.converter.vobjects.VObjectsConverter;
import net.mimefen.server.worker.converter.word.WordConverter;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.CustomMediaType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.document.id.RefDocumentId;
import net.mimefen.ws.session.SessionData;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Streaming for document entries or historyEntries
 */
public class DocumentStreamingOutput implements StreamingOutput {

    /**
     * Bytes per read when copying to the response, 64 KiB.
     */
    private static final int BUFFER_SIZE = 65536;

    @NotNull
    private final HistoryEntry historyEntry;

    @NotNull
    private MediaType mimeType;

    /**
     * Starts as the entry's size and is replaced by the buffer length once decrypted or converted
     * content is cached.
     */
    private long fileSize;

    @NotNull
    private String fileName;

    @NotNull
    private Date lastModifiedDate;

    /**
     * Empty means no replacement content; write then falls back to the entry's file.
     */
    private byte @NotNull [] data = new byte[0];

    /**
     * The session's temp directory, passed to the mail and TNEF converters.
     */
    private final WorkerDirectory workerDirectory;

    public DocumentStreamingOutput(@NotNull SessionData sessionData,
                                   @NotNull DocumentFile documentFile,
                                   @NotNull RefDocumentId refDocumentId,
                                   @NotNull Configuration configuration,
                                   @NotNull DocumentStreamingFormat format,
                                   boolean decryptPdf) throws ResultException {

        this.workerDirectory = sessionData.getTempDirectory();
        // A reference that names a history id selects that version; otherwise the document's
        // current history id is used.
        historyEntry = documentFile.findHistory(refDocumentId.useHistoryId() ? refDocumentId.getHistoryId() : documentFile.getHistoryId());

        fileName = historyEntry.getFullFileName();
        lastModifiedDate = historyEntry.getLastModifiedDate();
        mimeType = historyEntry.getMediaType();
        fileSize = historyEntry.getFileSize();

        // DEFAULT replaces content only when decryption is requested, HTML always attempts
        // conversion, and any other value streams the stored file unchanged.
        switch (format) {
            case DEFAULT:
                if (decryptPdf) {
                    loadPdf();
                }
                break;
            case HTML:
                convertContent(configuration);
                break;
            default:
                break;
        }
    }

    /**
     * Attempt to load the PDF file with its stored password. If it is encrypted, cache a decrypted copy
     * of its content.
     */
    private void loadPdf() {
        // Opens with the entry's stored PDF password; an IO or result error is swallowed and
        // leaves the buffer empty, so the stored file is streamed.
        try (PDFDocument pdfDocument = new PDFDocument(historyEntry.getFile(), historyEntry.getPdfPassword())) {
            // An unencrypted PDF is not re-saved; data stays empty and the original bytes are
            // streamed.
            if (pdfDocument.hasOwnerPassword() || pdfDocument.hasUserPassword() || pdfDocument.hasAsymmetricEncryption()) {
                // Marks the document so the following save writes it without any encryption.
                pdfDocument.getDocument().setAllSecurityToBeRemoved(true);
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    pdfDocument.save(byteArrayOutputStream);
                    data = byteArrayOutputStream.toByteArray();
                    fileSize = data.length;
                    // The date becomes now because the served bytes differ from the stored file.
                    lastModifiedDate = new Date();
                }
            }
        } catch (IOException | ResultException e) {
            // NOOP, keep original
        }
    }

    /**
     * Renames the file to .html and sets its size from data only when a converter produced content;
     * otherwise the stored entry's metadata is kept.
     */
    private void convertContent(Configuration configuration) {

        // Becomes the reported type for converted TNEF content, the only branch here that does not
        // pick another type.
        MediaType mediaType = MediaType.APPLICATION_OCTET_STREAM_TYPE;
        MediaType documentMediaType = historyEntry.getMediaType();

        if (documentMediaType.equals(CustomMediaType.MESSAGE_RFC822_TYPE) ||
            documentMediaType.equals(CustomMediaType.MESSAGE_OUTLOOK_TYPE) ||
            documentMediaType.equals(CustomMediaType.MESSAGE_MHT_TYPE)) {
            // A message type the lookup does not know leaves data empty, so the stored file is
            // sent unchanged.
            MessageType messageType = MessageType.findByMimeType(documentMediaType);
            if (!messageType.equals(MessageType.UNKNOWN)) {
                // The reported type comes from the message type rather than from the stored media
                // type.
                mediaType = messageType.getMediaType();
                if (historyEntry.getFile().exists()) {
                    try {
                        data = MailConverter.convertToHtml(historyEntry.getFile(), configuration, messageType, workerDirectory);
                    } catch (ResultException ex) {
                        // A failed mail conversion falls back to the stored file instead of
                        // failing the request.
                        data = new byte[0];
                    }
                } else {
                    data = new byte[0];
                }
            }
        } else if (documentMediaType.equals(CustomMediaType.MESSAGE_VCF_TYPE) ||
                   documentMediaType.equals(CustomMediaType.MESSAGE_ICS_TYPE)) {
            mediaType = documentMediaType;
            data = VObjectsConverter.convertToHtml(configuration, documentMediaType, historyEntry.getFile(), new ParameterSet());
        } else if (documentMediaType.equals(CustomMediaType.OFFICE_WORD_DOC_TYPE) ||
                   documentMediaType.equals(CustomMediaType.OFFICE_WORD_DOCX_TYPE)) {
            mediaType = documentMediaType;
            data = WordConverter.convertToHtml(documentMediaType, historyEntry.getFile());
        } else if (documentMediaType.equals(CustomMediaType.MESSAGE_TNEF_TYPE)) {
            data = TNEFMessage.convertToHtml(configuration, historyEntry.getFile(), workerDirectory);
        }

        // When no branch matched or a converter produced no bytes, the name, type, size and date
        // stay those of the stored entry.
        if (data.length == 0) {
            return;
        }

        fileSize = data.length;
        mimeType = mediaType;
        // For example "mail.eml" becomes "mail.html", while a name without an extension such as
        // "mail" just gets ".html" appended.
        fileName = FilenameUtils.removeExtension(fileName) + ".html";
        lastModifiedDate = new Date();
    }

    @Override
    public void write(OutputStream out) throws IOException {
        // Cached decrypted or converted bytes take precedence over the file on disk; with no cache
        // and no file, nothing is written.
        if (data.length > 0) {
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data)) {
                writeStream(byteArrayInputStream, out);
            }
        } else if (historyEntry.getFile().exists()) {
            try (FileInputStream inputStream = new FileInputStream(historyEntry.getFile())) {
                writeStream(inputStream, out);
            }
        }
    }

    private void writeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            final byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            // Reads until the stream reports end with -1; a read of zero bytes just loops again.
            while ((bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            // The response stream is closed here after copying, so write must be the last use of
            // out.
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @NotNull
    public MediaType getMimeType() {
        return mimeType;
    }

    public String getContentDisposition() {
        // The plain filename value keeps only printable ASCII and Latin-1 characters and turns
        // double quotes into single quotes so they cannot end the quoted value; e.g. Report "Q1"
        // €.pdf becomes Report 'Q1' .pdf.
        String iso8859FileName = fileName.replaceAll("[^\\u0020-\\u007e\\u00a0-\\u00ff]", "").replaceAll("\"", "'").trim();
        // The extended filename* value carries the full name percent-encoded in UTF-8; URLEncoder
        // writes spaces as "+", so these are changed to "%20".
        String utf8FileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        return "attachment;" +
               " filename=\"" + iso8859FileName + "\";" +
               " filename*=" + StandardCharsets.UTF_8.name() + "''" + utf8FileName + ";" +
               " size=" + fileSize;
    }

    /**
     * Reflects decrypted or converted bytes only when the constructor replaced the content;
     * otherwise it is the stored entry's size.
     */
    public long getSize() {
        return fileSize;
    }

    @NotNull
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

}
