package net.mimefen.system.configuration.executable.parameter.stream;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for stream evaluator implementations
 *
 *
 */
public abstract class AbstractStreamEvaluator implements StreamEvaluator {

    /**
     * Fixed at construction and returned unchanged, so an evaluator always reads the same stream.
     */
    private final EvaluatedStream evaluatedStream;

    /**
     * Constructs a new {@link AbstractStreamEvaluator}
     *
     * @param evaluatedStream Evaluated stream
     */
    AbstractStreamEvaluator(@NotNull EvaluatedStream evaluatedStream) {
        this.evaluatedStream = evaluatedStream;
    }

    @Override
    @NotNull
    public EvaluatedStream getEvaluatedStream() {
        return evaluatedStream;
    }


}
