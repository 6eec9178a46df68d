package net.mimefen.pdf.annotations;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The line ending styles of line, polyline and free text callout annotations (the /LE entry).
 */
public enum LineEndingStyle {

    NONE("None"),
    SQUARE("Square"),
    CIRCLE("Circle"),
    DIAMOND("Diamond"),
    OPEN_ARROW("OpenArrow"),
    CLOSED_ARROW("ClosedArrow"),
    BUTT("Butt"),
    REVERSED_OPEN_ARROW("ROpenArrow"),
    REVERSED_CLOSED_ARROW("RClosedArrow"),
    SLASH("Slash");

    @NotNull
    private final COSName cosName;

    LineEndingStyle(@NotNull String name) {
        // The PDF name is created once per constant, when the enum is loaded.
        this.cosName = COSName.getPDFName(name);
    }

    /**
     * @return The PDF name of the line ending
     */
    public @NotNull COSName getCOSName() {
        return cosName;
    }

    /**
     * Find the line ending style by its PDF name.
     *
     * @param name Name to find
     * @return Line ending style with according name or null
     */
    public static @Nullable LineEndingStyle find(@Nullable String name) {
        for (LineEndingStyle style : values()) {
            // The match is exact and case sensitive, unlike the other annotation enums:
            // "openarrow" returns null, and so does a null name.
            if (style.getCOSName().getName().equals(name)) {
                return style;
            }
        }
        return null;
    }
}
