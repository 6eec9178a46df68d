package net.mimefen.ws.rest.exception;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.result.Result;
import net.mimefen.system.string.StringHelper;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON body of a failed REST call, and the error part of a document information: the code and
 * message of a {@link Result} and, where the Result carries an exception, its stack trace.
 */
@Schema(name = "Webservice_Exception", description = "Describes the error of a Web service call.",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExceptionBean {

    /**
     * Stays 0 after the no-argument constructor, which reads as no error.
     */
    @JsonProperty("errorCode")
    @Schema(description = "The error code; 0 = no error.")
    private int errorCode;

    @JsonProperty("errorMessage")
    @Schema(description = "The error message.")
    private String errorMessage = "";

    /**
     * Null unless the Result carried an exception; NON_NULL then leaves it out of the JSON.
     */
    @JsonProperty("stackTrace")
    @Schema(description = "The stack trace of the cause, if any.")
    @Nullable
    private String stackTrace;

    /**
     * Needed for Jackson.
     */
    public ExceptionBean() {
        // default
    }

    /**
     * Takes code and message of the Result; the stack trace only when the Result carries an
     * exception, with LF line endings as in the SOAP fault.
     */
    public ExceptionBean(@NotNull Result result) {
        this.errorCode = result.getCode();
        this.errorMessage = result.getMessage();
        if (result.getException() != null) {
            // Line endings become LF, so a trace built on Windows reads the same as on other
            // systems.
            this.stackTrace = StringHelper.normalizeLineEndingsToLf(ExceptionUtils.getStackTrace(result.getException()));
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Nullable
    public String getStackTrace() {
        return stackTrace;
    }
}
