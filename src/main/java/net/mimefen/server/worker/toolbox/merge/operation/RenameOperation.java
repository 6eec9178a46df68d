/*
 * Declares a single strategy that returns an unused name for a given name, consulting a NameMap.
 */
package net.mimefen.server.worker.toolbox.merge.operation;

import net.mimefen.server.worker.toolbox.merge.NameMap;

import org.jetbrains.annotations.NotNull;

public interface RenameOperation {

    @NotNull String determineFreeName(@NotNull NameMap nameMap, @NotNull String name);

}
