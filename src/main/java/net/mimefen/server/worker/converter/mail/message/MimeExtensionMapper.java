package net.mimefen.server.worker.converter.mail.message;

import org.apache.commons.lang3.StringUtils;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.jetbrains.annotations.Nullable;

/**
 * Maps MIME types to file name extensions, from the MIME type table of Apache Tika.
 */
public final class MimeExtensionMapper {

    /**
     * Only static methods; no instances.
     */
    private MimeExtensionMapper() {
    }

    /**
     * Returns the usual file name extension of a MIME type
     *
     * @param mimeType MIME type, e.g. "application/pdf"
     * @return extension without the dot, e.g. "pdf", or null if none is known
     */
    @Nullable
    public static String guessExtensionFromMimeType(@Nullable String mimeType) {
        if (StringUtils.isBlank(mimeType)) {
            return null;
        }
        try {
            // Only exact registered names are found, so a value with parameters such as
            // "text/plain; charset=utf-8" gives null. Trim and lower case match the registry's
            // names.
            MimeType type = MimeTypes.getDefaultMimeTypes().getRegisteredMimeType(mimeType.trim().toLowerCase());
            if (type == null || type.getExtension().isEmpty()) {
                return null;
            }
            // The extension is stored with its leading dot, e.g. ".pdf" becomes "pdf".
            return StringUtils.removeStart(type.getExtension(), ".");
        } catch (MimeTypeException ex) {
            return null;
        }
    }
}
