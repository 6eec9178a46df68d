package net.mimefen.server.worker.converter.mail.message;

import org.jetbrains.annotations.NotNull;

/**
 * The header fields of a mail message that are read and shown
 */
public enum MessageField {
    /**
     * Each constant carries the header name as spelled in the mail. The constant order is the
     * iteration order of an EnumMap keyed by these fields.
     */
    SUBJECT("Subject"),
    FROM("From"),
    TO("To"),
    CC("Cc"),
    DATE("Date"),
    MESSAGE_ID("Message-ID"),
    RECEIVED("Received"),
    RETURN_PATH("Return-Path"),
    CONTENT_TYPE("Content-Type"),
    CONTENT_LANGUAGE("Content-Language");

    @NotNull
    private final String mailName;

    MessageField(@NotNull String mailName) {
        this.mailName = mailName;
    }

    /**
     * @return the name of the field in the mail header
     */
    @NotNull
    public String getMailName() {
        return mailName;
    }
}
