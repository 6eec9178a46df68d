package net.mimefen.pdf.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two subtypes of square and circle annotations.
 */
public enum SquareCircleSubtype {

    /**
     * The string is the value stored in /Subtype, not the enum constant name.
     */
    SQUARE("Square"),
    CIRCLE("Circle");

    @NotNull
    private final String name;

    SquareCircleSubtype(@NotNull String name) {
        this.name = name;
    }

    /**
     * @return The PDF name of the subtype, as stored in /Subtype
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the subtype by its PDF name (case insensitive).
     *
     * @param name Name to find
     * @return Subtype with according name or null
     */
    public static @Nullable SquareCircleSubtype findValue(@Nullable String name) {
        // equalsIgnoreCase is false for null, so a null name falls through to null rather than
        // throwing.
        for (SquareCircleSubtype subtype : values()) {
            if (subtype.getName().equalsIgnoreCase(name)) {
                return subtype;
            }
        }
        return null;
    }
}
