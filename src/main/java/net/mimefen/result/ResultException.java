package net.mimefen.result;

import org.jetbrains.annotations.NotNull;

/**
 * Checked exception carrying a {@link Result}: the message is the result's message, the cause the result's exception.
 */
public class ResultException extends Exception {

    private final Result result;

    public ResultException(@NotNull Result result) {
        // The whole result is kept too, so a catcher can read its error and not just the message.
        super(result.getMessage(), result.getException());
        this.result = result;
    }

    @NotNull
    public Result getResult() {
        return result;
    }
}
