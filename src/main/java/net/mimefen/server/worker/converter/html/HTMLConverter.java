package net.mimefen.server.worker.converter.html;

import java.io.File;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Prints an HTML file to PDF with Chromium.
 */
public final class HTMLConverter {

    private HTMLConverter() {
    }

    /**
     * Print the source file of the parameters into their target file
     *
     * @param chromium            Chromium executable
     * @param chromiumParameter   parameters with the HTML source file and the PDF target file
     * @return the PDF target file
     * @throws ResultException if Chromium could not print the file
     */
    @NotNull
    public static File convertToPDF(@NotNull Executable chromium, @NotNull ChromiumExecutableParameter chromiumParameter)
            throws ResultException {
        // Checked first, so no Chromium process starts without a place to write the PDF.
        if (chromiumParameter.getTargetFile() == null) {
            throw new ResultException(Result.build(Error.CONVERTER_PARAMETER_ERROR));
        }
        try {
            ExecutableProcess executableProcess = ExecutableProcessFactory.getProcess(chromium, chromiumParameter);
            Result result = ExecutableProcessExecutor.execute(executableProcess);
            // A failed run is thrown with its own result, which keeps the error the process
            // reported.
            if (result.isError()) {
                throw new ResultException(result);
            }
        } catch (InterruptedException ex) {
            // An interrupt while the process runs becomes a THREAD_IS_TERMINATING result.
            throw new ResultException(Result.build(Error.THREAD_IS_TERMINATING, ex));
        }
        return chromiumParameter.getTargetFile();
    }
}
