/*
 * Builds the argument list for an ImageMagick "convert" run that cleans up an image according to
 * an ImageOptimizationType. A fixed prefix sets density, removes alpha and switches to gray. After
 * that, each enabled setting appends its own option group in a fixed order: despeckle, dithering
 * reduction, noise, gamma, contrast, edge accentuation, sharpen, and median filter. LOW, MEDIUM
 * and HIGH map to preset arguments, while VALUE takes the custom number only when it passes a
 * check. onSuccess reads nothing back from the process, so the optimization settings are the
 * instance's only state.
 */
package net.mimefen.system.configuration.executable.parameter.imagemagick;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ImageOptimizationType;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;

/**
 * This class models a ImageMagick optimization parameter.
 */
public class OptimizerImageMagickParameter extends AbstractImageMagickParameter {

    /**
     * Settings read by build() on every call; the list is rebuilt from them each time, so later
     * changes to this object show up in the next build.
     */
    @NotNull
    private final ImageOptimizationType optimization;

    /**
     * Constructor
     *
     * @param parameterSet     parameter set
     * @param optimization     optimization parameter
     */
    public OptimizerImageMagickParameter(@NotNull final ParameterSet parameterSet,
                                         @NotNull final ImageOptimizationType optimization) {
        super(parameterSet);
        this.optimization = optimization;
    }

    /**
     * Get operation mode
     *
     * @return operation mode
     */
    @NotNull
    @Override
    public String getOperationMode() {
        // Same mode as the other ImageMagick parameter classes here, so the runner invokes the
        // convert operation.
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
        // A new list is created per call, so callers may change the result without affecting later
        // builds.
        final List<String> commandLineList = new ArrayList<>();

        // These six arguments are always emitted, even when every optimization is off. In that
        // case the result is only density, alpha off and gray colorspace.
        commandLineList.add("-density");
        commandLineList.add("300");
        commandLineList.add("-alpha");
        commandLineList.add("off");
        commandLineList.add("-colorspace");
        commandLineList.add("gray");

        // ImageMagick applies operators in the order they appear, so the append order below is
        // also the processing order.
        if (optimization.isDespeckle()) {
            commandLineList.add("-despeckle");
        }

        if (optimization.isReduceDithering()) {
            commandLineList.add("-morphology");
            commandLineList.add("close:1");
            commandLineList.add("diamond");
        }

        // Each level appends one "-noise" pair. Any level not listed, including the default
        // branch, adds nothing.
        switch (optimization.getNoiseReduction()) {
            case LOW:
                commandLineList.add("-noise");
                commandLineList.add("1.0");
                break;
            case MEDIUM:
                commandLineList.add("-noise");
                commandLineList.add("2.0");
                break;
            case HIGH:
                commandLineList.add("-noise");
                commandLineList.add("3.0");
                break;
            case VALUE:
                // VALUE with a non-positive value is skipped entirely. For example, 1.5F is
                // appended as "1.5" by String.valueOf.
                if (optimization.getNoiseReductionValue() > 0.0F) {
                    commandLineList.add("-noise");
                    commandLineList.add(String.valueOf(optimization.getNoiseReductionValue()));
                }
                break;
            default:
                break;
        }
        switch (optimization.getGammaCorrection()) {
            case LOW:
                commandLineList.add("-gamma");
                commandLineList.add("1.5");
                break;
            case MEDIUM:
                commandLineList.add("-gamma");
                commandLineList.add("2.0");
                break;
            case HIGH:
                commandLineList.add("-gamma");
                commandLineList.add("2.5");
                break;
            case VALUE:
                // For example, a gamma value of 1.8F yields "-gamma 1.8"; a value of zero or below
                // adds no gamma option.
                if (optimization.getGammaCorrectionValue() > 0.0F) {
                    commandLineList.add("-gamma");
                    commandLineList.add(String.valueOf(optimization.getGammaCorrectionValue()));
                }
                break;
            default:
                break;
        }

        // The argument has the form brightness x contrast with brightness fixed at 0, so only the
        // contrast part varies between levels.
        switch (optimization.getIncreaseContrast()) {
            case LOW:
                commandLineList.add("-brightness-contrast");
                commandLineList.add("0x25");
                break;
            case MEDIUM:
                commandLineList.add("-brightness-contrast");
                commandLineList.add("0x50");
                break;
            case HIGH:
                commandLineList.add("-brightness-contrast");
                commandLineList.add("0x75");
                break;
            case VALUE:
                // Only zero is skipped here, so a negative value passes through. For example, -10
                // yields "0x-10".
                if (optimization.getIncreaseContrastValue() != 0) {
                    commandLineList.add("-brightness-contrast");
                    commandLineList.add("0x" + optimization.getIncreaseContrastValue());
                }
                break;
            default:
                break;
        }

        // Every level uses the same "log:0x2" kernel and differs only in the first scale factor
        // set through "-define". That define must precede "-morphology" so it is in effect when
        // the convolution runs.
        switch (optimization.getEdgeAccentuation()) {
            case LOW:
                commandLineList.add("-define");
                commandLineList.add("convolve:scale=100%%,100%%");
                commandLineList.add("-morphology");
                commandLineList.add("convolve");
                commandLineList.add("log:0x2");
                break;
            case MEDIUM:
                commandLineList.add("-define");
                commandLineList.add("convolve:scale=150%%,100%%");
                commandLineList.add("-morphology");
                commandLineList.add("convolve");
                commandLineList.add("log:0x2");
                break;
            case HIGH:
                commandLineList.add("-define");
                commandLineList.add("convolve:scale=200%%,100%%");
                commandLineList.add("-morphology");
                commandLineList.add("convolve");
                commandLineList.add("log:0x2");
                break;
            case VALUE:
                // Any value above zero is concatenated directly after "convolve:scale=". For
                // example, 120 yields "convolve:scale=120,100%%".
                if (optimization.getEdgeAccentuationValue() > 0) {
                    commandLineList.add("-define");
                    commandLineList.add("convolve:scale=" + optimization.getEdgeAccentuationValue() + ",100%%");
                    commandLineList.add("-morphology");
                    commandLineList.add("convolve");
                    commandLineList.add("log:0x2");
                }
                break;
            default:
                break;
        }

        // The argument is radius x sigma with radius 0, so only sigma changes. For example, a
        // VALUE of 1.5F gives "0x1.5".
        switch (optimization.getSharpen()) {
            case LOW:
                commandLineList.add("-adaptive-sharpen");
                commandLineList.add("0x1");
                break;
            case MEDIUM:
                commandLineList.add("-adaptive-sharpen");
                commandLineList.add("0x2");
                break;
            case HIGH:
                commandLineList.add("-adaptive-sharpen");
                commandLineList.add("0x3");
                break;
            case VALUE:
                if (optimization.getSharpenValue() > 0.0F) {
                    commandLineList.add("-adaptive-sharpen");
                    commandLineList.add("0x" + optimization.getSharpenValue());
                }
                break;
            default:
                break;
        }

        // The median window is square, with side length 1, 2 or 3 for the three presets.
        switch (optimization.getMedianFilter()) {
            case LOW:
                commandLineList.add("-statistic");
                commandLineList.add("median");
                commandLineList.add("1x1");
                break;
            case MEDIUM:
                commandLineList.add("-statistic");
                commandLineList.add("median");
                commandLineList.add("2x2");
                break;
            case HIGH:
                commandLineList.add("-statistic");
                commandLineList.add("median");
                commandLineList.add("3x3");
                break;
            case VALUE:
                if (optimization.getMedianFilterValue() > 0) {
                    commandLineList.add("-statistic");
                    commandLineList.add("median");
                    // The same value is used for width and height, so 4 gives a "4x4" window.
                    commandLineList.add(optimization.getMedianFilterValue() + "x" + optimization.getMedianFilterValue());
                }
                break;
            default:
                break;
        }
        // The returned list is the full option set from this class; no input or output file names
        // are added here.
        return commandLineList;
    }

    /**
     * Survey conversion process after success to extract parameters
     *
     * @param executableProcess   executable process
     * @param executableParameter executable parameter
     */
    @Override
    public void onSuccess(@NotNull final ExecutableProcess executableProcess, @NotNull final ExecutableParameter executableParameter) {
        // ignore
    }

}
