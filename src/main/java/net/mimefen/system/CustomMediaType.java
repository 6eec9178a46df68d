/*
 * Declares shared JAX-RS MediaType constants for mail, calendar, contact, Office, image and
 * timestamp formats, built from type and subtype so callers need not parse strings; some also have
 * plain string forms.
 */
package net.mimefen.system;

import jakarta.ws.rs.core.MediaType;

/**
 * Custom media types that can not be derived by <code>MediaType</code> class.
 *
 */
public class CustomMediaType {
    public static final MediaType MESSAGE_RFC822_TYPE = new MediaType("message", "rfc822");

    public static final MediaType MESSAGE_OUTLOOK_TYPE = new MediaType("application", "vnd.ms-outlook");

    public static final MediaType MESSAGE_MHT_TYPE = new MediaType("application", "x-mimearchive");

    public static final MediaType MESSAGE_VCF_TYPE = new MediaType("text", "x-vcard");

    public static final MediaType MESSAGE_ICS_TYPE = new MediaType("text", "calendar");

    public static final MediaType MESSAGE_TNEF_TYPE = new MediaType("application", "ms-tnef");

    public static final MediaType OFFICE_WORD_DOC_TYPE = new MediaType("application", "msword");

    public static final MediaType OFFICE_WORD_DOCX_TYPE = new MediaType("application", "vnd.openxmlformats-officedocument.wordprocessingml.document");

    public static final MediaType IMAGE_PNG_TYPE = new MediaType("image", "png");
    /**
     * Must match IMAGE_PNG_TYPE's type and subtype; as a constant String it can serve where
     * annotations need compile-time values.
     */
    public static final String    IMAGE_PNG      = "image/png";

    public static final MediaType TIMESTAMP_QUERY_TYPE = new MediaType("application", "timestamp-query");

    public static final MediaType TIMESTAMP_REPLY_TYPE = new MediaType("application", "timestamp-reply");

    /**
     * String forms of the two timestamp types above; keep each in step with its MediaType
     * constant.
     */
    public static final String TIMESTAMP_QUERY = "application/timestamp-query";
    public static final String TIMESTAMP_REPLY = "application/timestamp-reply";
}
