/*
 * Document id for a file-based document. It keeps the raw id as given, and with useHistory it
 * selects history id 1, otherwise none.
 */
package net.mimefen.ws.rest.document.id;

import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileDocumentId extends AbstractDocumentId {

    public static final String DEFAULT_NEW_FILE_NAME = "empty.pdf";

    public static FileDocumentId build(@Nullable String id, boolean useHistory) throws WebserviceException {
        return new FileDocumentId(id, useHistory);
    }

    FileDocumentId(@Nullable String id, boolean useHistory) throws WebserviceException {
        super(id);
        this.id = id;
        if (useHistory) {
            // History id 1 is positive, so useHistoryId() returns true for this id.
            this.historyId = HistoryId.build(1);
        }
    }

    @Override
    @NotNull
    public String getId() {
        // An empty id falls back to "empty.pdf"; a null id was already rejected by the superclass
        // constructor.
        return id.isEmpty() ? DEFAULT_NEW_FILE_NAME : id;
    }
}
