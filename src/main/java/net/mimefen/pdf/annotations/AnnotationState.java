package net.mimefen.pdf.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The states a text annotation may take in its /State entry. MARKED and UNMARKED belong to the
 * "Marked" state model, the others to the "Review" state model.
 */
public enum AnnotationState {

    /**
     * The names differ even when case is ignored, so the declaration order does not change which
     * constant findValue returns.
     */
    NONE("None"),
    ACCEPTED("Accepted"),
    REJECTED("Rejected"),
    CANCELLED("Cancelled"),
    COMPLETED("Completed"),
    MARKED("Marked"),
    UNMARKED("Unmarked");

    @NotNull
    private final String name;

    AnnotationState(@NotNull String name) {
        this.name = name;
    }

    /**
     * @return The PDF name of the state, as stored in /State
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the state by its PDF name (case insensitive).
     *
     * @param name Name to find
     * @return State with according name or null
     */
    public static @Nullable AnnotationState findValue(@Nullable String name) {
        for (AnnotationState state : values()) {
            // A null name returns null. Case is ignored, so "accepted" and "ACCEPTED" both find
            // ACCEPTED.
            if (state.getName().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return null;
    }
}
