package net.mimefen.pdf.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state models of a text annotation (its /StateModel entry).
 */
public enum AnnotationStateModel {

    /**
     * AnnotationState.MARKED uses the same PDF name. That enum is for /State, this one is for
     * /StateModel.
     */
    MARKED("Marked"),
    REVIEW("Review");

    @NotNull
    private final String name;

    AnnotationStateModel(@NotNull String name) {
        this.name = name;
    }

    /**
     * @return The PDF name of the state model, as stored in /StateModel
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the state model by its PDF name (case insensitive).
     *
     * @param name Name to find
     * @return State model with according name or null
     */
    public static @Nullable AnnotationStateModel findValue(@Nullable String name) {
        for (AnnotationStateModel stateModel : values()) {
            // A null name returns null. Case is ignored when matching.
            if (stateModel.getName().equalsIgnoreCase(name)) {
                return stateModel;
            }
        }
        return null;
    }
}
