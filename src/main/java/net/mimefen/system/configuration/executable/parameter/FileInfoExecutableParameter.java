package net.mimefen.system.configuration.executable.parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parameter builder for the "fileinfo" tool.
 */
public class FileInfoExecutableParameter extends AbstractExecutableParameter {
  /**
   * Creates a new parameter builder for the fileinfo executable.
   *
   * @param jobId               Id of the job.
   * @param parameterSet        Parameters of the request.
   */
  public FileInfoExecutableParameter(int jobId, @NotNull ParameterSet parameterSet) {
    super(jobId, parameterSet);
  }

  /**
   * Builds the command line parameter and returns it.
   *
   * @return Command line argument list for the fileinfo executable.
   */
  @NotNull
  @Override
  protected List<String> buildCommandLine() {
    // The only argument is "-e"; the source path is supplied through getSourceFilePath(), not
    // through this list.
    List<String> commandLineList = new ArrayList<>();
    commandLineList.add("-e");
    return commandLineList;
  }

  @NotNull
  @Override
  protected Map<String, String> buildEnvironment() {
    // No extra environment variables are passed to the fileinfo process.
    return new HashMap<>();
  }

  @Nullable
  @Override
  protected String getSourceFilePath() {
    if (sourceFile == null) {
      return null;
    }

    //If this parameter will be used within windows, encapsulation of the path is necessary, because file names are often containing blanks.
    if (SystemUtils.IS_OS_WINDOWS) {
      // On Windows the path is wrapped in double quotes so that blanks in it do not split it into
      // several arguments.
      return "\"" + sourceFile.getAbsolutePath() + "\"";
    }

    //If it's linux or mac, no special handling necessary in our current usage.
    return sourceFile.getAbsolutePath();
  }

  @Nullable
  @Override
  protected String getTargetFilePath() {
    return null;
  }

  @Override
  public boolean redirectErrorStream() {
    // Error output is merged into standard output, so both end up in one stream.
    return true;
  }

  @NotNull
  @Override
  public Result afterExecution(@NotNull final ExecutableProcess executableProcess) {
    // Every run counts as a success, whatever the exit code.
    return Result.SUCCESS;
  }
}
