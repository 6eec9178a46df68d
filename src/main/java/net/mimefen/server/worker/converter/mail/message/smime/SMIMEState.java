/*
 * Classifies an S/MIME message into one of four states, either from its Content-Type header or
 * from its message class string. Each state carries the default attachment file name and the media
 * type to use for it. Both lookups fall back to NEITHER for anything they do not recognise.
 */
package net.mimefen.server.worker.converter.mail.message.smime;

import jakarta.mail.internet.ContentType;
import jakarta.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;

/**
 * Enum to represent the SMIME state
 */
public enum SMIMEState {
    SIGNED("smime.p7s", new MediaType("application", "pkcs7-signature")),
    ENCRYPTED("smime.p7m", new MediaType("application", "pkcs7-mime")),
    /**
     * CERTS shares the pkcs7-signature media type with SIGNED and differs only in file name.
     */
    CERTS("smime.p7c", new MediaType("application", "pkcs7-signature")),
    NEITHER("", MediaType.APPLICATION_OCTET_STREAM_TYPE);

    private final String defaultFileName;
    private final MediaType mediaType;

    SMIMEState(@NotNull String defaultFileName, @NotNull MediaType mediaType) {
        this.defaultFileName = defaultFileName;
        this.mediaType = mediaType;
    }

    @NotNull
    public MediaType getMediaType() {
        return mediaType;
    }

    @NotNull
    public String getDefaultFileName() {
        return defaultFileName;
    }

    /**
     * Determine the SMIME state from the content type
     *
     * @param contentType - the Content-Type of the Mime message
     * @return SMIMEState - the determined state
     */
    @NotNull
    public static SMIMEState fromContentType(@NotNull ContentType contentType) {
        // Base types are compared ignoring case. For opaque pkcs7-mime the smime-type parameter
        // decides, e.g. "application/pkcs7-mime; smime-type=enveloped-data" gives ENCRYPTED, and a
        // missing parameter gives NEITHER.
        if (contentType.getBaseType().equalsIgnoreCase("application/pkcs7-mime") ||
                contentType.getBaseType().equalsIgnoreCase("application/x-pkcs7-mime")) {
            String smimeType = contentType.getParameter("smime-type");
            if (smimeType == null) {
                return NEITHER;
            }
            // Unlike the base type, this value is matched case-sensitively, so "Signed-Data" falls
            // to NEITHER.
            switch (smimeType) {
                case "enveloped-data":
                    return ENCRYPTED;
                case "signed-data":
                    return SIGNED;
                case "certs-only":
                    return CERTS;
                default:
                    return NEITHER;
            }
        } else if (contentType.getBaseType().equalsIgnoreCase("multipart/signed")) {
            String protocol = contentType.getParameter("protocol");
            // Only a pkcs7 signature protocol in either spelling makes multipart/signed SIGNED; a
            // missing or different protocol gives ENCRYPTED.
            if (protocol != null && (protocol.equalsIgnoreCase("application/pkcs7-signature") ||
                    protocol.equalsIgnoreCase("application/x-pkcs7-signature"))) {
                return SIGNED;
            } else {
                return ENCRYPTED;
            }
        } else if (contentType.getBaseType().equalsIgnoreCase("multipart/encrypted")) {
            return ENCRYPTED;
        } else {
            return NEITHER;
        }
    }

    /**
     * Determine the SMIME state from the message class
     *
     * @param messageClass - the message class of the Mime message
     * @return SMIMEState - the determined state
     */
    @NotNull
    public static SMIMEState fromMessageClass(@NotNull String messageClass) {
        // Whole-string matches ignoring case: "IPM.Note.SMIME" gives ENCRYPTED and
        // "IPM.Note.SMIME.MultipartSigned" gives SIGNED. Any other class, including other
        // suffixes, gives NEITHER.
        if (messageClass.equalsIgnoreCase("ipm.note.smime")) {
            return ENCRYPTED;
        } else if (messageClass.equalsIgnoreCase("ipm.note.smime.multipartsigned")) {
            return SIGNED;
        } else {
            return NEITHER;
        }
    }
}
