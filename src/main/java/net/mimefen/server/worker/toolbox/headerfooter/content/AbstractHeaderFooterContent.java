package net.mimefen.server.worker.toolbox.headerfooter.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Basic information for each HeaderFooterContent
 */
public abstract class AbstractHeaderFooterContent implements HeaderFooterContent {

    /**
     * Complete content of these HeaderFooterContent
     */
    private final @Nullable String content;

    /**
     * Object type of this content
     */
    private final @NotNull HeaderFooterContentType type;

    /**
     * Constructor for basic information for each HeaderFooterContent
     */
    public AbstractHeaderFooterContent(final @Nullable String content, final @NotNull HeaderFooterContentType type) {
        this.content = content;
        this.type = type;
    }

    @Override
    public @NotNull String getContent() {
        // A null content is reported as the empty string, so callers and subclasses never see null
        // from here.
        return content != null ? content : "";
    }

    @Override
    public @NotNull HeaderFooterContentType getType() {
        return this.type;
    }
}
