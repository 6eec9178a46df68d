package net.mimefen.system.configuration.executable.parameter.imagemagick;

import java.util.List;

import net.mimefen.server.worker.converter.image.ImageType;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;

/**
 * This interface models a ImageMagick parameter.
 */
public interface ImageMagickParameter {

    /**
     * Get operation mode
     *
     * @return operation mode
     */
    @NotNull
    String getOperationMode();

    /**
     * Get target image format
     *
     * @return target image format
     */
    @NotNull
    String getTargetFormat();

    /**
     * Set target image format
     *
     * @param targetFormat target image format
     */
    void setTargetFormat(@NotNull final ImageType targetFormat);

    /**
     * Build parameter command line
     *
     * @return command line list
     */
    @NotNull
    List<String> build();

    /**
     * Survey conversion process after success to extract parameters
     *
     * @param executableProcess   executable process
     * @param executableParameter executable parameter
     */
    void onSuccess(@NotNull final ExecutableProcess executableProcess, @NotNull final ExecutableParameter executableParameter);

}
