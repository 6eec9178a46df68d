package net.mimefen.system.configuration.templates.data;

import org.jetbrains.annotations.NotNull;

/**
 * One attachment of a mail, as the mail template lists it.
 */
public class TemplateDataMailAttachment {

    @NotNull
    private final String fileName;
    /**
     * An unknown type is an empty string, never null, so the template need not test for a missing
     * value.
     */
    @NotNull
    private final String mimeType;
    /**
     * A long, so attachments larger than 2 GB keep their exact byte count.
     */
    private final long size;

    /**
     * @param fileName file name of the attachment
     * @param mimeType its MIME type, or an empty string if unknown
     * @param size     its size in bytes
     */
    public TemplateDataMailAttachment(@NotNull String fileName, @NotNull String mimeType, long size) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
