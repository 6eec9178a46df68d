package net.mimefen.pdf.catalog.pages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enum for PDF alignment values
 */
public enum PDFAlignment {
    /**
     * Bottom alignment
     */
    BOTTOM("bottom"),
    /**
     * Top alignment
     */
    TOP("top"),
    /**
     * Left alignment
     */
    LEFT("left"),
    /**
     * Right alignment
     */
    RIGHT("right"),
    /**
     * Center alignment
     */
    CENTER("center");

    /**
     * String representation of the alignment
     */
    @NotNull
    private final String alignmentString;

    /**
     * Each constant holds the lower-case name that isThis compares against, so the match is
     * case-sensitive: "Top" does not match TOP.
     */
    PDFAlignment(@NotNull String alignmentString) {
        this.alignmentString = alignmentString;
    }

    /**
     * Check if the provided String represents this Enum.
     * <p>
     * Only returns true if the String is not null and represents this Enum.
     *
     * @param alignmentString The String to be checked.
     * @return Whether the provided String represents this enum.
     */
    public boolean isThis(@Nullable String alignmentString) {
        return alignmentString != null && this.alignmentString.equals(alignmentString);
    }

    /**
     * Find the Enum representing the alignment String.
     * <p>
     * Values that do not match any enum defaults to PDFAlignment.CENTER.
     *
     * @param alignmentString The String representation of the desired alignment
     * @return The Enum object of the represented alignment
     */
    @NotNull
    public static PDFAlignment find(@Nullable String alignmentString) {
        // Search runs in declaration order. Each constant has a distinct string, so at most one
        // can match and the order does not change the result.
        for (PDFAlignment alignment : PDFAlignment.values()) {
            if (alignment.isThis(alignmentString)) {
                return alignment;
            }
        }

        /*
         * Cannot find a representing Enum, default alignment to center
         */
        return CENTER;
    }
}
