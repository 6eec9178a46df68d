package net.mimefen.server;

import net.mimefen.result.Result;

import org.jetbrains.annotations.NotNull;

/**
 * Exception of a web service server carrying a {@link Result}; base of the SOAP faults.
 */
public class ServerException extends Exception {

    /**
     * Transient: the result is not serialised with the exception, while the message and cause are.
     */
    private final transient Result result;

    public ServerException(@NotNull Result result) {
        super(result.getMessage(), result.getException());
        this.result = result;
    }

    @NotNull
    public Result getResult() {
        return result;
    }
}
