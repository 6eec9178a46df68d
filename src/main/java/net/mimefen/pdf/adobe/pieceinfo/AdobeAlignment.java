package net.mimefen.pdf.adobe.pieceinfo;

import net.mimefen.pdf.coordinates.PreparedPosition;

import org.jetbrains.annotations.NotNull;

/**
 * The alignment of an Acrobat background or watermark (its PieceInfo Alignment): horizontal 0 = left,
 * 1 = center, 2 = right; vertical 0 = top, 1 = center, 2 = bottom.
 */
public enum AdobeAlignment {
    /**
     * The arguments are (horizontal, vertical), so TOP_RIGHT is horizontal 2 and vertical 0.
     */
    TOP_LEFT(0, 0),
    TOP_CENTER(1, 0),
    TOP_RIGHT(2, 0),
    CENTER_LEFT(0, 1),
    CENTER_CENTER(1, 1),
    CENTER_RIGHT(2, 1),
    BOTTOM_LEFT(0, 2),
    BOTTOM_CENTER(1, 2),
    BOTTOM_RIGHT(2, 2);

    private final int horizontal;
    private final int vertical;

    AdobeAlignment(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * @param horizontal the horizontal alignment value (horizalign)
     * @param vertical   the vertical alignment value (vertalign)
     * @return the alignment; TOP_LEFT for unknown values
     */
    @NotNull
    public static AdobeAlignment determineAdobeAlignment(final int horizontal, final int vertical) {
        // Every pair from 0 to 2 on both axes maps to exactly one constant. Any other pair, such
        // as (3, 0), falls back to TOP_LEFT instead of failing.
        for (AdobeAlignment alignment : values()) {
            if (alignment.horizontal == horizontal && alignment.vertical == vertical) {
                return alignment;
            }
        }
        return TOP_LEFT;
    }

    /**
     * @param position an anchor on the page
     * @return the horizontal and the vertical alignment value of the anchor
     */
    @NotNull
    public static int[] determineAlignmentValues(@NotNull final PreparedPosition position) {
        // Each PreparedPosition constant needs a constant of the same name here. Otherwise valueOf
        // throws IllegalArgumentException.
        final AdobeAlignment alignment = valueOf(position.name());
        return new int[]{alignment.horizontal, alignment.vertical};
    }
}
