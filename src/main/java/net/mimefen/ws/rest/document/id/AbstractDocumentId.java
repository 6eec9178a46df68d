/*
 * Shared base for document ids. Its constructor rejects a null raw id, and it holds the parsed id
 * and a HistoryId that starts as none (0). useHistoryId() therefore stays false until a subclass
 * assigns a positive history id.
 */
package net.mimefen.ws.rest.document.id;

import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDocumentId implements DocumentId {

    protected String id;

    protected HistoryId historyId = HistoryId.build();

    /**
     * Only checks for null and stores nothing; subclasses must assign this.id themselves after
     * calling super.
     */
    public AbstractDocumentId(@Nullable String id) throws WebserviceException {
        if (id == null) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_INVALID_DOCUMENT_ID));
        }
    }

    @NotNull
    public abstract String getId();

    @Override
    public boolean useHistoryId() {
        return historyId.isSet();
    }

    @Override
    @NotNull
    public HistoryId getHistoryId() {
        return historyId;
    }
}
