/*
 * Wraps an integer history id in which only values above 0 count as set. 0, the NONE_HISTORY_ID
 * value, and negative numbers both mean no history entry.
 */
package net.mimefen.ws.rest.document.id;

import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class HistoryId {

    public static final int NONE_HISTORY_ID = 0;

    private final int id;

    public static HistoryId build() {
        return new HistoryId(NONE_HISTORY_ID);
    }

    public static HistoryId build(int historyId) {
        return new HistoryId(historyId);
    }

    /**
     * An empty string gives none, and anything else is parsed as a decimal int. "3" is set, while
     * "0" or "-2" are accepted but not set. "x" or an overflowing "99999999999" throw a
     * WebserviceException with the invalid history id error.
     */
    public static HistoryId build(@NotNull String historyId) throws WebserviceException {
        if (StringUtils.isEmpty(historyId)) {
            return build();
        }
        try {
            int id = Integer.parseInt(historyId);
            return new HistoryId(id);
        } catch (NumberFormatException ex) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.WEBSERVICE_INVALID_HISTORY_ID));
        }
    }

    private HistoryId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isSet() {
        return id > 0;
    }

}
