package net.mimefen.system.configuration.executable.parameter.stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.result.Result;

import org.jetbrains.annotations.NotNull;

/**
 * Using a given stream content to identify specific error messages in it
 *
 * @param <T> Result type
 *
 */
public class ResultMatcher<T extends ResultMessage> extends AbstractStreamEvaluator {

    private final Class<T> messageType;

    /**
     * Constructs a new {@link ResultMatcher}
     *
     * @param messageType     Expected {@link ResultMessage} type
     * @param evaluatedStream Evaluated stream
     */
    public ResultMatcher(Class<T> messageType, EvaluatedStream evaluatedStream) {
        super(evaluatedStream);
        // Only an enumeration can supply the fixed set of messages that evaluate walks through.
        if (messageType == null || !messageType.isEnum()) {
            throw new IllegalArgumentException("The message type must be a non null enumeration.");
        }
        this.messageType = messageType;
    }

    @Override
    @NotNull
    public Result evaluate(String streamContent) {
        // Constants are tried in declaration order and the first pattern found anywhere in the
        // content wins, so more specific messages must be declared before general ones. Each
        // pattern is compiled on every call.
        for (Object messageObj : messageType.getEnumConstants()) {

            // Only constants that implement ResultMessage are matched; any other constant is
            // skipped.
            if (messageObj instanceof ResultMessage) {

                ResultMessage message = (ResultMessage) messageObj;

                Pattern pattern = Pattern.compile(message.getRegexPattern());
                Matcher matcher = pattern.matcher(streamContent);

                if (matcher.find()) {
                    return Result.build(message.getError());
                }
            }
        }

        // No pattern matched, including when the enumeration has no constants.
        return Result.SUCCESS;
    }
}
