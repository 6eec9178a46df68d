/*
 * Single creation point for Executable instances: every name currently yields a GenericExecutable
 * that resolves its file below the given base folder.
 */
package net.mimefen.system.configuration.executable;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ExecutableFactory {

    private ExecutableFactory() {
        // Utility Class
    }

    @NotNull
    public static Executable getExecutable(@NotNull final ExecutableName executableName, @NotNull final File basePath) {
        return new GenericExecutable(executableName, basePath);
    }
}
