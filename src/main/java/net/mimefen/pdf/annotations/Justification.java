package net.mimefen.pdf.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The quadding (justification) of annotation text, the /Q entry of free text and redact
 * annotations.
 */
public enum Justification {

    /**
     * The numbers are the /Q values. The names also serve as CSS text-align values, so renaming
     * them changes the CSS output.
     */
    LEFT_JUSTIFIED(0, "left"),
    CENTERED(1, "center"),
    RIGHT_JUSTIFIED(2, "right");

    private final int number;
    @NotNull
    private final String name;

    Justification(int number, @NotNull String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * @return The number stored in /Q
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return The name of the justification, as used for the CSS text-align property
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the justification by its /Q number.
     *
     * @param number Number to find
     * @return Justification with according number or null
     */
    public static @Nullable Justification valueForInt(int number) {
        // Any /Q value other than 0, 1 or 2, such as 3 or -1, returns null. The caller has to pick
        // the default.
        for (Justification justification : values()) {
            if (justification.getNumber() == number) {
                return justification;
            }
        }
        return null;
    }

    /**
     * Find the justification by its name or constant name (case insensitive), e.g. "center" or
     * "CENTERED".
     *
     * @param name Name to find
     * @return Justification with according name or null
     */
    public static @Nullable Justification valueForString(@Nullable String name) {
        for (Justification justification : values()) {
            // Both the CSS name and the constant name are accepted, so "center" and "CENTERED"
            // both work. A null name matches neither.
            if (justification.getName().equalsIgnoreCase(name) || justification.name().equalsIgnoreCase(name)) {
                return justification;
            }
        }
        return null;
    }
}
