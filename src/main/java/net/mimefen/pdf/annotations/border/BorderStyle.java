package net.mimefen.pdf.annotations.border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The border styles of an annotation's border style dictionary (the /S entry of /BS).
 */
public enum BorderStyle {

    /**
     * The one-letter values are the PDF names stored in /S.
     */
    SOLID("S"),
    DASHED("D"),
    BEVELED("B"),
    INSET("I"),
    UNDERLINE("U");

    @NotNull
    private final String name;

    BorderStyle(@NotNull String name) {
        this.name = name;
    }

    /**
     * @return The PDF name of the style, as stored in /S
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the border style by its PDF name.
     *
     * @param name Name to find
     * @return Border style with according name or null
     */
    public static @Nullable BorderStyle find(@Nullable String name) {
        // The match is case sensitive, unlike the annotation subtype lookup; lowercase "s" gives
        // null. A null name also gives null.
        for (BorderStyle style : values()) {
            if (style.getName().equals(name)) {
                return style;
            }
        }
        return null;
    }
}
