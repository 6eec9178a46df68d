package net.mimefen.system.configuration.executable.parameter.stream;

/**
 * The output stream of an external process that a {@link StreamEvaluator} checks.
 */
public enum EvaluatedStream {
    /**
     * The standard output
     */
    STANDARD,
    /**
     * The error output
     */
    ERROR
}
