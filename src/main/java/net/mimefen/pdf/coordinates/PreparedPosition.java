package net.mimefen.pdf.coordinates;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An anchor on the shown page that content is placed from: a corner, the middle of an edge or the
 * centre. Offsets from a right anchor go left and offsets from a top or centre anchor go down.
 */
public enum PreparedPosition {
    /**
     * Constant names are the strings that findMode accepts, ignoring case.
     */
    TOP_LEFT(Horizontal.LEFT, Vertical.TOP),
    TOP_CENTER(Horizontal.CENTER, Vertical.TOP),
    TOP_RIGHT(Horizontal.RIGHT, Vertical.TOP),
    CENTER_LEFT(Horizontal.LEFT, Vertical.CENTER),
    CENTER_CENTER(Horizontal.CENTER, Vertical.CENTER),
    CENTER_RIGHT(Horizontal.RIGHT, Vertical.CENTER),
    BOTTOM_LEFT(Horizontal.LEFT, Vertical.BOTTOM),
    BOTTOM_CENTER(Horizontal.CENTER, Vertical.BOTTOM),
    BOTTOM_RIGHT(Horizontal.RIGHT, Vertical.BOTTOM);

    /**
     * Horizontal part of an anchor.
     */
    public enum Horizontal {
        LEFT, CENTER, RIGHT
    }

    /**
     * Vertical part of an anchor.
     */
    public enum Vertical {
        TOP, CENTER, BOTTOM
    }

    @NotNull
    private final Horizontal horizontal;
    @NotNull
    private final Vertical vertical;

    PreparedPosition(@NotNull Horizontal horizontal, @NotNull Vertical vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @NotNull
    public Horizontal getHorizontal() {
        return horizontal;
    }

    @NotNull
    public Vertical getVertical() {
        return vertical;
    }

    /**
     * @return true if an x offset moves the content left (from a right anchor)
     */
    public boolean isXTranslationNegative() {
        // Only a right anchor measures x leftwards; left and centre anchors measure it rightwards.
        return horizontal == Horizontal.RIGHT;
    }

    /**
     * @return true if a y offset moves the content down the page (from a top or centre anchor)
     */
    public boolean isYTranslationNegative() {
        // In user coordinates y grows downwards, so a top or centre anchor moves content down.
        // Only a bottom anchor moves it up.
        return vertical != Vertical.BOTTOM;
    }

    /**
     * @param mode the name of a position, e.g. "top_left" (case does not matter)
     * @return the position, TOP_LEFT for an unknown name
     */
    @NotNull
    public static PreparedPosition findMode(@Nullable final String mode) {
        // equalsIgnoreCase is false for null, so a null mode also ends in TOP_LEFT.
        for (PreparedPosition position : values()) {
            if (position.name().equalsIgnoreCase(mode)) {
                return position;
            }
        }
        return TOP_LEFT;
    }
}
