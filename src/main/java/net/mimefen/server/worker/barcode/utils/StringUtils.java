package net.mimefen.server.worker.barcode.utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * String helpers for barcode parameters.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Reads a comma separated list of whole numbers, e.g. "2, 5". Empty entries and entries that are no whole
     * number are left out.
     *
     * @param list the list
     * @return the numbers, empty for an empty list
     */
    @NotNull
    public static Integer[] transformToIntegerArray(@NotNull String list) {
        // For example, "1,,x, 3" gives [1, 3]. Values outside the int range also fail to parse and
        // are dropped. An empty list splits into one empty entry, which gives an empty array.
        List<Integer> numbers = new ArrayList<>();
        for (String entry : list.split(",")) {
            try {
                numbers.add(Integer.valueOf(entry.trim()));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return numbers.toArray(new Integer[0]);
    }
}
