/*
 * Parses a reference of the form documentId-historyId. "abc-2" gives id "abc" with history 2, and
 * "abc" or "abc-" give no history. "-2" or "" throw the invalid document id error, and "abc-x"
 * throws the invalid history id error. Tokens after the second, as in "abc-2-9", are ignored.
 */
package net.mimefen.ws.rest.document.id;

import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefDocumentId extends AbstractDocumentId {

    public static RefDocumentId build(@Nullable String id) throws WebserviceException {
        return new RefDocumentId(id, true);
    }

    public static RefDocumentId build(@Nullable String id, boolean allowHistoryId) throws WebserviceException {
        return new RefDocumentId(id, allowHistoryId);
    }

    /**
     * With allowHistoryId false, any positive history id is rejected, but "abc-0" still passes
     * because 0 is not set.
     */
    RefDocumentId(@Nullable String id, boolean allowHistoryId) throws WebserviceException {
        super(id);
        // splitPreserveAllTokens keeps empty tokens, so "-2" yields ["", "2"] and is caught as an
        // empty document id; "" yields an empty array.
        String[] splittedId = StringUtils.splitPreserveAllTokens(id, "-");
        this.id = splittedId.length >= 1 ? splittedId[0] : "";
        if (this.id.isEmpty()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_INVALID_DOCUMENT_ID));
        }
        if (splittedId.length >= 2) {
            historyId = HistoryId.build(splittedId[1]);
        }
        if (!allowHistoryId && useHistoryId()) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_HISTORY_ID_NOT_SUPPORTED));
        }
    }

    @NotNull
    @Override
    public String getId() {
        return id;
    }

}
