package net.mimefen.system.configuration.executable;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A single external tool located under the bin folder, with a cached availability status.
 */
public interface Executable {

    /**
     * @return Name of the executable with {@link ExecutableName} enum.
     */
    @NotNull
    ExecutableName getName();

    /**
     * @return File handle of executable.
     */
    @NotNull
    File getFile();

    /**
     * @return Folder containing the executable.
     */
    @NotNull
    File getPath();

    /**
     * @return Exe file name.
     */
    @NotNull
    String getExeFileName();

    /**
     * Test the executable by calling using the internal test command for external executables.
     *
     * @return Results of the test execution.
     */
    @NotNull
    ExecutableResult isExecutable();

    /**
     * Test the executable by calling using the passed test parameter.
     *
     * @param testCommand The command to test the executable with. Some executables do not return the correct exit
     *                    code without a strict command line. The commands stored with {@link ExecutableName} entries
     *                    are the correct ones for these executables.
     * @return Results of the test execution.
     */
    @NotNull
    ExecutableResult isExecutable(String testCommand);

    /**
     * @return The current status of the executable, this is a cached version, acquired by the last test or set
     * via {@link #setStatus}.
     */
    @NotNull
    ExecutableStatus getStatus();

    /**
     * Sets the internal status of the application.
     * <p>
     * Normally this is done automatically, when the executable is tested via call of {@link #isExecutable} or
     * {@link #isExecutable(String)}. In special cases, the status may be changed without the executable being tested
     * via this function.
     *
     * @param status The status to set.
     */
    void setStatus(@NotNull ExecutableStatus status);
}
