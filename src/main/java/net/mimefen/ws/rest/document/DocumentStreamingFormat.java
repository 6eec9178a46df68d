package net.mimefen.ws.rest.document;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.Nullable;

/**
 * Supported formats for conversion while requesting the file content
 */
@Schema(
        name = "Document_StreamingFormat",
        enumAsRef = true,
        defaultValue = "default"
)
public enum DocumentStreamingFormat {

    @JsonProperty("default")
    @Schema(name = "default" /* Explicitly set name on base enum values */)
    DEFAULT,

    @JsonProperty("html")
    @Schema(name = "html" /* Explicitly set name on base enum values */)
    HTML;

    @Nullable
    public static DocumentStreamingFormat fromString(@Nullable String format) throws IllegalArgumentException {
        // Matching ignores case, so "html" and "HTML" both work; null gives null, and an unknown
        // name throws IllegalArgumentException.
        return format == null ? null : DocumentStreamingFormat.valueOf(format.toUpperCase());
    }

    /**
     * Gives the lower case form that matches the JSON names, such as "html".
     */
    public String value() {
        return this.name().toLowerCase();
    }

}
