package net.mimefen.server.worker.converter.mail.message;

import java.io.IOException;

import net.mimefen.pdf.attachment.PDFAttachment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One attachment of a mail message: a file attached to the mail or a part the body shows inline (an image referenced
 * by its content id). Attachments the body does not show are embedded into the PDF of the mail.
 */
public class MessageAttachment {

    /**
     * How the mail offers the part (its Content-Disposition)
     */
    public enum Type {
        /**
         * A file attached to the mail
         */
        ATTACHMENT,
        /**
         * A part shown inside the mail body
         */
        INLINE;

        /**
         * Returns the type for a Content-Disposition value: "inline" is {@link #INLINE}, anything else, an empty or
         * missing value too, is {@link #ATTACHMENT}.
         *
         * @param disposition disposition value, can be null
         * @return type
         */
        @NotNull
        public static Type fromDisposition(@Nullable String disposition) {
            // The whole trimmed value is compared with case ignored, so " Inline " is INLINE, but
            // "inline; filename=a.png" is ATTACHMENT; callers pass the value without parameters.
            return disposition != null && disposition.trim().equalsIgnoreCase("inline") ? INLINE : ATTACHMENT;
        }
    }

    @NotNull
    private final String fileName;
    @NotNull
    private String mimeType = "";
    /**
     * Never null; an empty array stands for no data.
     */
    private byte @NotNull [] data = new byte[0];
    @NotNull
    private Type type = Type.ATTACHMENT;
    /**
     * Content id (or for MHT archives the relative location) under which the body refers to the part
     */
    @NotNull
    private String contentId = "";

    /**
     * @param fileName file name of the attachment, can be empty
     */
    public MessageAttachment(@Nullable String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(@Nullable String mimeType) {
        this.mimeType = mimeType == null ? "" : mimeType;
    }

    public byte @NotNull [] getData() {
        // Returns the stored array itself, so changes to it change the attachment.
        return data;
    }

    public void setData(byte @Nullable [] data) {
        // Stores the given array without copying it; null becomes an empty array.
        this.data = data == null ? new byte[0] : data;
    }

    @NotNull
    public Type getType() {
        return type;
    }

    public void setType(@NotNull Type type) {
        this.type = type;
    }

    /**
     * Sets the type from a Content-Disposition value
     *
     * @param disposition disposition value, can be null or empty
     */
    public void setType(@Nullable String disposition) {
        this.type = Type.fromDisposition(disposition);
    }

    @NotNull
    public String getContentId() {
        return contentId;
    }

    /**
     * Package-private: the id is set only through Message.addAttachment.
     */
    void setContentId(@Nullable String contentId) {
        this.contentId = contentId == null ? "" : contentId;
    }

    /**
     * Builds the attachment to embed into the PDF document of the mail.
     *
     * @return PDF attachment with name, MIME type and data
     * @throws IOException if the attachment has no data to embed
     */
    @NotNull
    public PDFAttachment convertToPdfAttachment() throws IOException {
        PDFAttachment pdfAttachment = new PDFAttachment(fileName);
        pdfAttachment.setMimeType(mimeType);
        pdfAttachment.setData(data);
        return pdfAttachment;
    }
}
