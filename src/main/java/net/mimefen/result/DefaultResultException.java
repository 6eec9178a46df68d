package net.mimefen.result;

/**
 * Cause given to an error {@link Result} built without an exception, so that it still has a stack trace.
 */
public class DefaultResultException extends Exception {
}
