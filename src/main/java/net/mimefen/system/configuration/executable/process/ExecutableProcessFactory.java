package net.mimefen.system.configuration.executable.process;

import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the process wrapper that fits an executable parameter.
 */
public final class ExecutableProcessFactory {

    private ExecutableProcessFactory() {
    }

    /**
     * Creates a process wrapper.
     *
     * @param executable          the executable to run
     * @param executableParameter its parameters
     * @return a {@link ChromiumExecutableProcess} for Chromium parameters, else a {@link GenericExecutableProcess}
     */
    @NotNull
    public static ExecutableProcess getProcess(@NotNull Executable executable,
                                               @NotNull ExecutableParameter executableParameter) {
        // Subclasses of ChromiumExecutableParameter also match here. A new parameter type that
        // needs its own wrapper has to be tested before the generic fallback, or it silently gets
        // the generic process.
        if (executableParameter instanceof ChromiumExecutableParameter) {
            return new ChromiumExecutableProcess(executable, (ChromiumExecutableParameter) executableParameter);
        }
        return new GenericExecutableProcess(executable, executableParameter);
    }
}
