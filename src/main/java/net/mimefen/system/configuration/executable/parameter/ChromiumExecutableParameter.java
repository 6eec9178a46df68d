/*
 * Holds the settings for one Chromium conversion job: a reference to the ChromiumManager, page
 * settings built once in the constructor from the parameter set, maximum latency and converter
 * flag, and a URI that stays unset until setUri is called. Both command-line and environment
 * builders return empty collections, so the base class getCommandLine yields only the absolute
 * paths of whichever source and target files are set. afterExecution turns the process exit code
 * into a Result.
 */
package net.mimefen.system.configuration.executable.parameter;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.chromium.domain.PageParameter;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parameter set for external chrome process that represents a conversion.
 */
public class ChromiumExecutableParameter extends AbstractExecutableParameter {


    final private @NotNull ChromiumManager chromiumManager;

    /**
     * Null until setUri is called, so getUri can return null.
     */
    private URI uri;
    private final @NotNull PageParameter pageParameter;

    /**
     * Create chromium parameter.
     *
     * @param jobId job id of mimeFen.
     * @param parameterSet set of received mimeFen parameters.
     * @param chromiumManager reference to chromium manager.
     * @param maxLatency maximum latency passed to the page parameters.
     * @param useConverter flag passed to the page parameters.
     */
    public ChromiumExecutableParameter(int jobId, @NotNull ParameterSet parameterSet, @NotNull ChromiumManager chromiumManager, int maxLatency, boolean useConverter) {
        super(jobId, parameterSet);
        this.chromiumManager = chromiumManager;
        this.pageParameter = new PageParameter(parameterSet, maxLatency, useConverter);
    }

    public @NotNull PageParameter getPageParameter() {
        return pageParameter;
    }

    public @NotNull ChromiumManager getChromiumManager() {
        return chromiumManager;
    }

    public @Nullable URI getUri() {
        return uri;
    }

    public void setUri(@NotNull URI uri) {
        this.uri = uri;
    }

    @Override
    protected @NotNull List<String> buildCommandLine() {
        // Empty, so the inherited getCommandLine holds only the file paths, e.g. [/tmp/in.html,
        // /tmp/out.pdf] when both files are set, or an empty list when neither is.
        return new ArrayList<>();
    }

    @Override
    protected @NotNull Map<String, String> buildEnvironment() {
        // A fresh empty map on each call, so no extra environment variables are supplied.
        return new HashMap<>();
    }

    @Override
    public @Nullable String getSourceFilePath() {
        // setFiles accepts null; returning null here makes getCommandLine leave this entry out.
        if (sourceFile == null) {
            return null;
        }
        return sourceFile.getAbsolutePath();
    }

    @Override
    public @Nullable String getTargetFilePath() {
        if (targetFile == null) {
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    @Override
    public boolean redirectErrorStream() {
        return true;
    }

    @Override
    public @NotNull Result afterExecution(@NotNull ExecutableProcess executableProcess) {
        int exitCode = executableProcess.getExitCode();
        // Exit code zero is success; any other, e.g. 1, yields CONVERTER_EXTERNAL_PROCESS_ABORTED
        // carrying 1 and the Chromium executable name.
        if (exitCode == 0) {
            return Result.SUCCESS;
        }
        return Result
                .build(net.mimefen.result.Error.CONVERTER_EXTERNAL_PROCESS_ABORTED, exitCode)
                .addParameter(ExecutableName.CHROMIUM.getExecutable());
    }
}
