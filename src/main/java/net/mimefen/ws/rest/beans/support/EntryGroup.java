package net.mimefen.ws.rest.beans.support;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.Nullable;

/**
 * The parts of the server that a support report can hold.
 */
@Schema(name = "Admin_SupportEntryGroup", enumAsRef = true, defaultValue = "logs",
        description = "Selects a part of the support information.\n\n" +
                "- logs = The server and billing logs of the selected dates.\n\n" +
                "- config = The configuration files of the server (without the user list).\n\n" +
                "- status = The status of the server, the JVM and the web services.\n\n" +
                "- statistic = The statistic of the web services of the last 30 days.\n\n" +
                "- portal = The portal information with the server environment (printers, fonts).")
public enum EntryGroup {
    @JsonProperty("logs")
    LOGS,
    @JsonProperty("config")
    CONFIG,
    @JsonProperty("status")
    STATUS,
    @JsonProperty("statistic")
    STATISTIC,
    @JsonProperty("portal")
    PORTAL;

    /**
     * Used for query parameters: the name ignoring case ("logs" gives LOGS); null gives null, an unknown name throws
     * IllegalArgumentException.
     */
    public static @Nullable EntryGroup fromString(@Nullable String value) throws IllegalArgumentException {
        // Surrounding blanks are ignored. A blank or empty value throws IllegalArgumentException
        // like any unknown name.
        return value == null ? null : EntryGroup.valueOf(value.trim().toUpperCase());
    }

    /**
     * The lower-case name, equal to the JSON name.
     */
    public String value() {
        // This equals the @JsonProperty name only while every constant is named as its JSON name
        // in upper case.
        return name().toLowerCase();
    }
}
