package net.mimefen.system.configuration.executable.parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.system.configuration.executable.parameter.imagemagick.ImageMagickParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parameter builder for the image executable. Especially for ImageMagick.
 */
public class ImageExecutableParameter extends AbstractExecutableParameter {
  @NotNull
  private final ImageMagickParameter imageMagickParameter;

  /**
   * Creates a new parameter builder for the image executable.
   *
   * @param jobId               Id of the job.
   * @param parameterSet        Parameters of the request.
   * @param imageMagickParameter Parameters for imagemagick. Used to create the command line and perform
   *                            a certain action (like retrieving image information or creating preview images).
   */
  public ImageExecutableParameter(int jobId, @NotNull final ParameterSet parameterSet,@NotNull final ImageMagickParameter imageMagickParameter) {
    super(jobId, parameterSet);
    this.imageMagickParameter = imageMagickParameter;
  }

  @NotNull
  @Override
  protected List<String> buildCommandLine() {
    List<String> commandLineList = new ArrayList<>();
    // The operation mode must come first, ahead of the source path and the options from the
    // ImageMagick parameter.
    commandLineList.add(imageMagickParameter.getOperationMode());

    if(sourceFile != null) {
      commandLineList.add(sourceFile.getAbsolutePath());
    }

    // The generated options go between source and target, since the target must be the last
    // argument.
    commandLineList.addAll(imageMagickParameter.build());

    if(targetFile != null) {
      String targetFormat = imageMagickParameter.getTargetFormat();
      // With a target format of "png", the target becomes "png:/abs/path/out"; an empty or null
      // format leaves the bare path.
      commandLineList.add((StringUtils.isEmpty(targetFormat)?"":targetFormat + ":") + targetFile.getAbsolutePath());
    }

    return commandLineList;
  }

  @NotNull
  @Override
  protected Map<String, String> buildEnvironment() {
    return new HashMap<>();
  }

  @Nullable
  @Override
  protected String getSourceFilePath() {
    // Returns null because both paths are already placed in the command line by
    // buildCommandLine().
    return null;
  }

  @Nullable
  @Override
  protected String getTargetFilePath() {
    return null;
  }

  @Override
  public boolean redirectErrorStream() {
    return true;
  }

  @NotNull
  @Override
  public Result afterExecution(@NotNull ExecutableProcess executableProcess) {
    //exitcode 0 means successful execution
    if(executableProcess.getExitCode() == 0) {
      // The success callback runs only for exit code 0, before SUCCESS is returned.
      imageMagickParameter.onSuccess(executableProcess, this);
      return Result.SUCCESS;
    }

    // Any non-zero exit code is reported as one error, without the exit code.
    return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_START_EXPORTER);
  }
}
