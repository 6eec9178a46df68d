package net.mimefen.server.worker.converter.chromium.type.log;

/**
 * Log.LogEntry: one browser log message; networkRequestId names the request it is about, if any.
 */
public class LogEntry {

    public String source;
    /**
     * ResponseCollector compares this with "error", ignoring case, and skips other levels.
     */
    public String level;
    public String text;
    public String url;
    public String networkRequestId;
}
