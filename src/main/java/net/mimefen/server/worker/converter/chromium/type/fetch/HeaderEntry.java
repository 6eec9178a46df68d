/*
 * Holds one header name and value as public fields. create builds an entry with both set, e.g.
 * name "Content-Type" and value "text/html".
 */
package net.mimefen.server.worker.converter.chromium.type.fetch;

import org.jetbrains.annotations.NotNull;

/**
 * Fetch.HeaderEntry: one response header.
 */
public class HeaderEntry {

    public String name;
    public String value;

    @NotNull
    public static HeaderEntry create(@NotNull String name, @NotNull String value) {
        final HeaderEntry headerEntry = new HeaderEntry();
        headerEntry.name = name;
        headerEntry.value = value;
        return headerEntry;
    }
}
