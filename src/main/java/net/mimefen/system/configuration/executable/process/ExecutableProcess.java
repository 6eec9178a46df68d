package net.mimefen.system.configuration.executable.process;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import net.mimefen.result.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic process implementation representing an external executable
 *
 *
 */
public interface ExecutableProcess extends Callable<Result> {

    /**
     * Release all ressources that are currently hold from this process (for instance the underlying executable
     * process)
     */
    void destroy();

    /**
     * Returns the whole standard stream as string
     *
     * @return stdStream as string
     */
    @NotNull
    String getStandardStream();

    /**
     * Returns a filtered stream content for the content of a standard stream filtered by the given pattern
     *
     * @param filter pattern to use as filter, or null for no filtering
     * @return list of stdStream entries matching the regex
     */
    @NotNull
    List<String> getStandardStream(@Nullable Pattern filter);

    /**
     * Returns the whole error stream as string
     *
     * @return errorStream as string
     */
    @NotNull
    String getErrorStream();

    /**
     * Returns the exit code of the process after execution
     *
     * @return exit code of process
     */
    int getExitCode();

    /**
     * Returns the process ID of the process after it ended
     *
     * @return process id
     */
    long getPID();

}
