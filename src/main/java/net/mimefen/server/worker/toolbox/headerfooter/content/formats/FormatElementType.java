package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element types of a formatting element
 */
public interface FormatElementType {

    /**
     * Get the token for this type
     * @return token
     */
    @NotNull String getToken();

    /**
     * True if this type is a separator
     * @return separator
     */
    boolean isSeparator();

    /**
     * Whether the given content contains the token of this type
     * @param content token
     * @return true: containing this token
     */
    boolean containsToken(@Nullable final String content);
}
