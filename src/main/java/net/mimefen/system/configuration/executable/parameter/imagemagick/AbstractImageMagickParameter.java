package net.mimefen.system.configuration.executable.parameter.imagemagick;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.server.worker.converter.image.ImageType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common part of the ImageMagick parameters: the request's parameter set and the output format.
 */
public abstract class AbstractImageMagickParameter implements ImageMagickParameter {

    /**
     * Parameter set of the request
     */
    @NotNull
    protected final ParameterSet parameterSet;

    /**
     * ImageMagick name of the output format (e.g. "png"); null until {@link #setTargetFormat(ImageType)} is called,
     * then the output format follows the target file.
     */
    @Nullable
    protected String targetFormat = null;

    /**
     * Constructor
     *
     * @param parameterSet parameter set
     */
    protected AbstractImageMagickParameter(@NotNull final ParameterSet parameterSet) {
        this.parameterSet = parameterSet;
    }

    /**
     * Get target image format
     *
     * @return the ImageMagick format name, or an empty string if none is set
     */
    @NotNull
    @Override
    public String getTargetFormat() {
        // Callers get an empty string rather than null. Empty means no explicit format, so
        // ImageMagick takes the output format from the target file name.
        return targetFormat == null ? "" : targetFormat;
    }

    /**
     * Set target image format
     *
     * @param targetFormat target image format, written as its default extension without the dot (e.g. "tif")
     */
    @Override
    public void setTargetFormat(@NotNull final ImageType targetFormat) {
        // The default extension must start with a dot, which is cut off here: ".tif" gives "tif".
        this.targetFormat = targetFormat.getDefaultExtension().substring(1);
    }
}
