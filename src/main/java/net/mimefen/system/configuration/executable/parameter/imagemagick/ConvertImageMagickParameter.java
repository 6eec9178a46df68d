package net.mimefen.system.configuration.executable.parameter.imagemagick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.server.worker.converter.image.ImageMetadataEntry;
import net.mimefen.server.worker.converter.image.ImageType;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This class models a ImageMagick convert parameter.
 */
public class ConvertImageMagickParameter extends AbstractImageMagickParameter {

    private final ImageType imageType;

    private final ConverterType converterParameter;

    private final boolean useLossless;

    private final int requestedDpi;

    private final ImageMetadataEntry imageMetadataEntry;

    /**
     * Always true, so every build() ends with the SCENE format and -identify that onSuccess()
     * relies on to count images.
     */
    private final boolean useFormat = true;

    /**
     * Stays 0 until onSuccess() finds a SCENE line with a parsable count.
     */
    private int numberOfImages = 0;

    private boolean useFlatten = true;

    /**
     * Constructor
     *
     * @param imageType          image type
     * @param imageMetadataEntry image metadata
     * @param parameterSet       parameter set
     */
    public ConvertImageMagickParameter(@NotNull final ImageType imageType, @NotNull final ImageMetadataEntry imageMetadataEntry,
                                       @NotNull final ParameterSet parameterSet) {
        super(parameterSet);
        this.imageType = imageType;
        this.imageMetadataEntry = imageMetadataEntry;
        this.converterParameter = parameterSet.getConverter();
        // Quality 0 or below, or 100 and above, selects lossless output; only values strictly
        // between 1 and 99 are passed on as a JPEG quality.
        this.useLossless = converterParameter.getJpegQuality() <= 0 || converterParameter.getJpegQuality() >= 100;
        // Zero means no resampling; build() only emits density options when this is positive, so a
        // disabled reduceResolution overrides any configured DPI.
        this.requestedDpi = converterParameter.isReduceResolution() ? converterParameter.getDpi() : 0;
    }

    /**
     * Get operation mode
     *
     * @return operation mode
     */
    @NotNull
    @Override
    public String getOperationMode() {
        return "convert";
    }

    /**
     * Build parameter command line
     *
     * @return parameter command line
     */
    @Override
    @NotNull
    public List<String> build() {
        List<String> parameterList = new ArrayList<>();

        parameterList.add("-verbose");
        parameterList.add("-auto-orient");

        // Transparent PNG and WEBP areas are filled with white; with flattening on, all layers are
        // merged onto that background.
        if (imageType.equals(ImageType.PNG) || imageType.equals(ImageType.WEBP)) {
            parameterList.add("-background");
            parameterList.add("white");

            if (useFlatten) {
                parameterList.add("-flatten");
            }
        }
        if (requestedDpi > 0) {
            // HEIC is resampled, which changes pixel count to match the DPI; other types get a
            // density tag plus an explicit scale to the size derived from the metadata.
            if (imageType.equals(ImageType.HEIC)) { // HEIC images are resampled to the requested density
                parameterList.add("-units");
                parameterList.add("PixelsPerInch");
                parameterList.add("-resample");
                parameterList.add(requestedDpi + "x" + requestedDpi);
            } else {

                parameterList.add("-density");
                // Equal to requestedDpi here, since requestedDpi is only positive when it was
                // taken from getDpi().
                parameterList.add(String.valueOf(converterParameter.getDpi()));
                parameterList.add("-units");
                parameterList.add("PixelsPerInch");
                parameterList.add("-scale");
                parameterList.add(imageMetadataEntry.getScaledWidth(requestedDpi) + "x" + imageMetadataEntry.getScaledHeight(requestedDpi));
            }
        }

        // Quality options are only added once a target format has been set through
        // setTargetFormat().
        if (null != targetFormat) {
            if (useLossless) {
                parameterList.add("-quality");
                parameterList.add("100");
            } else {
                parameterList.add("-quality");
                parameterList.add(String.valueOf(converterParameter.getJpegQuality()));
                // 4:4:4 keeps full chroma resolution, so lossy output loses detail only through
                // the quality setting.
                parameterList.add("-sampling-factor");
                parameterList.add("4:4:4");
            }
        }

        if (useFormat) {
            parameterList.add("-format");
            // Prints one line per image as SCENE|scene index|image count, which onSuccess() splits
            // on the pipe to read the count from the third field. Only Windows needs the quotes; on
            // Linux they would reach ImageMagick and precede SCENE.
            parameterList.add(SystemUtils.IS_OS_WINDOWS ? "\"SCENE|%p|%n\n\"" : "SCENE|%p|%n\n");
            parameterList.add("-identify");
        }

        return parameterList;
    }

    /**
     * Get number of images
     *
     * @return the number of images
     */
    public int getNumberOfImages() {
        return numberOfImages;
    }

    /**
     * Set flattening
     *
     * @param useFlatten flatten images if this is enabled
     */
    public void setUseFlatten(final boolean useFlatten) {
        this.useFlatten = useFlatten;
    }

    /**
     * Survey conversion process after success to extract parameters
     *
     * @param executableProcess   executable process
     * @param executableParameter executable parameter
     */
    @Override
    public void onSuccess(@NotNull final ExecutableProcess executableProcess, @NotNull final ExecutableParameter executableParameter) {
        // Only lines starting with the literal SCENE| prefix are collected; the pipe is escaped
        // because it is a regex alternation.
        final Pattern pattern = Pattern.compile("^(SCENE\\|).*$");
        final List<String> stringList = executableProcess.getStandardStream(pattern);
        // No matching output leaves numberOfImages unchanged.
        if (stringList.size() <= 0) {
            return;
        }

        // Every SCENE line carries the same total count, so the first one is enough.
        final String line = stringList.get(0);
        final String[] tokenList = StringUtils.split(line, "|");
        // StringUtils.split drops empty tokens, so a malformed line can shift fields; an
        // unparsable count falls back to 0.
        if (null != tokenList && tokenList.length >= 3) {
            numberOfImages = NumberUtils.toInt(tokenList[2], 0);
        }
    }

}
