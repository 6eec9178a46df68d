package net.mimefen.server.worker.converter.chromium.event.runtime;

import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.type.runtime.ExceptionDetails;

/**
 * Runtime.exceptionThrown: a script of the page threw an uncaught exception.
 */
public class ExceptionThrown extends Event {

    /**
     * Null when absent from the params, and ResponseCollector then ignores the whole event.
     */
    public ExceptionDetails exceptionDetails;
}
