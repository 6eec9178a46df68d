/*
 * Wraps one captured piece of a Bates number format string and classifies it once, at
 * construction.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatesNumberElement implements FormatElement<BatesNumberElementType> {

    @Nullable
    private final String content;

    @NotNull
    private final BatesNumberElementType type;

    public BatesNumberElement(@Nullable final String content) {
        this.content = content;
        // Exact token match: "#" gives SEPARATOR, "Bates Number" gives MARKER, and anything else,
        // null included, gives CONTENT.
        this.type = BatesNumberElementType.findType(content);
    }

    @Override
    public @Nullable String getContent() {
        return content;
    }

    @NotNull
    public BatesNumberElementType getType() {
        return type;
    }

    @Override
    public boolean isSeparator() {
        return this.type.isSeparator();
    }

}
