/*
 * Declares one operation that turns content of the given type back into a non-null
 * format-instruction string.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TranslatableFormat<T_TRANSLATABLE_CONTENT_TYPE> {
    @NotNull
    String translateToFormatString(@Nullable final T_TRANSLATABLE_CONTENT_TYPE translatableContent);

}
