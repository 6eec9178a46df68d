package net.mimefen.system.configuration.executable.parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeApplication;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeBridgeSettings;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ExecutableParameter implementation for converting a file with the officebridge tool.
 */
public class OfficeBridgeExecutableParameter extends AbstractExecutableParameter {
  private static final int ERR_OFFICE_NONE = 0x0;
  private static final int ERR_OFFICE_OLE_EXCEPTION = -1;
  private static final int ERR_OFFICE_PARAMETER_ERROR = -2;
  private static final int ERR_OFFICE_PARAMETER_WRONG_FILE_FORMAT = -3;
  private static final int ERR_OFFICE_UNABLE_TO_INITIALIZE_OLE_SERVER = -4;
  private static final int ERR_OFFICE_OLE_TERMINATED = -17;
  @NotNull
  private final OfficeApplication officeApplication;
  @NotNull
  private final OfficeBridgeSettings officeBridgeSettings;
  /**
   * Stays null until setSignalFile is called; while null, no "-signalfile" option is passed.
   */
  private File signalFile = null;
  /**
   * Stays 0 unless setMaxRuntime receives a positive value; "-maxruntime" is always passed, even
   * when it is 0.
   */
  private long maxRuntime = 0L;

  /**
   * Constructor for creating an OfficeBridgeExecutableParameter.
   *
   * @param jobId               Id of the job.
   * @param parameterSet        The parameters for the actual MimeFen request.
   * @param officeApplication   The application to use during file conversion.
   * @param officeBridgeSettings   The settings for officebridge external process calling.
   */
  public OfficeBridgeExecutableParameter(
          int jobId,
          @NotNull ParameterSet parameterSet,
          @NotNull final OfficeApplication officeApplication,
          @NotNull final OfficeBridgeSettings officeBridgeSettings
  ) {
    super(jobId, parameterSet);
    this.officeApplication = officeApplication;
    this.officeBridgeSettings = officeBridgeSettings;
  }

  /**
   * Sets the file that is passed to the officebridge process as signal file.
   *
   * @param signalFile The file that is used to monitor the officebridge runner process.
   */
  public void setSignalFile(@NotNull final File signalFile) {
    this.signalFile = signalFile;
  }

  @NotNull
  @Override
  protected List<String> buildCommandLine() {
    List<String> commandLineList = new ArrayList<>();
    commandLineList.add("-format");
    commandLineList.add(officeApplication.getFormatName());

    if(officeBridgeSettings.useDebugView()) {
      commandLineList.add("-useDbgView");
      commandLineList.add("1");
    }

    // Wait time and timeout depend on the office application; a value of 0 or less leaves its
    // option out.
    int waitTime = officeBridgeSettings.getOleStartWaitTime(officeApplication);
    if(waitTime > 0) {
      commandLineList.add("-oleStartWaitTime");
      commandLineList.add(String.valueOf(waitTime));
    }

    int timeout = officeBridgeSettings.getOleTerminationTimeout(officeApplication);
    if(timeout > 0) {
      commandLineList.add("-oleTerminationTimeout");
      commandLineList.add(String.valueOf(timeout));
    }

    commandLineList.add("-maxruntime");
    commandLineList.add(String.valueOf(maxRuntime));

    if (signalFile != null) {
      commandLineList.add("-signalfile");
      // The signal, source and target paths are always quoted, on every platform.
      commandLineList.add("\"" + signalFile.getAbsolutePath() + "\"");
    }

    if (sourceFile != null) {
      commandLineList.add("-source");
      commandLineList.add("\"" + sourceFile.getAbsolutePath() + "\"");
    }

    if (targetFile != null) {
      commandLineList.add("-target");
      commandLineList.add("\"" + targetFile.getAbsolutePath() + "\"");
    }

    return commandLineList;
  }


  /**
   * Sets the maximum runtime passed to the officebridge process. Values that are not positive are ignored.
   *
   * @param remainingExecutionTime The remaining execution time of the office process.
   */
  public void setMaxRuntime(final long remainingExecutionTime) {
    // A value of 0 or less keeps the previous maximum runtime, so it can never drop back to 0 once
    // set.
    if(remainingExecutionTime <= 0) {
      return;
    }

    maxRuntime = remainingExecutionTime;
  }

  @NotNull
  @Override
  protected Map<String, String> buildEnvironment() {
    return new HashMap<>();
  }

  @Nullable
  @Override
  protected String getSourceFilePath() {
    return null;
  }

  @Nullable
  @Override
  protected String getTargetFilePath() {
    // Returns null because the paths are already placed in the command line by buildCommandLine().
    return null;
  }

  @Override
  public boolean redirectErrorStream() {
    return true;
  }

  @NotNull
  @Override
  public Result afterExecution(@NotNull final ExecutableProcess executableProcess) {
    int exitCode = executableProcess.getExitCode();

    switch (exitCode) {
      case ERR_OFFICE_NONE:
        return Result.SUCCESS;
      case ERR_OFFICE_PARAMETER_ERROR: // Invalid parameters
        return Result.build(net.mimefen.result.Error.CONVERTER_OFFICE_PARAMETER_ERROR, exitCode);
      case ERR_OFFICE_PARAMETER_WRONG_FILE_FORMAT: // Wrong file format.
        return Result.build(net.mimefen.result.Error.CONVERTER_OFFICE_PARAMETER_WRONG_FILE_FORMAT, exitCode);
      case ERR_OFFICE_UNABLE_TO_INITIALIZE_OLE_SERVER: // OLE server could not be started.
        return Result.build(net.mimefen.result.Error.CONVERTER_OFFICE_UNABLE_TO_INITIALIZE_OLE_SERVER, exitCode);
      // Exit code -17 is returned with Error.NONE rather than as SUCCESS, so the exit code stays
      // attached.
      case ERR_OFFICE_OLE_TERMINATED: // OLE termination is not treated as an error.
        return Result.build(net.mimefen.result.Error.NONE, exitCode);
      case ERR_OFFICE_OLE_EXCEPTION:
      // -1 and any unknown exit code are both reported as an OLE exception.
      default:
        return Result.build(net.mimefen.result.Error.CONVERTER_OFFICE_OLE_EXCEPTION, exitCode);
    }
  }
}
