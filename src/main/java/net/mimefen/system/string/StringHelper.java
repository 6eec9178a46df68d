package net.mimefen.system.string;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * General string helper functions
 */
public class StringHelper {

    /**
     * Normalizes the given CR/LF to LF.
     *
     * @param value string possibly containing CR/LF
     * @return string containing only LF
     */
    public static String normalizeLineEndingsToLf(@Nullable String value) {
        // A null value is returned unchanged rather than as an empty string.
        if (value == null) {
            return null;
        }
        // CRLF is replaced first, so each pair becomes a single LF instead of two. For example,
        // "a\r\nb\rc" becomes "a\nb\nc".
        return value.replace("\r\n", "\n").replace('\r', '\n');
    }

    /**
     * Joins the trimmed values with the given delimiter.
     *
     * @param values      list of strings can be null. Null values are ignored.
     * @param delimiter   delimiter, can be null to use the default.
     * @param removeEmpty when an empty text value is encountered then this results in consecutive separators, which may be undesired.
     */
    public static String join(List<String> values, String delimiter, boolean removeEmpty) {
        // A null list gives an empty string, and a null or empty delimiter falls back to ";".
        if (values == null) return "";
        if (delimiter == null || delimiter.isEmpty()) delimiter = ";";
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : values) {
            // A whitespace-only value is dropped only when removeEmpty is set. Otherwise it is
            // trimmed to "" and still adds a delimiter.
            if (value == null || (removeEmpty && value.trim().isEmpty())) {
                continue;
            }
            // The delimiter is added only after the first kept value, so there is never a leading
            // or trailing delimiter. For example, [" a", null, "b "] gives "a;b".
            if (stringBuilder.length() != 0) {
                stringBuilder.append(delimiter);  //Append delimiter between elements
            }
            stringBuilder.append(value.trim());  //Append the trimmed value
        }
        return stringBuilder.toString();
    }
}
