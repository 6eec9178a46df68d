/*
 * Holds the error of a failed command, either read by Gson from the error object or built by
 * create with only a message. The getters turn a missing error into code 0 and a missing message
 * into an empty string.
 */
package net.mimefen.server.worker.converter.chromium.message;

import org.jetbrains.annotations.NotNull;

/**
 * Failed command response: {"id": n, "error": {"code": c, "message": "..."}}, or an error created
 * locally (timeout, abort, crash).
 */
public class ErrorResponse extends AbstractResponse {

    private ErrorData error;

    public ErrorResponse() {
    }

    @NotNull
    public static ErrorResponse create(@NotNull String message) {
        final ErrorResponse errorResponse = new ErrorResponse();
        // Because create leaves the id at -1 and the code at 0, a locally made error prints as
        // [id=-1; code=0; message=...].
        errorResponse.error = new ErrorData();
        errorResponse.error.message = message;
        return errorResponse;
    }

    public int getCode() {
        return error == null ? 0 : error.code;
    }

    @NotNull
    public String getMessage() {
        return error == null || error.message == null ? "" : error.message;
    }

    @Override
    public String toString() {
        return "[id=" + id + "; code=" + getCode() + "; message=" + getMessage() + "]";
    }

    private static class ErrorData {
        private int code;
        private String message;
    }
}
