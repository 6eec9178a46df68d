package net.mimefen.system.configuration.executable.parameter;

import java.util.List;
import java.util.Map;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.executable.parameter.stream.StreamEvaluator;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;

/**
 * Interface which has to be implemented to start external processes with {@link net.mimefen.system.configuration.executable.Executable}
 */
public interface ExecutableParameter {
    /**
     * Build the command line used to start the external program.
     *
     * @return command line arguments
     */
    @NotNull
    List<String> getCommandLine();

    /**
     * Build environment variables used to start the external program.
     *
     * @return environment keys and values
     */
    @NotNull
    Map<String, String> getEnvironment();

    /**
     * Debug message written to the log after job creation.
     *
     * @return optional debug message to print
     */
    @NotNull
    String getDebugMessage();

    /**
     * Instructs whether the {@code errorStream} should be redirected.
     *
     * @return true, if the {@code errorStream} should be redirected
     */
    boolean redirectErrorStream();

    /**
     * Is called right after the job was executed. The job can be used to
     * collect or modify data and check the process exit code/results.
     *
     * @param executableProcess recently executed job
     * @return specific result
     */
    @NotNull
    Result afterExecution(@NotNull ExecutableProcess executableProcess);

    /**
     * Register a {@link StreamEvaluator} which is bound to the {@code OutputStream} of the {@link net.mimefen.system.configuration.executable.Executable} instance.
     *
     * @param streamEvaluator stream evaluator for current job
     */
    void addStreamEvaluator(@NotNull StreamEvaluator streamEvaluator);

    /**
     * Get stream evaluators which are bound to the {@code InputStream} of the {@link net.mimefen.system.configuration.executable.Executable} instance.
     *
     * @return all stream evaluators
     */
    @NotNull
    List<StreamEvaluator> getStreamEvaluators();

    /**
     * Get job id representing the executed process
     *
     * @return job id
     */
    int getJobId();
}
