package net.mimefen.system.image;

import java.io.File;
import java.util.EnumMap;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ImageOptimizationType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.image.ImageType;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.ImageExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.imagemagick.AbstractImageMagickParameter;
import net.mimefen.system.configuration.executable.parameter.imagemagick.DeskewImageMagickParameter;
import net.mimefen.system.configuration.executable.parameter.imagemagick.OptimizerImageMagickParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares images for OCR with ImageMagick: deskewing and optimization (noise, gamma, contrast, ...).
 */
public class ImageOptimizer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageOptimizer.class);

    private final int jobId;
    @NotNull
    private final EnumMap<ExecutableName, Executable> executableMap;

    /**
     * @param jobId         id of the job
     * @param executableMap the executables of the worker; ImageMagick must be among them
     */
    public ImageOptimizer(int jobId, @NotNull EnumMap<ExecutableName, Executable> executableMap) {
        this.jobId = jobId;
        this.executableMap = executableMap;
    }

    /**
     * Straightens a skewed image.
     *
     * @param sourceFile   the image
     * @param targetFile   the output image; may be the source file
     * @param parameterSet parameter set of the request
     * @param optimization the optimization settings
     * @param targetType   the output format
     * @throws ResultException if ImageMagick is missing or fails
     */
    public void deskew(@NotNull File sourceFile, @NotNull File targetFile, @NotNull ParameterSet parameterSet,
                       @NotNull ImageOptimizationType optimization, @NotNull ImageType targetType)
            throws ResultException {
        execute(new DeskewImageMagickParameter(parameterSet, optimization), sourceFile, targetFile, parameterSet,
                targetType);
    }

    /**
     * Applies the optimization settings to an image.
     *
     * @param sourceFile   the image
     * @param targetFile   the output image; may be the source file
     * @param parameterSet parameter set of the request
     * @param optimization the optimization settings
     * @param targetType   the output format
     * @throws ResultException if ImageMagick is missing or fails
     */
    public void optimize(@NotNull File sourceFile, @NotNull File targetFile, @NotNull ParameterSet parameterSet,
                         @NotNull ImageOptimizationType optimization, @NotNull ImageType targetType)
            throws ResultException {
        execute(new OptimizerImageMagickParameter(parameterSet, optimization), sourceFile, targetFile, parameterSet,
                targetType);
    }

    /**
     * Runs ImageMagick with the given parameter.
     */
    private void execute(@NotNull AbstractImageMagickParameter imageMagickParameter, @NotNull File sourceFile,
                         @NotNull File targetFile, @NotNull ParameterSet parameterSet, @NotNull ImageType targetType)
            throws ResultException {
        final Executable executable = executableMap.get(ExecutableName.IMAGEMAGICK);
        if (executable == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR));
        }
        imageMagickParameter.setTargetFormat(targetType);
        final ImageExecutableParameter executableParameter =
                new ImageExecutableParameter(jobId, parameterSet, imageMagickParameter);
        executableParameter.setFiles(sourceFile, targetFile);

        final ExecutableProcess executableProcess = ExecutableProcessFactory.getProcess(executable, executableParameter);
        final Result result;
        try {
            result = ExecutableProcessExecutor.execute(executableProcess);
        } catch (InterruptedException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.THREAD_IS_TERMINATING, ex));
        }
        if (result.isError()) {
            LOGGER.info("Job {} - ImageMagick returned with exit code {}", jobId, executableProcess.getExitCode());
            throw new ResultException(result);
        }
    }
}
