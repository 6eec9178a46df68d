package net.mimefen.system.configuration.executable.parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.system.Constants;
import net.mimefen.system.configuration.executable.parameter.stream.StreamEvaluator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for parameters of one external process run. The command line is the subclass part followed
 * by source then target path, each only if not null.
 */
public abstract class AbstractExecutableParameter implements ExecutableParameter {
    private final List<StreamEvaluator> streamEvaluators = new ArrayList<>();
    /** Provide the input file */
    protected @Nullable File sourceFile;
    /** Provide the target file */
    protected @Nullable File targetFile;
    /** Provide the job id */
    protected int jobId;
    /** Provide parameter set */
    ParameterSet parameterSet;
    AbstractExecutableParameter(int jobId, @NotNull ParameterSet parameterSet) {
        this.jobId = jobId;
        this.parameterSet = parameterSet;
    }

    @Override
    public @NotNull List<String> getCommandLine() {
        // The list is appended to in place, so buildCommandLine must return a mutable list it does
        // not reuse between calls.
        final List<String> commandList = buildCommandLine();
        final String sourceFilePath = getSourceFilePath();
        if (sourceFilePath != null) {
            // Source path goes before target path; a null path is skipped rather than passed as an
            // empty argument.
            commandList.add(sourceFilePath);
        }
        final String targetFilePath = getTargetFilePath();
        if (targetFilePath != null) {
            commandList.add(targetFilePath);
        }
        return commandList;
    }

    @Override
    public @NotNull Map<String, String> getEnvironment() {
        return buildEnvironment();
    }

    @Override
    public @NotNull String getDebugMessage() {
        // A null file prints as an empty value instead of failing.
        return "Executable parameters:"+ Constants.LINE_SEPARATOR +
                "      Source file  : " + (sourceFile != null ? sourceFile.getAbsolutePath() : "") + Constants.LINE_SEPARATOR +
                "      Target file  : " + (targetFile != null ? targetFile.getAbsolutePath() : "") + Constants.LINE_SEPARATOR +
                "      Parameter set  : " + Constants.LINE_SEPARATOR+ parameterSet.dumpParameters();
    }

    /**
     * Set the source and target file
     *
     * @param sourceFile source file for processing
     * @param targetFile target file as output of processing
     */
    public void setFiles(@Nullable File sourceFile, @Nullable File targetFile) {
        // Either file may be null; getCommandLine then omits that path.
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public void addStreamEvaluator(@NotNull StreamEvaluator evaluator) {
        streamEvaluators.add(evaluator);
    }

    @Override
    public @NotNull List<StreamEvaluator> getStreamEvaluators() {
        // Returns the live list, so callers see evaluators added later and can change it.
        return streamEvaluators;
    }

    @Override
    public int getJobId() {
        return jobId;
    }


    /**
     * Construct the commands that execute will run.
     * @return list of commands with arguments to run.
     */
    protected abstract @NotNull List<String> buildCommandLine();

    /**
     * Construct environment variables.
     * @return Environment variables with settings
     */
    protected abstract @NotNull Map<String, String> buildEnvironment();

    /**
     * @return the sourceFile
     */
    public @Nullable File getSourceFile() {
        return sourceFile;
    }

    /**
     * @return Absolute path of the source file or null
     */
    protected abstract @Nullable String getSourceFilePath();

    /**
     * @return the targetFile
     */
    public @Nullable File getTargetFile() {
        return targetFile;
    }

    /**
     * @return Absolute path of the target file or null
     */
    protected abstract @Nullable String getTargetFilePath();
}
