/*
 * Builds the arguments, environment and exit-code handling for an external tool that converts a
 * PDF to PDF/A or only analyzes it. The constructor fixes the PDF/A options and analyze mode from
 * the request. The optional setters for corruption detection, the ZUGFeRD file and version, and
 * the ICC path only change fields, which buildCommandLine and buildEnvironment read when they run,
 * so the setters must be called before those builders. Once the process ends, afterExecution turns
 * its exit code into a Result that keeps the raw code for every failure.
 */
package net.mimefen.system.configuration.executable.parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.PdfaLevelType;
import net.mimefen.parameter.schema.operation.PdfaType;
import net.mimefen.parameter.schema.operation.ZugferdVersionType;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.result.Result;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.fonts.FontDirectories;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ExecutableParameter implementation for converting a file with the pdftools sdk tool.
 */
public class PdfaExecutableParameter extends AbstractExecutableParameter {
    // PDFTools return code
    private static final int PDFTOOLS_EXITCODE_NO_ERROR = 0;
    /**
     * Exit codes 7 and 9 have no constant here, so afterExecution handles them in its default
     * branch as an unknown error.
     */
    private static final int PDFTOOLS_EXITCODE_CANNOT_OPEN_INPUT_FILE = 1;
    private static final int PDFTOOLS_EXITCODE_CANNOT_CREATE_OUTPUT_FILE = 2;
    private static final int PDFTOOLS_EXITCODE_PARAMETER_ERROR = 3;
    private static final int PDFTOOLS_EXITCODE_CANNOT_CONVERT_INPUT_FILE_DUE_TO_CONFORMANCE_PROBLEMS = 4;
    private static final int PDFTOOLS_EXITCODE_OUTPUT_FILE_HAS_CONVERSION_ERRORS = 5;
    private static final int PDFTOOLS_EXITCODE_OUTPUT_FILE_POST_ANALYSIS_ERRORS = 6;
    private static final int PDFTOOLS_EXITCODE_INPUT_FILE_IS_NOT_CONFORMANT = 8;
    private static final int PDFTOOLS_EXITCODE_INVALID_LICENSE = 10;

    //PDFTools  Parameter names
    private static final String PDFTOOLS_PARAMETER_LICENSE_KEY = "-lk";
    private static final String PDFTOOLS_PARAMETER_LEVEL = "-cl";
    private static final String PDFTOOLS_PARAMETER_LEVEL_PREFIX = "pdfa-";
    private static final String PDFTOOLS_PARAMETER_REPORT_DETAILS = "-rd";
    private static final String PDFTOOLS_PARAMETER_REPORT_SUMMARY = "-rs";
    private static final String PDFTOOLS_PARAMETER_LINEARIZE = "-ow";
    private static final String PDFTOOLS_PARAMETER_ANALYZE_ONLY = "-ma";
    private static final String PDFTOOLS_PARAMETER_ALLOW_AUTO_DOWNGRADE_LEVEL = "-ad";
    private static final String PDFTOOLS_PARAMETER_ALLOW_AUTO_UPGRADE_LEVEL = "-au";
    private static final String PDFTOOLS_PARAMETER_FORCE_CONVERSION = "-mc";
    private static final String PDFTOOLS_PARAMETER_CONVERSION_ERROR_MASK = "-cem";
    private static final String PDFTOOLS_PARAMETER_VERBOSE = "-v";
    private static final String PDFTOOLS_PARAMETER_FONT_DIR = "-fd";
    private static final String PDFTOOLS_PARAMETER_IMAGE_QUALITY = "-q";
    private static final String PDFTOOLS_PARAMETER_PASSWORD = "-p";
    private static final String PDFTOOLS_PARAMETER_ZUGFERD_FILE = "-ai";

    //PDFTools Environment variables
    private static final String PDFTOOLS_ENVIRONMENT_ICC_PATH = "PDF_ICC_PATH";

    // Values that can be used as conversion error masks are defined by PDFTools
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_NONE = 0x00000000;
    /**
     * Each mask value has a single bit set, so several can be combined with bitwise OR into the
     * value passed after -cem.
     */
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_VISUAL_DIFFERENCES = 0x00000004;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_RESOLVE_NAME_COLLISIONS = 0x00000008;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_REMOVE_OPTIONAL_CONTENT_GROUPS = 0x00000010;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_REMOVE_TRANSPARENCY = 0x00000020;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_REMOVE_EMBEDDED_FILES = 0x00000040;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_REMOVE_XMP_METADATA = 0x00000080;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_REMOVAL_OF_SIGNATURE = 0x00000200;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_DOCUMENT_IS_CORRUPT = 0x00001000;
    private static final int PDFTOOLS_CONVERSION_ERROR_MASK_FONT_SUBSTITUTED = 0x00004000;

    private static final int PDFTOOLS_REMOVE_INTERACTIVE_ELEMENTS = 0x00008000;

    private final FontDirectories fontDirectories;
    /**
     * Fixed at construction by whether the request sets the analyze block; it cannot change
     * afterwards.
     */
    private final boolean isAnalyzeMode; // only analyze the file and report, do not convert it

    private File zugferdFile = null;
    /**
     * Default code that is used whenever a ZUGFeRD file is set but setZugferdVersion is never
     * called; it equals the code for V_10_COMFORT.
     */
    private String zugferdVersion = "zf1com";
    private File iccFilePath = null;
    private PdfaType pdfaParameter;
    /**
     * Starts with only the corrupt-document bit (0x00001000), so the command line receives "-cem
     * 4096" unless disableCorruptionDetection clears that bit.
     */
    private int errorMask = PDFTOOLS_CONVERSION_ERROR_MASK_DOCUMENT_IS_CORRUPT;

    /**
     * Constructor for creating an PdfaExecutableParameter.
     *
     * @param jobId               Id of the job.
     * @param parameterSet        The parameters for the actual MimeFen request.
     * @param fontDirectories     Optional font directories which are used for rendering missing (embedded) fonts.
     */
    public PdfaExecutableParameter(int jobId, @NotNull ParameterSet parameterSet, @Nullable FontDirectories fontDirectories) {
        super(jobId, parameterSet);
        this.pdfaParameter = parameterSet.getPdfa();
        this.fontDirectories = fontDirectories;

        this.pdfaParameter = parameterSet.getPdfa();
        // getPdfa() must return a non-null value, because isSetAnalyze is called on it without a
        // check.
        this.isAnalyzeMode = pdfaParameter.isSetAnalyze();
    }

    /**
     * Disable detection for corrupt PDF files.
     */
    public void disableCorruptionDetection() {
        // Clears only the corrupt-document bit: 4096 & ~4096 gives 0, so "-cem 0" is passed.
        // Repeat calls change nothing, and no method in this class sets the bit again.
        errorMask &= ~PDFTOOLS_CONVERSION_ERROR_MASK_DOCUMENT_IS_CORRUPT;
    }

    /**
     * Set file with ZUGFeRD information.
     *
     * @param zugferdFile File with ZUGFeRD information
     */
    public void setZugferdFile(@NotNull File zugferdFile) {
        this.zugferdFile = zugferdFile;
    }

    /**
     * Set ZUGFeRD version. It is passed together with the file set by {@link #setZugferdFile(File)}.
     *
     * <p>
     *      Although the parameters are used for ZUGFeRD, this is also used for Factur-X (FX)
     *      due to the internal similarity of ZUGFeRD and Factur-X.
     * </p>
     *
     * @param zugferdVersionType ZUGFeRD version
     */
    public void setZugferdVersion(@NotNull ZugferdVersionType zugferdVersionType) {
        // The 2.1 and 2.2 variants of each profile share one code, so for example V_21_BASIC and
        // V_22_BASIC both give "fx1bas".
        switch (zugferdVersionType)
        {
            case V_10_COMFORT:
                zugferdVersion = "zf1com";
                break;
            case V_20_MINIMUM:
                zugferdVersion = "zf2min";
                break;
            case V_20_BASIC_WL:
                zugferdVersion = "zf2bwl";
                break;
            case V_20_BASIC:
                zugferdVersion = "zf2bas";
                break;
            case V_20_EN_16931:
                zugferdVersion = "zf20en";
                break;
            case V_20_EXTENDED:
                zugferdVersion = "zf2ext";
                break;
            case V_21_MINIMUM:
            case V_22_MINIMUM:
                zugferdVersion = "fx1min";
                break;
            case V_21_BASIC_WL:
            case V_22_BASIC_WL:
                zugferdVersion = "fx1bwl";
                break;
            case V_21_BASIC:
            case V_22_BASIC:
                zugferdVersion = "fx1bas";
                break;
            case V_21_EN_16931:
            case V_22_EN_16931:
                zugferdVersion = "fx1en";
                break;
            case V_21_EXTENDED:
            case V_22_EXTENDED:
                zugferdVersion = "fx1ext";
                break;
            case V_21_X_RECHNUNG:
            case V_22_X_RECHNUNG:
                zugferdVersion = "zf2xr";
                break;
            // An unmatched type leaves zugferdVersion as it was, either the default or the last
            // value set.
            default:
                // unknown type --> do nothing
        }
    }

    /**
     * Set custom color profile path.
     *
     * @param iccFilePath Path to color profile.
     */
    public void setICCPath(@NotNull File iccFilePath) {
        this.iccFilePath = iccFilePath;
    }

    /**
     * Build command line arguments for PDFTools.
     *
     * @return Command line arguments for PDFTools.
     */
    @NotNull
    @Override
    protected List<String> buildCommandLine() {
        List<String> commandLineList = new ArrayList<>();

        //set PDFTOOLS license key as parameter
        commandLineList.add(PDFTOOLS_PARAMETER_LICENSE_KEY);
        // The license key pair always comes first, before any other option.
        commandLineList.add(LicenseControl.getPdfALicenseCode());

        //set font directories with PDFTOOLS font folder parameter
        if(fontDirectories != null) {
            // The base folder is passed only when it holds fonts, while each sub folder is passed
            // with its own -fd flag, so two sub folders a and b add "-fd a -fd b".
            if (fontDirectories.hasBaseFolderFonts()) {
                commandLineList.add(PDFTOOLS_PARAMETER_FONT_DIR);
                commandLineList.add(fontDirectories.getBaseFontFolder().getAbsolutePath());
            }
            List<File> fontFolders = fontDirectories.getSubFontFolders();
            for (File fontFolder : fontFolders) {
                commandLineList.add(PDFTOOLS_PARAMETER_FONT_DIR);
                commandLineList.add(fontFolder.getAbsolutePath());
            }
        }

        // In analyze mode -ma is added, but the source and target paths are still supplied by the
        // base class through the getters below.
        if (isAnalyzeMode) {
            commandLineList.add(PDFTOOLS_PARAMETER_ANALYZE_ONLY);
        }

        //detailed reporting
        commandLineList.add(PDFTOOLS_PARAMETER_REPORT_DETAILS);

        // set password, if necessary;
        // if the user password is empty, we don't need to set it
        final PDFPassword pdfPassword = parameterSet.getPasswords();
        // Only the user password is forwarded, and an empty one adds no -p option; getPasswords()
        // and getUser() must not return null here.
        if(!(pdfPassword.getUser().isEmpty())) {
            commandLineList.add(PDFTOOLS_PARAMETER_PASSWORD);
            commandLineList.add(pdfPassword.getUser());
        }

        // set image quality if we're converting
        if (pdfaParameter.isSetConvert()) {
            commandLineList.add(PDFTOOLS_PARAMETER_IMAGE_QUALITY);
            commandLineList.add(String.valueOf(pdfaParameter.getConvert().getImageQuality()));
        }

        // set error mask
        commandLineList.add(PDFTOOLS_PARAMETER_CONVERSION_ERROR_MASK);
        commandLineList.add(String.valueOf(errorMask));

        // set conformance level
        PdfaLevelType level = pdfaParameter.isSetConvert() ? pdfaParameter.getConvert().getLevel() : pdfaParameter.getAnalyze().getLevel();
        commandLineList.add(PDFTOOLS_PARAMETER_LEVEL);
        commandLineList.add(PDFTOOLS_PARAMETER_LEVEL_PREFIX + level.value());

        // add zugferd file if not null
        if (zugferdFile != null) {
            commandLineList.add(PDFTOOLS_PARAMETER_ZUGFERD_FILE);
            // Version and path form one argument joined by a semicolon, for example
            // "zf2bas;/tmp/invoice.xml" after setZugferdVersion(V_20_BASIC).
            commandLineList.add(zugferdVersion + ";" + zugferdFile.getAbsolutePath());
        }

        return commandLineList;
    }

    @NotNull
    @Override
    protected Map<String, String> buildEnvironment() {
        // Without an ICC path the map is empty, so no extra variable is set for the process.
        Map<String, String> map = new HashMap<>();

        if (null != iccFilePath) {
            // The directory path gets a trailing separator, so "/opt/icc" is passed as "/opt/icc/"
            // on Linux.
            map.put(PDFTOOLS_ENVIRONMENT_ICC_PATH, iccFilePath.getAbsolutePath() + File.separator);
        }

        return map;
    }


    @Nullable
    @Override
    public String getSourceFilePath() {
        // Unlike the command-line values, these paths are returned unquoted and are null when no
        // file has been assigned.
        if (sourceFile == null) {
            return null;
        }
        return sourceFile.getAbsolutePath();
    }

    @Nullable
    @Override
    public String getTargetFilePath() {
        if (targetFile == null) {
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    @Override
    public boolean redirectErrorStream() {
        return true;
    }

    @NotNull
    @Override
    public Result afterExecution(@NotNull ExecutableProcess executableProcess) {
        // Only exit code 0 counts as success; each failure keeps the raw exit code in the Result
        // so it can be reported.
        int exitCode = executableProcess.getExitCode();

        switch (exitCode)
        {
            case PDFTOOLS_EXITCODE_CANNOT_OPEN_INPUT_FILE:
                return Result.build(net.mimefen.result.Error.PDFA_FILE_COULD_NOT_BE_OPENED, exitCode);
            // Four codes for conformance and conversion problems all map to one unable-to-convert
            // error, so callers can only tell them apart through the stored exit code.
            case PDFTOOLS_EXITCODE_CANNOT_CONVERT_INPUT_FILE_DUE_TO_CONFORMANCE_PROBLEMS:
            case PDFTOOLS_EXITCODE_INPUT_FILE_IS_NOT_CONFORMANT:
            case PDFTOOLS_EXITCODE_OUTPUT_FILE_HAS_CONVERSION_ERRORS:
            case PDFTOOLS_EXITCODE_OUTPUT_FILE_POST_ANALYSIS_ERRORS:
                return Result.build(net.mimefen.result.Error.PDFA_UNABLE_TO_CONVERT, exitCode);
            case PDFTOOLS_EXITCODE_CANNOT_CREATE_OUTPUT_FILE:
                return Result.build(net.mimefen.result.Error.PDFA_FILE_COULD_NOT_BE_SAVED, exitCode);
            case PDFTOOLS_EXITCODE_PARAMETER_ERROR:
                return Result.build(net.mimefen.result.Error.PDFA_COMMAND_LINE, exitCode);
            case PDFTOOLS_EXITCODE_INVALID_LICENSE:
                return Result.build(net.mimefen.result.Error.PDFA_LICENSE_NOT_VALID, exitCode);
            case PDFTOOLS_EXITCODE_NO_ERROR:
                return Result.SUCCESS;
            // Any code not listed above, including negative values and the unmapped 7 and 9,
            // becomes an unknown PDF/A error.
            default:
                return Result.build(net.mimefen.result.Error.PDFA_UNKNOWN_ERROR, exitCode);
        }
    }
}
