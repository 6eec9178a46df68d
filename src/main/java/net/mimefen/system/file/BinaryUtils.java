package net.mimefen.system.file;

import org.jetbrains.annotations.NotNull;

/**
 * Byte array comparisons for the magic byte checks of {@link FileHelper}.
 */
public final class BinaryUtils {

    private BinaryUtils() {
    }

    /**
     * Compares two byte arrays.
     *
     * @param array   the bytes read
     * @param pattern the expected bytes
     * @return true, if both arrays have the same length and content
     */
    public static boolean bArrayEquals(byte @NotNull [] array, byte @NotNull [] pattern) {
        if (array.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches a byte sequence inside a byte array.
     *
     * @param array   the bytes read
     * @param pattern the bytes to find
     * @return true, if the pattern appears at any position of the array
     */
    public static boolean bArrayContains(byte @NotNull [] array, byte @NotNull [] pattern) {
        // The loop stops where fewer than pattern.length bytes remain, so array[start + i] never
        // leaves the array. An empty pattern matches at position 0 and is always found, even in an
        // empty array. The cost is at most array.length times pattern.length comparisons.
        for (int start = 0; start + pattern.length <= array.length; start++) {
            int i = 0;
            while (i < pattern.length && array[start + i] == pattern[i]) {
                i++;
            }
            if (i == pattern.length) {
                return true;
            }
        }
        return false;
    }
}
