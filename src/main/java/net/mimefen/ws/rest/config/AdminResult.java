/*
 * Wraps the outcome of a configuration request. Mode and result are fixed through the two factory
 * methods, and executable results are appended afterwards.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.executable.ExecutableResult;

import org.jetbrains.annotations.NotNull;

/**
 * The result of a configuration request: the mode it ended in, the result and, for executable checks, the result of
 * each executable.
 */
@Schema(name = "Admin_Result",
        description = "Defines an extended result object for administrative configuration operations when the " +
                "configuration is updated.")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AdminResult {

    /**
     * Shows whether this outcome came from validating or from writing.
     */
    @JsonProperty("mode")
    private final ConfigurationMode mode;

    @JsonProperty("result")
    private final Result result;

    /**
     * NON_EMPTY leaves this property out of the JSON unless at least one executable result has
     * been added.
     */
    @JsonProperty("executables")
    private final List<ExecutableResult> executableResults = new ArrayList<>();

    private AdminResult(@NotNull ConfigurationMode mode, @NotNull Result result) {
        this.mode = mode;
        this.result = result;
    }

    @NotNull
    public static AdminResult ok(@NotNull ConfigurationMode mode) {
        return new AdminResult(mode, Result.SUCCESS);
    }

    @NotNull
    public static AdminResult build(@NotNull ConfigurationMode mode, @NotNull Result result) {
        return new AdminResult(mode, result);
    }

    /**
     * Returns this so that calls can be chained. Each call appends, so the list keeps the order of
     * the calls.
     */
    @NotNull
    public AdminResult addExecutableResult(@NotNull ExecutableResult executableResult) {
        executableResults.add(executableResult);
        return this;
    }

    /**
     * Ignored by Jackson, so it only serves callers and is not emitted next to the result it
     * derives from.
     */
    @JsonIgnore
    public boolean isError() {
        return result.isError();
    }

    public @NotNull ConfigurationMode getMode() {
        return mode;
    }

    public @NotNull Result getResult() {
        return result;
    }

    public @NotNull List<ExecutableResult> getExecutableResults() {
        return executableResults;
    }
}
