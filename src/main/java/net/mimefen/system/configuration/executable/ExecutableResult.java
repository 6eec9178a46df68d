/*
 * Collects the outcome of one test run of an external program: success flag, message, exit code,
 * program name, console lines and command line. It is serialised to JSON through the annotated
 * fields in a fixed property order. The getters and setters are hidden from JSON, and the
 * package-private setters are filled by GenericExecutable while it runs the process.
 */
package net.mimefen.system.configuration.executable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_ExecutableResult", description = "The result of a used executable application.")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"isSuccessful", "exitCode", "message", "applicationName", "consoleOutput", "commandLine"})
public class ExecutableResult {

    // Starts false, so a result that never reaches setResult reports failure.
    @Schema(description = "When set to true, the execution has been successful.")
    @JsonProperty("isSuccessful")
    private boolean successful = false;

    @Schema(description = "The application specific exit code. This is not a mimeFen error code and is defined by the called application itself.")
    @JsonProperty("exitCode")
    private int processExitCode = 0;

    @Schema(description = "A message summarizing the execution result.")
    @JsonProperty("message")
    @NotNull
    private String message = "";

    @Schema(description = "The name of the executed application.")
    @JsonProperty("applicationName")
    @NotNull
    private String applicationName = "";

    @Schema(description = "The console output created by the executed application.")
    @JsonProperty("consoleOutput")
    @NotNull
    private ArrayList<String> consoleOutput = new ArrayList<>();

    @Schema(description = "The commandline output created by the executed application.")
    @JsonProperty(value = "commandLine")
    @NotNull
    private ArrayList<String> commandLine = new ArrayList<>();

    @JsonIgnore
    public boolean isSuccess() {
        return successful;
    }

    @JsonIgnore
    public void setName(@NotNull ExecutableName executableName) {
        // Uses the lower-cased constant name, so OFFICE_BRIDGE gives office_bridge, which differs
        // from the JSON name officeBridge used for ExecutableName.
        applicationName = executableName.name().toLowerCase();
    }

    // GenericExecutable leaves the message empty on success; getErrorMessage returns this same
    // field.
    @JsonIgnore
    public void setResult(boolean successful, @NotNull String message) {
        this.successful = successful;
        this.message = message;
    }

    @JsonIgnore
    public int getProcessExitCode() {
        return processExitCode;
    }

    @JsonIgnore
    void setProcessExitCode(int code) {
        processExitCode = code;
    }

    @JsonIgnore
    void addConsole(@NotNull String console) {
        this.consoleOutput.add(console);
    }

    // Appends, so a second call adds its command line after the first.
    @JsonIgnore
    void addParameter(@NotNull List<String> parameter) {
        commandLine.addAll(parameter);
    }

    @JsonIgnore
    @NotNull
    public String getErrorMessage() {
        return message;
    }

    @JsonIgnore
    @NotNull
    public String getApplicationName() {
        return applicationName;
    }
}
