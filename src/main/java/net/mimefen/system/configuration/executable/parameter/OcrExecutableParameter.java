package net.mimefen.system.configuration.executable.parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.OcrModeType;
import net.mimefen.parameter.schema.operation.OcrOutputType;
import net.mimefen.parameter.schema.operation.OcrType;
import net.mimefen.result.Result;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parameter builder for the OCR
 */
public class OcrExecutableParameter extends AbstractExecutableParameter {

  private static final String OPTION_LANGUAGE = "-l";
  private static final String OPTION_OCR_ENGINE = "--oem";
  private static final String VALUE_OCR_ENGINE_LEGACY = "0";
  private static final String VALUE_OCR_ENGINE_LSTM = "1";
  private static final String VALUE_OCR_ENGINE_LEGACY_AND_LSTM = "2";
  private static final String VALUE_OCR_ENGINE_AVAILABLE = "3";
  private static final String OPTION_PAGE_SEGMENTATION_MODE = "--psm";
  private static final String OPTION_TESSDATA_DIR = "--tessdata-dir";
  private static final String CONFIG_FILE_HOCR = "hocr";
  private static final String ENVIRONMENT_TESSDATA_PREFIX = "TESSDATA_PREFIX";

  private static final String NAME_TESSDATA_DIR = "tessdata";

  @NotNull
  private final OcrOutputType ocrOutputType;
  @NotNull
  private final File tessDataDir;
  @NotNull
  private final OcrType ocrParameter;
  @NotNull
  private final OcrModeType ocrMode;

  /**
   * Creates a new parameter builder for the OCR executable.
   *
   * @param jobId               Id of the job.
   * @param parameterSet        Parameters of the request.
   * @param appBasePath         Base installation path of the application.
   */
  public OcrExecutableParameter(
          int jobId,
          @NotNull final ParameterSet parameterSet,
          @NotNull final File appBasePath
  ) {
    super(jobId, parameterSet);
    this.ocrParameter = parameterSet.getOcr();
    this.ocrOutputType = ocrParameter.getOutputFormat();
    this.ocrMode = ocrParameter.getOcrMode();
    // The tessdata directory is always the "tessdata" folder below the application base path.
    tessDataDir = new File(appBasePath, NAME_TESSDATA_DIR);
  }

  @NotNull
  @Override
  protected List<String> buildCommandLine() {
    List<String> commandLineList = new ArrayList<>();

    if (sourceFile != null) {
      // The source path comes before the target path; the language and mode options follow them.
      commandLineList.add(sourceFile.getAbsolutePath());
    }

    if (targetFile != null) {
      commandLineList.add(targetFile.getAbsolutePath());
    }

    commandLineList.add(OPTION_LANGUAGE);
    commandLineList.add(ocrParameter.getLanguage().value());
    commandLineList.add(OPTION_OCR_ENGINE);
    // Engine value "3" is always used; the other engine constants are not passed.
    commandLineList.add(VALUE_OCR_ENGINE_AVAILABLE);
    commandLineList.add(OPTION_PAGE_SEGMENTATION_MODE);
    // Each OCR mode is mapped to a page segmentation number; any other mode falls back to sparse
    // text "11".
    switch (ocrMode) {
      case COLUMN:
        //Assume a single column of text.
        commandLineList.add("4");
        break;
      case PAGE_SEGMENTS:
        //Automatic page segmentation with OSD
        commandLineList.add("1");
        break;
      default:
        //Sparse text. Find as much text as possible in no particular order.
        commandLineList.add("11");
        break;
    }

    // On Linux the tessdata directory is passed explicitly, since no environment
    // variables are set for the OCR process (see buildEnvironment()).
    if (SystemUtils.IS_OS_LINUX) {
      commandLineList.add(OPTION_TESSDATA_DIR);
      // A trailing separator is added, e.g. "/opt/app/tessdata/".
      commandLineList.add(tessDataDir.getAbsolutePath() + File.separator);
    }

    // The "hocr" config name goes last and is added for both HOCR and PDF output.
    if (ocrOutputType.equals(OcrOutputType.HOCR) || ocrOutputType.equals(
            OcrOutputType.PDF)) {
      commandLineList.add(CONFIG_FILE_HOCR);
    }

    return commandLineList;
  }

  @NotNull
  @Override
  protected Map<String, String> buildEnvironment() {
    // No TESSDATA environment variable is set for the OCR process.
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
  public Result afterExecution(@NotNull ExecutableProcess executableProcess) {
    final int exitCode = executableProcess.getExitCode();
    switch (exitCode) {
      case 0:
        return Result.SUCCESS;
      case 1:
        return Result.build(net.mimefen.result.Error.OCR_EXTERNAL_PROCESS_INIT_ERROR, exitCode);
      // This negative value is the signed reading of the hex code in the comment and is taken to
      // mean an invalid language.
      case -1073741819: // 0xC0000005
        return Result.build(net.mimefen.result.Error.OCR_INVALID_LANGUAGE_PARAMETER, exitCode);
      default:
        // Exit codes not listed here are reported as unknown, with the exit code attached.
        return Result.build(net.mimefen.result.Error.OCR_EXTERNAL_PROCESS_UNKNOWN_EXITCODE, exitCode);
    }
  }

}
