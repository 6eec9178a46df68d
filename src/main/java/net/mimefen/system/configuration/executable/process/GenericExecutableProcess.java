/*
 * Starts an external executable as an operating-system process and collects what it writes, then
 * judges the run. The command line, working directory and extra environment come from the
 * executable and its parameter; standard output is read line by line on the calling thread, while
 * the error stream is read on a second thread unless it is merged into standard output. After the
 * process ends and the reader thread is joined, the exit code is stored and fetchExecutionResult
 * lets the parameter check the run and feeds the captured text to its stream evaluators. The
 * stream and exit-code getters are meant to be read after call has finished, as
 * fetchExecutionResult does through afterExecution(this).
 */
package net.mimefen.system.configuration.executable.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.mimefen.result.Result;
import net.mimefen.system.Constants;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.stream.StreamEvaluator;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The default process wrapper implementation that encapsulates the internal underlying executable process
 *
 *
 */
class GenericExecutableProcess implements ExecutableProcess {

    private static final Logger LOGGER = LoggerFactory.getLogger(GenericExecutableProcess.class);

    /**
     * Written only by the error reader thread; call joins that thread before anything reads it.
     */
    private final StringBuilder errorStream = new StringBuilder();
    /**
     * Holds standard output lines without their line terminators.
     */
    private final List<String> stdStream = new ArrayList<>();

    private final Executable executable;
    private final ExecutableParameter executableParameter;

    /**
     * Null until call starts the process; destroy checks for it.
     */
    @Nullable
    private Process process = null;

    /**
     * Stays 0 until waitFor returns, then holds the real exit code.
     */
    private int exitCode = 0;
    private long pid = -1;

    GenericExecutableProcess(@NotNull Executable executable, @NotNull ExecutableParameter executableParameter) {
        this.executable = executable;
        this.executableParameter = executableParameter;
    }

    /**
     * This method dumps out the executable environment into a formatted string
     * <p>
     * The dump represents the environment the converter process is running as string. This string is used for logging
     * purpose
     *
     * @param environmentMap environmentMap environment map of process
     * @return string representation of environment map
     */
    @NotNull
    private String dumpEnvironmentMap(@NotNull Map<String, String> environmentMap) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Executable process environment:").append(Constants.LINE_SEPARATOR);
        for (Map.Entry<String, String> entry : environmentMap.entrySet()) {
            stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append(Constants.LINE_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    /**
     * This method dumps out the executable command line into a formatted string
     * <p>
     * The dump represents the command line the converter process is running as string. This string is used for logging
     * purpose
     *
     * @param commandLineList command line arguments
     * @return string representation of command line
     */
    @NotNull
    private String dumpCommandLineList(@NotNull List<String> commandLineList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Executable command line parameters:").append(Constants.LINE_SEPARATOR);
        for (String commandLineEntry : commandLineList) {
            stringBuilder.append("      ").append(commandLineEntry).append(Constants.LINE_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    /**
     * Grab the error stream if there is an ERR stream floating around.
     *
     * @param executableParameter Executable parameter instance that holds parameters to trigger the failure
     * @param executableFile      Executable file that has failed
     */
    private void getErrorStreamContent(@NotNull ExecutableParameter executableParameter,
                                       @NotNull File executableFile) {
        if (process == null) {
            return;
        }

        // The error stream is read until the process closes it.
        try (InputStream err = process.getErrorStream()) {
            // readAllBytes blocks until the process closes its error stream; the bytes are decoded
            // with the platform default charset.
            byte[] errBuf = err.readAllBytes();
            if (errBuf.length > 0) {
                errorStream.append(new String(errBuf));
            } else {
                // An empty or unreadable error stream leaves the buffer empty rather than partly
                // filled.
                errorStream.setLength(0);
            }
        } catch (IOException ex) {
            errorStream.setLength(0);
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("{}Error stream output of '{}':" + Constants.LINE_SEPARATOR + "{}",
                        getDebugPrefix(executableParameter), executableFile.getAbsolutePath(), errorStream);
            }
        }
    }

    /**
     * Returns the execution result
     *
     * @return Result of the execution
     */
    @NotNull
    private Result fetchExecutionResult() {
        // The parameter checks the run first; a failed check is returned without running any
        // stream evaluator.
        Result result = executableParameter.afterExecution(this);
        if (!result.isSuccess()) {
            return result;
        }

        // Here a non-zero exit code on an otherwise successful result only produces a warning and
        // does not change the result.
        if (executable.getName().equals(ExecutableName.OFFICE_BRIDGE) && result.getExitCode() != 0) {
            LOGGER.warn("Office Bridge was executed successfully, but the OLE process did not finish in the " +
                    "expected time!");
        }

        List<StreamEvaluator> streamEvaluatorList = executableParameter.getStreamEvaluators();
        // Evaluators run in list order and each overwrites the result; the first unsuccessful one
        // stops the loop, so with an empty list the result of afterExecution is returned.
        for (StreamEvaluator evaluator : streamEvaluatorList) {
            switch (evaluator.getEvaluatedStream()) {
                case STANDARD:
                    result = evaluator.evaluate(getStandardStream());
                    break;
                case ERROR:
                    result = evaluator.evaluate(getErrorStream());
                    break;
                default:
                    // Any other stream kind leaves the previous result unchanged.
                    break;
            }
            if (!result.isSuccess()) {
                break;
            }
        }
        return result;
    }

    @Override
    @NotNull
    public Result call() throws Exception {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{}{}", getDebugPrefix(executableParameter), executableParameter.getDebugMessage());
        }

        List<String> commandLineList = executableParameter.getCommandLine();
        // The executable's absolute path becomes the first element, which ProcessBuilder runs as
        // the program, followed by the parameter's arguments.
        commandLineList.add(0, executable.getFile().getAbsolutePath());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{}{}", getDebugPrefix(executableParameter), dumpCommandLineList(commandLineList));
        }

        ProcessBuilder builder = new ProcessBuilder(commandLineList);
        builder.directory(executable.getPath());

        Map<String, String> executableEnvMap = executableParameter.getEnvironment();
        Map<String, String> env = builder.environment();

        for (Map.Entry<String, String> entry : executableEnvMap.entrySet()) {
            // Parameter entries override inherited variables of the same name and add new ones.
            env.put(entry.getKey(), entry.getValue());
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{}{}", getDebugPrefix(executableParameter), dumpEnvironmentMap(env));
        }

        // When merged, error text arrives in the standard stream and the error buffer stays empty,
        // so no reader thread is started.
        builder.redirectErrorStream(executableParameter.redirectErrorStream());
        process = builder.start();
        pid = process.pid();

        Thread errorReader = null;
        if (!executableParameter.redirectErrorStream()) {
            // A separate reader keeps a full error pipe from stalling the process while this
            // thread is blocked reading standard output.
            errorReader = new Thread(() -> getErrorStreamContent(executableParameter, executable.getFile()));
            errorReader.start();
        }

        try (
                InputStream is = process.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr)
        ) {
            StringBuilder debugMsg = new StringBuilder();
            if (LOGGER.isDebugEnabled()) {
                debugMsg.append("Standard stream output of '")
                        .append(executable.getFile().getAbsolutePath())
                        .append("':")
                        .append(Constants.LINE_SEPARATOR);
            }

            String line;
            // Standard output is read to end-of-stream before waitFor, so the process cannot block
            // on a full output pipe.
            while ((line = br.readLine()) != null) {
                stdStream.add(line);
                if (LOGGER.isDebugEnabled()) {
                    debugMsg.append(line)
                            .append(Constants.LINE_SEPARATOR);
                }
            }

            if (LOGGER.isDebugEnabled() && debugMsg.length() > 0) {
                LOGGER.debug("{}{}", getDebugPrefix(executableParameter), debugMsg.toString());
            }

            // The local value is copied into the field only after the error reader has finished.
            int exitCode = process.waitFor();
            if (errorReader != null) {
                // Joining ensures the error buffer is complete before the evaluators read it.
                errorReader.join();
            }
            this.exitCode = exitCode;

            Result result = fetchExecutionResult();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("{}Executable results:" + Constants.LINE_SEPARATOR + "      Exit code: {}"
                                + Constants.LINE_SEPARATOR + "      Error: {}" + Constants.LINE_SEPARATOR,
                        getDebugPrefix(executableParameter),
                        this.exitCode,
                        result.getError()
                );
            }

            return result;

        }
    }

    @Override
    @NotNull
    public String getStandardStream() {
        // Lines are joined without a separator, so the lines "ab" and "cd" become "abcd";
        // evaluator patterns therefore cannot rely on line breaks.
        return StringUtils.join(stdStream, "");
    }

    @Override
    @NotNull
    public List<String> getStandardStream(@Nullable Pattern pattern) {
        if (pattern == null) {
            // Returns a copy, so callers cannot change the captured lines.
            return new ArrayList<>(stdStream);
        }
        // asPredicate uses find, so a line is kept when the pattern matches any part of it.
        return stdStream.stream()
                .filter(pattern.asPredicate())
                .collect(Collectors.toList());
    }

    @Override
    @NotNull
    public String getErrorStream() {
        return errorStream.toString();
    }

    @Override
    public int getExitCode() {
        return exitCode;
    }

    @Override
    public long getPID() {
        return pid;
    }

    @Override
    public void destroy() {
        // Any failure while destroying is swallowed, and destroy before call does nothing.
        try {
            if (process != null) {
                process.destroy();
            }
        } catch (Exception ignore) {
        }
    }

    @NotNull
    private String getDebugPrefix(ExecutableParameter executableParameter) {
        // A negative job id gives no prefix; job 7 gives "Job 7 - ".
        return executableParameter.getJobId() < 0 ? "" : "Job " + executableParameter.getJobId() + " - ";
    }

}
