/*
 * Contract for one parsed piece of a format string: its raw text, its type, and whether it
 * separates parts.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FormatElement<T_ELEMENT extends FormatElementType> {

    @Nullable String getContent();

    @NotNull T_ELEMENT getType();

    boolean isSeparator();
}
