package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element types of the Bates number formatting element
 */
public enum BatesNumberElementType implements FormatElementType {
    /**
     * Marker element
     */
    MARKER("Bates Number", false),
    /**
     * Content - settings, prefix or suffix
     */
    CONTENT("", false),
    /**
     * Separator
     */
    SEPARATOR("#", true);

    @NotNull
    private final String token;

    private final boolean separator;

    BatesNumberElementType(@NotNull final String token, final boolean separator) {
        this.token = token;
        this.separator = separator;
    }

    @Override
    public @NotNull String getToken() {
        return token;
    }

    @Override
    public boolean isSeparator() {
        return separator;
    }

    @Override
    public boolean containsToken(@Nullable final String content) {
        // For CONTENT the token is empty, so any non-null content contains it.
        return content != null && content.contains(token);
    }

    /**
     * Try to find the type of a content field element based on a token
     *
     * @param content token
     * @return a type
     */
    @NotNull
    public static BatesNumberElementType findType(@Nullable final String content) {
        for (final BatesNumberElementType type : BatesNumberElementType.values()) {
            // Exact match, not containment; with a non-empty value only a literal "#" or "Bates
            // Number" escapes CONTENT, and null never matches.
            if (type.getToken().equals(content)) {
                return type;
            }
        }
        // Fallback, so digits, prefix and suffix text all become CONTENT.
        return CONTENT;
    }
}
