/*
 * Carries the outcome of a web service operation: an Error whose numeric code is serialised as
 * code, an optional exit code of an external process, an optional exception, and a description
 * built from the error's message template plus any extra messages. Instances come from the static
 * build methods and are then extended by chaining addMessage, replaceMessage and addParameter,
 * which change the instance in place and return it. getMessage rebuilds the description from the
 * current state on each call, so later additions still appear. Jackson writes only non-null
 * properties in the order code, description, exitCode, stackTrace, and reads code and exitCode
 * back through the int-based build creator.
 */
package net.mimefen.result;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

@Schema(name = "Webservice_Result", description =
        "Defines the result of the execution of a web service operation. The result contains in `code` the value zero if the execution was " +
        "successful or a negative number as error code if an error occurred.\n\n" +
        "In case of an error code, `description` contains a description of the error and `stackTrace` contains the Java stack trace if an " +
        "exception occurred."
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"code", "description", "exitCode", "stackTrace"})
public final class Result {

    /***
     * Successful result
     */
    public static final Result SUCCESS = new Result(Error.NONE, 0, null);

    // Declared after SUCCESS, so this field is still null while static initialisation constructs
    // SUCCESS; the constructor checks it for that reason.
    private static final Logger LOGGER = LoggerFactory.getLogger(Result.class);

    // Supplies both the numeric code and the message template that getMessage formats with the
    // added parameters.
    private final Error error;

    // Null only when no exception was passed and the error code is zero; any non-zero code without
    // an exception gets a DefaultResultException.
    @Nullable
    private final Throwable exception;

    // Extra messages, each stored capitalised; null and empty strings are never added.
    private final List<String> messages = new ArrayList<>();

    /**
     * Exit code of a process
     */
    private final int exitCode;

    /**
     * Parameters for the message
     */
    private final List<String> parameter = new ArrayList<>();

    // When false and at least one extra message exists, getMessage omits the formatted template
    // text; nothing here sets it back to true once it is false.
    private boolean joinMessages = true;

    /**
     * Delimiters for generating the message
     */
    private final Map<DelimiterPosition, String> delimiterMessages = new HashMap<DelimiterPosition, String>() {{
        // Both positions default to a newline, so the template line and every extra message each
        // end up on their own line.
        put(DelimiterPosition.BEFORE, "\n");
        put(DelimiterPosition.BETWEEN, "\n");
    }};

    private Result(@NotNull Error error, int exitCode, @Nullable Throwable exception) {
        this.error = error;
        this.exitCode = exitCode;
        // For example, build(error) with a non-zero code and no throwable still yields a non-null
        // exception, while a zero code with no throwable keeps it null.
        this.exception = exception == null ? (this.error.getCode() != 0 ? new DefaultResultException() : null) : exception;
        // Four arguments meet three placeholders, so SLF4J treats the trailing Throwable as the
        // exception to log with its stack trace.
        if (LOGGER != null && LOGGER.isDebugEnabled()) LOGGER.debug("Result: {} [{}] ({})", this.error, this.error.getCode(), getMessage(), this.exception);
    }

    @JsonCreator
    @TestOnly
    public static Result build(@JsonProperty(value = "code") int code, @JsonProperty(value = "exitCode") int exitCode) {
        // Jackson creator: maps the numeric code back to an Error through Error.getName, and the
        // exception is then derived from that error's code as in the constructor.
        return new Result(Error.getName(code), exitCode, null);
    }

    public static Result build(@NotNull Error error) {
        return new Result(error, 0, null);
    }

    public static Result build(@NotNull Error error, int exitCode) {
        return new Result(error, exitCode, null);
    }

    public static Result build(@NotNull Error error, @Nullable Throwable exception) {
        return new Result(error, 0, exception);
    }

    @JsonIgnore
    public boolean isError() {
        // Decided purely by comparison with Error.NONE, not by the numeric code.
        return !error.equals(Error.NONE);
    }

    @JsonIgnore
    public boolean isSuccess() {
        return error.equals(Error.NONE);
    }

    public boolean equalsError(Error error) {
        return this.error.equals(error);
    }

    @JsonIgnore
    public Error getError() {
        return error;
    }

    @JsonProperty(value = "code")
    @Schema(description = "The error code of the operation. For a successful operation, this value must be zero. If you get any other negative value, the execution has failed.")
    public int getCode() {
        return error.getCode();
    }

    @Schema(description = "The exit code of an external application, if such an application was used for the operation.")
    @JsonProperty(value = "exitCode")
    public int getExitCode() {
        return exitCode;
    }

    @Schema(description = "A description of the operation´s result.")
    @JsonProperty(value = "description")
    @NotNull
    public String getMessage() {
        //Create exception message from errorMessage and arguments
        FormattingTuple ft = MessageFormatter.arrayFormat(error.getMessage(), parameter.toArray());
        String errorMessage = ft.getMessage();

        //Combine additional messages
        String detailMessage = StringUtils.join(messages, delimiterMessages.get(DelimiterPosition.BETWEEN));

        // Example: template "Cannot read {}" with parameter "a.pdf", messages "X" and "Y", exit
        // code 2 gives "Cannot read a.pdf\nX\nY [2]"; with joinMessages false it gives "X\nY [2]";
        // with no messages the template text is kept either way.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(
                (!detailMessage.isEmpty() && !joinMessages) ?
                        "" :
                        errorMessage
        );
        // The BEFORE delimiter is inserted only when there is text on both sides, so a lone
        // template or lone detail block has no leading newline.
        stringBuilder.append((!detailMessage.isEmpty() && stringBuilder.length() > 0) ? delimiterMessages.get(DelimiterPosition.BEFORE) : "").append(detailMessage);
        // A zero exit code is treated as absent and not shown.
        if (exitCode != 0) {
            stringBuilder.append((stringBuilder.length() > 0 ? " " : "")).append("[").append(exitCode).append("]");
        }
        return stringBuilder.toString();
    }

    @Schema(description = "The Java stack trace of an exception that occurred. (If an exception was the cause of an operation failure).")
    @JsonProperty(value = "stackTrace")
    @Nullable
    public Throwable getException() {
        return exception;
    }

    /**
     * Adds an additional message to the result.
     *
     * @param message additional message
     * @return result with additional message
     */
    public Result addMessage(@Nullable String message) {
        // StringUtils.isEmpty covers both null and the empty string, so such calls only return
        // this unchanged.
        if (!StringUtils.isEmpty(message)) messages.add(StringUtils.capitalize(message));
        return this;
    }

    /**
     * Adds an additional message to the result and formats this message.
     *
     * @param message    additional message
     * @param parameters message parameter
     * @return result with additional message
     */
    public Result addMessage(@Nullable String message, Object[] parameters) {
        // SLF4J-style {} placeholders in the message are filled from parameters in order before
        // the result is capitalised and stored.
        if (!StringUtils.isEmpty(message)) {
            //Create exception message from errorMessage and arguments
            FormattingTuple ft = MessageFormatter.arrayFormat(message, parameters);
            String errorMessage = ft.getMessage();
            messages.add(StringUtils.capitalize(errorMessage));
        }
        return this;
    }

    @NotNull
    public Result addMessage(@Nullable String message, boolean joinMessages) {
        // The flag is set before the message is added and stays set for later messages too.
        this.joinMessages = joinMessages;
        addMessage(message);
        return this;
    }

    @JsonProperty(value = "description")
    @NotNull
    public Result replaceMessage(@Nullable String message) {
        // Hides the template text only if the given message is non-empty, since getMessage falls
        // back to the template when there are no extra messages.
        joinMessages = false;
        addMessage(message);
        return this;
    }

    @NotNull
    public Result addParameter(@Nullable String parameter) {
        // Parameters fill the {} placeholders of the error template in the order they are added;
        // null is skipped and so shifts no later parameter.
        if (parameter != null) this.parameter.add(parameter);
        return this;
    }

    public enum DelimiterPosition {BEFORE, BETWEEN}

}
