package net.mimefen.server.worker.converter.chromium.type.runtime;

/**
 * Runtime.ExceptionDetails: where and what a script exception was.
 */
public class ExceptionDetails {

    /**
     * Forms the report key "exception-<id>", and is 0 when absent from the JSON.
     */
    public int exceptionId;
    public String text;
    public int lineNumber;
    public int columnNumber;
    public String url;
    public RemoteObject exception;
}
