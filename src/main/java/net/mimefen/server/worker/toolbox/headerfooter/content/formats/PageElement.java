package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Part of the page number formatting string
 */
public class PageElement implements FormatElement<PageElementType> {
    /**
     * Holds the raw text; type is fixed at construction from this and the position.
     */
    @Nullable
    private final String content;

    @NotNull
    private final PageElementType type;

    /**
     * Constructor - uses the contents token to set the type
     *
     * @param content token
     */
    public PageElement(@Nullable final String content, final boolean firstElement) {
        this.content = content;
        // firstElement lets unknown leading text be read as a prefix instead of a separator.
        this.type = PageElementType.findType(content, firstElement);
    }

    @Override public @Nullable String getContent() {
        return content;
    }

    @Override
    @NotNull
    public PageElementType getType() {
        return type;
    }

    @Override
    public boolean isSeparator() {
        return type.isSeparator();
    }

}
