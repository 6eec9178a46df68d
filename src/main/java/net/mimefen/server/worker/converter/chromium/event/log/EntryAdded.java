package net.mimefen.server.worker.converter.chromium.event.log;

import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.type.log.LogEntry;

/**
 * Log.entryAdded: a new browser log entry.
 */
public class EntryAdded extends Event {

    /**
     * Null when the params have no entry member, and callers check for that.
     */
    public LogEntry entry;
}
