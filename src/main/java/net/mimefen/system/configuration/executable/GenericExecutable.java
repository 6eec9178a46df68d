/*
 * Wraps one external program found at base folder, then sub path, then file name, and checks
 * whether it can run. A test first checks that the file exists and is executable. It then starts
 * the program with the test arguments, collects standard output line by line and standard error in
 * a background thread, and judges the exit code through ExecutableName. Every check updates the
 * status, which is held in an AtomicReference so readers on other threads see the latest value.
 */
package net.mimefen.system.configuration.executable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.mimefen.system.Constants;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * The class handles all lifecycle relevant methods of external executables run by this webservice.
 */
class GenericExecutable implements Executable {

    private final static Logger LOGGER = LoggerFactory.getLogger(GenericExecutable.class);

    private final ExecutableName executableName;
    private final File file;
    private final File basePath;
    private final AtomicReference<ExecutableStatus> status = new AtomicReference<>(ExecutableStatus.UNKNOWN);

    /**
     * basePath here is the program's own folder, base plus sub path, and the file sits inside it;
     * for example, base /opt/bin with TESSERACT on Linux gives /opt/bin/tesseract/tesseract.
     */
    GenericExecutable(@NotNull ExecutableName executableName, @NotNull File basePath) {
        this.executableName = executableName;
        this.basePath = new File(basePath, this.executableName.getSubPath());
        this.file = new File(new File(basePath, this.executableName.getSubPath()), this.executableName.getExecutable());
    }

    @NotNull
    @Override
    public ExecutableName getName() {
        return executableName;
    }

    @NotNull
    @Override
    public File getFile() {
        return file;
    }

    @Override
    @NotNull
    public File getPath() {
        return basePath;
    }

    @NotNull
    @Override
    public String getExeFileName() {
        return executableName.getExecutable();
    }

    /**
     * Each failing pre-check sets ERROR and returns before any process starts, and the exit code
     * in the result then stays 0.
     */
    @NotNull
    @Override
    public ExecutableResult isExecutable(@NotNull String testCommand) {
        ExecutableResult executableResult = new ExecutableResult();
        executableResult.setName(executableName);

        if (file == null) {
            status.set(ExecutableStatus.ERROR);
            executableResult.setResult(false, "No file defined");
            return executableResult;
        } else if (!file.exists()) {
            status.set(ExecutableStatus.ERROR);
            String message = MessageFormatter.format("Unable to find '{}' in '{}'", getExeFileName(), file.getParent())
                    .getMessage();
            executableResult.setResult(false, message);
            return executableResult;
        } else if (!file.canExecute()) {
            status.set(ExecutableStatus.ERROR);
            String message = MessageFormatter.format("Unable to execute '{}' (missing execution rights)", file).getMessage();
            executableResult.setResult(false, message);
            return executableResult;
        }

        boolean successful = testExecution(testCommand, executableResult);
        // A successful run leaves the message empty; a failed run reports the exit code as finally
        // stored, which may come from the error stream.
        status.set(successful ? ExecutableStatus.OK : ExecutableStatus.ERROR);
        String message = successful ? "" : MessageFormatter.format("Unable to execute '{}' (process exit code '{}')",
                file, executableResult.getProcessExitCode()).getMessage();
        executableResult.setResult(successful, message);
        return executableResult;
    }

    /**
     * Uses the constant's stored arguments, for example -v for TESSERACT.
     */
    @NotNull
    @Override
    public ExecutableResult isExecutable() {
        return isExecutable(executableName.getTestCommandLine());
    }

    @NotNull
    @Override
    public ExecutableStatus getStatus() {
        return status.get();
    }

    @Override
    public void setStatus(@NotNull ExecutableStatus status) {
        this.status.set(status);
    }

    /**
     * Test an external process, for a valid result.
     *
     * @return true, if the execution was successful.
     */
    private boolean testExecution(@NotNull String testCommand, @NotNull ExecutableResult executableResult) {
        List<String> command = new ArrayList<>();
        StringBuilder sb = new StringBuilder().append(Constants.LINE_SEPARATOR);
        int processExitCode = 0;

        command.add(file.getAbsolutePath());
        // The test command is split on ';'. An empty command still adds one empty-string argument
        // after the path, because splitting an empty string returns one element.
        Collections.addAll(command, testCommand.split(";"));
        // Recorded before the start, so the command line appears in the result even when starting
        // fails.
        executableResult.addParameter(command);

        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(false);

            // The child runs inside the program folder only on Linux and only when that folder
            // exists; otherwise it inherits this process's working folder.
            if (SystemUtils.IS_OS_LINUX && basePath.exists()) {
                builder.directory(basePath);
            }

            Process process = builder.start();

            // Standard error is drained in the background so the child never blocks on a full pipe.
            ByteArrayOutputStream errOut = new ByteArrayOutputStream();
            InputStream errStream = process.getErrorStream();
            Thread errReader = new Thread(() -> {
                byte[] buf = new byte[4096];
                int n;
                try {
                    while ((n = errStream.read(buf)) != -1) {
                        errOut.write(buf, 0, n);
                    }
                } catch (IOException ex) {
                    // ignore...
                }
            });
            // Daemon, so a reader still blocked on the pipe cannot keep the JVM alive.
            errReader.setDaemon(true);
            errReader.start();

            // Construct BufferedReader from InputStreamReader, read by line!
            // The console encoding depends on the executable (OfficeBridge uses ISO-Latin-1).
            try (InputStream is = process.getInputStream();
                 InputStreamReader isr = new InputStreamReader(is, executableName.getConsoleEncoding());
                 BufferedReader br = new BufferedReader(isr)) {

                // Output lines are always kept in the result; the log text is built only when
                // debug logging is on.
                if (LOGGER.isDebugEnabled()) {
                    sb.append("Output of executable (standard stream):").append(Constants.LINE_SEPARATOR);
                }

                String line;
                while ((line = br.readLine()) != null) {
                    executableResult.addConsole(line);
                    if (LOGGER.isDebugEnabled()) {
                        sb.append("     ").append(line).append(Constants.LINE_SEPARATOR);
                    }
                }
                // Standard error is drained concurrently, so neither pipe can block the child.
                processExitCode = process.waitFor();
                // Joining after waitFor ensures the reader has finished copying into errOut before
                // its bytes are inspected below.
                errReader.join();
            }

            try (InputStream err = process.getErrorStream()) {
                if (err != null) {
                    // Uses the bytes collected by the background reader. A stream that is fully
                    // numeric overrides the real exit code.
                    byte[] errBuf = errOut.toByteArray();
                    if (errBuf.length > 0) {
                        // Decoded with the platform default charset, unlike standard output.
                        // parseInt accepts only the whole text as an integer, so output such as
                        // '3' followed by a newline leaves the real exit code in place.
                        String errStr = new String(errBuf);
                        try {
                            processExitCode = Integer.parseInt(errStr);
                        } catch (NumberFormatException ex) {
                            // ignore...
                        }

                        if (LOGGER.isDebugEnabled()) {
                            sb.append(Constants.LINE_SEPARATOR).append("Output of executable (error stream):")
                                    .append(Constants.LINE_SEPARATOR).append(errStr);
                        }
                    }
                }
            } catch (IOException ex) {
                // A failure here skips the exit code check and reports failure; the finally block
                // still stores the code.
                return false;
            }

            return executableName.isTestExitCodeValid(processExitCode);

        } catch (IOException | InterruptedException ex) {
            // A start failure or an interruption yields false; the stored exit code is then 0 or
            // the code already read.
            return false;
        } finally {
            // Runs on every path, so the result always carries the last exit code seen, or 0 if
            // the process never finished.
            executableResult.setProcessExitCode(processExitCode);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(sb.toString());
            }
        }
    }
}
