/*
 * Lists each external program the service can run, with its file name, test arguments, expected
 * test exit code, how that code is compared, its sub folder and the charset of its console output.
 * The platform is chosen once when the enum loads: on Windows the .exe name and the Windows exit
 * code are kept, elsewhere the bare name and the other code. GenericExecutable joins base folder,
 * sub path and file name, runs the test arguments and asks isTestExitCodeValid about the result.
 */
package net.mimefen.system.configuration.executable;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_ExecutableName", description = "Selects an executable for validation.\n\n" +
        " - outsideIn = The main conversion engine responsible for the conversion of different file formats to PDF.\n\n" +
        "- fisimple = An application to detect file formats.\n\n" +
        "- tesseract = The OCR engine used by mimeFen.\n\n" +
        "- pdftools = A set of tools for PDF manipulation, mostly used for PDF/A conversion.\n\n" +
        "- officeBridge = An executable, that allows to convert MS office documents using their native applications.\n\n" +
        "- sharePointBridge = An executable, that allows to convert MS office documents using MS SharePoint.\n\n" +
        "- chromium = An executable, that allows converting html and mail contents using chromium.\n\n" +
        "- imageMagick = An engine for the manipulation and analysis of image formats.",
        enumAsRef = true, defaultValue = "outsideIn")
public enum ExecutableName {

    /**
     * For example, CONVERTER on Windows expects exit code 15 exactly, so 15 passes and 0 fails; on
     * Linux it also expects 15.
     */
    @JsonProperty("outsideIn")
    CONVERTER("exporter.exe", "exporter", "", 15, 15, CompareMode.EQUAL, "outsidein", StandardCharsets.UTF_8),

    @JsonProperty("fisimple")
    FISIMPLE("fisimple.exe", "fisimple", "", -1, 0, CompareMode.EQUAL, "outsidein", StandardCharsets.UTF_8),

    @JsonProperty("tesseract")
    TESSERACT("tesseract.exe", "tesseract", "-v", 0, 0, CompareMode.EQUAL, "tesseract", StandardCharsets.UTF_8),

    @JsonProperty("pdftools")
    PDFTOOLS("pdf2pdf.exe", "pdf2pdf", "", 0, 0, CompareMode.EQUAL, "pdftools", StandardCharsets.UTF_8),

    /**
     * Arguments are separated by ';', so '-mode;test' becomes the two arguments -mode and test.
     * EQUAL_GREATER with 0 accepts any non-negative exit code, so 3 passes and -1 fails; console
     * output is read as ISO-8859-1.
     */
    @JsonProperty("officeBridge")
    OFFICE_BRIDGE("officebridge.exe", "officebridge", "-mode;test", 0, 0, CompareMode.EQUAL_GREATER, "officebridge", StandardCharsets.ISO_8859_1),

    @JsonProperty("sharePointBridge")
    SHAREPOINT("spbridge.exe", "spbridge", "", 0, 0, CompareMode.EQUAL, "spbridge", StandardCharsets.UTF_8),

    @JsonProperty("chromium")
    CHROMIUM("chrome.exe", "chrome", "", 0, 0, CompareMode.EQUAL, "chromium", StandardCharsets.UTF_8),

    @JsonProperty("imageMagick")
    IMAGEMAGICK("magick.exe", "magick", "", 0, 0, CompareMode.EQUAL, "imagemagick", StandardCharsets.UTF_8);

    private final String executable;
    private final String subPath;
    private final String testCommandLine;
    private final int testExitCode;
    private final CompareMode compareMode;
    private final Charset consoleEncoding;

    /**
     * Only one value of each Windows/Linux pair is kept, so the value for the other platform is
     * dropped at load time.
     */
    ExecutableName(String executableWindows, String executableLinux, String testCommandLine, int testExitCodeWindows, int testExitCodeLinux, CompareMode compareMode, String subPath, Charset consoleEncoding) {
        this.executable = SystemUtils.IS_OS_WINDOWS ? executableWindows : executableLinux;
        this.testCommandLine = testCommandLine;
        this.testExitCode = SystemUtils.IS_OS_WINDOWS ? testExitCodeWindows : testExitCodeLinux;
        this.compareMode = compareMode;
        this.subPath = subPath;
        this.consoleEncoding = consoleEncoding;
    }

    @NotNull
    public String getExecutable() {
        return executable;
    }

    @NotNull
    public String getSubPath() {
        return subPath;
    }

    /**
     * Compares the observed code with the stored one using this constant's mode; the default
     * branch returns false for any mode without its own case.
     */
    public boolean isTestExitCodeValid(int testExitCode) {
        switch (compareMode) {
            case EQUAL:
                return testExitCode == this.testExitCode;
            case EQUAL_GREATER:
                return testExitCode >= this.testExitCode;
            default:
                return false;
        }
    }

    @NotNull
    public String getTestCommandLine() {
        return testCommandLine;
    }

    @NotNull
    public Charset getConsoleEncoding() {
        return consoleEncoding;
    }

    protected enum CompareMode {EQUAL, EQUAL_GREATER}
}
