package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element types of the page formatting element
 */
public enum PageElementType implements FormatElementType {
    /**
     * Prefix element
     */
    PAGE_PREFIX("Page", false),

    /**
     * Content - Page index
     */
    PAGE_INDEX("1", false),

    /**
     * Separator
     */
    SLASH_SEPARATOR("/", true),

    /**
     * Alternative separator
     */
    GENERIC_PAGE_SEPARATOR("of", true),

    /**
     * Current index - template specific
     */
    N_CONTEXT("n", false);

    /**
     * Template character for the current page - template specific
     */
    @NotNull
    public static final String PAGE_INDEX_TEMPLATE_CHARACTER = "i";

    @NotNull
    private final String token;

    private final boolean separator;

    PageElementType(@NotNull final String token, final boolean separator) {
        this.token = token;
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

    @Override @NotNull
    public String toString() {
        return token;
    }

    /**
     * Try to find the type of a page content field element based on a token
     *
     * @param content token
     * @return a type
     */
    @NotNull
    public static PageElementType findType(@Nullable final String content, final boolean firstElement) {
        // "i" is treated as the page index before the token table is consulted.
        if (content != null && content.equals(PAGE_INDEX_TEMPLATE_CHARACTER)) {
            return PAGE_INDEX;
        }
        for (final PageElementType type : PageElementType.values()) {
            // Exact match against tokens, so "Page", "1", "/", "of" and "n" map directly; null
            // matches none.
            if (type.getToken().equals(content)) {
                return type;
            }
        }
        // Unknown text counts as a prefix only in first position, otherwise as a separator.
        if (firstElement) {
            return PAGE_PREFIX;
        }
        return GENERIC_PAGE_SEPARATOR;
    }
}
