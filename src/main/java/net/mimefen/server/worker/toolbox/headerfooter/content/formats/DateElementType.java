/*
 * Maps date format tokens to SimpleDateFormat pattern letters and marks which tokens are
 * separators; the three separator types carry no pattern letter.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element types of the date formatting element
 */
public enum DateElementType implements FormatElementType {
    DAY("d", "d", false),
    /**
     * Written as "m" but formatted with "M", since "m" means minutes in SimpleDateFormat.
     */
    MONTH("m", "M", false),
    YEAR("y", "y", false),
    POINT(".", "", true),
    MINUS("-", "", true),
    GENERIC_SEPARATOR("/", "", true);

    @NotNull
    private final String token;

    @NotNull
    private final String formatToken;

    private final boolean separator;

    DateElementType(@NotNull final String token, @NotNull final String formatToken, final boolean separator) {
        this.token = token;
        this.formatToken = formatToken;
        this.separator = separator;
    }
    @Override @NotNull
    public String getToken() {
        return token;
    }

    @Override
    public boolean isSeparator() {
        return separator;
    }

    @Override
    public boolean containsToken(@Nullable final String content) {
        return content != null && content.contains(token);
    }

    /**
     * Returns the bare token so DateFormat can insert it into its regex.
     */
    @Override @NotNull
    public String toString() {
        return token;
    }

    /**
     * Try to find the type of a content field element based on a token
     *
     * @param content token
     * @return a type
     */
    @NotNull
    public static DateElementType findType(final String content) {
        // Declaration order with a contains test: the first type whose token occurs anywhere in
        // the content wins, so "dd" gives DAY.
        for (final DateElementType type : DateElementType.values()) {
            if (type.containsToken(content)) {
                return type;
            }
        }
        // Any other character, and null, falls back to GENERIC_SEPARATOR.
        return GENERIC_SEPARATOR;
    }

    @NotNull
    public String getFormatToken() {
        return formatToken;
    }
}
