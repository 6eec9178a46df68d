package net.mimefen.system.configuration.executable.parameter.stream;

import net.mimefen.result.Result;

import org.jetbrains.annotations.NotNull;

/**
 * Evaluate the content of a stream with a given evaluator implementation
 *
 *
 */
public interface StreamEvaluator {

    /**
     * Evaluates the given stream content
     *
     * @param streamContent The content of the evaluated stream
     * @return Result object
     */
    @NotNull
    Result evaluate(String streamContent);

    /**
     * Returns the affected output stream to use it for pattern matching
     *
     * @return image of affected output stream
     */
    @NotNull
    EvaluatedStream getEvaluatedStream();
}
