package net.mimefen.server.worker.converter.mail;

import jakarta.ws.rs.core.MediaType;

import net.mimefen.system.CustomMediaType;

/**
 * Mail file types
 */
public enum MessageType {
    /**
     * Fallback if mime type unknown
     */
    UNKNOWN(MediaType.APPLICATION_OCTET_STREAM_TYPE),
    /**
     * MIME/RFC822 file type
     */
    MIME(CustomMediaType.MESSAGE_RFC822_TYPE),
    /**
     * MSG file type (Outlook message file)
     */
    MSG(CustomMediaType.MESSAGE_OUTLOOK_TYPE),
    /**
     * Pure HTML content
     */
    HTML(MediaType.TEXT_HTML_TYPE),
    /**
     * MHTML content, multipart/related / MimeType RelatedMultipart
     */
    MHT(CustomMediaType.MESSAGE_MHT_TYPE);

    private final MediaType mediaType;

    MessageType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the type for the mime type
     *
     * @param mimeType Mime type, can be null
     * @return Type or Unknown
     */
    public static MessageType findByMimeType(MediaType mimeType) {
        // A null mime type never reaches the loop and maps to UNKNOWN.
        if (mimeType == null) {
            return UNKNOWN;
        }
        try {
            // The first constant whose media type equals the argument wins, so the order of the
            // constants decides ties and UNKNOWN matches only application/octet-stream.
            for (MessageType messageType : MessageType.values()) {
                if (messageType.mediaType.equals(mimeType)) {
                    return messageType;
                }
            }
            return UNKNOWN;
        } catch (IllegalArgumentException ex) {
            return UNKNOWN;
        }
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
