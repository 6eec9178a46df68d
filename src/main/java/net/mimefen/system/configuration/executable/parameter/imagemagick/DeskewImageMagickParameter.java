package net.mimefen.system.configuration.executable.parameter.imagemagick;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ImageOptimizationType;
import net.mimefen.system.configuration.executable.parameter.ExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;

/**
 * This class models a ImageMagick deskew parameter.
 */
public class DeskewImageMagickParameter extends AbstractImageMagickParameter {

    @NotNull
    private final ImageOptimizationType optimization;

    /**
     * Constructor
     *
     * @param parameterSet     parameter set
     * @param optimization     optimization parameter
     */
    public DeskewImageMagickParameter(@NotNull final ParameterSet parameterSet,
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
        final List<String> commandLineList = new ArrayList<>();

        // With deskew disabled the list is empty, so this step adds no options to the command.
        if (!optimization.isDeskew()) {
            return commandLineList;
        }

        // Deskew is applied twice with the same threshold so that the second pass can correct the
        // angle still left by the first.
        commandLineList.add("-deskew");
        commandLineList.add("80%%");
        commandLineList.add("-deskew");
        commandLineList.add("80%%");
        // +repage resets the virtual canvas offset left by the rotation, so later steps and the
        // output see a plain page geometry.
        commandLineList.add("+repage");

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
