/*
 * Contract for naming a stored document and, optionally, one of its history entries.
 */
package net.mimefen.ws.rest.document.id;

import org.jetbrains.annotations.NotNull;

public interface DocumentId {

    @NotNull
    String getId();

    boolean useHistoryId();

    @NotNull
    HistoryId getHistoryId();

}
