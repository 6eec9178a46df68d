package net.mimefen.pdf.adobe.pieceinfo;

import org.jetbrains.annotations.NotNull;

/**
 * The units an Acrobat background or watermark gives its offsets in (the PieceInfo Alignment unit),
 * with the name shown for each.
 */
public enum AdobeNamedUnit {
    /**
     * Values 0 to 4 are the unit codes of the Alignment dictionary. The names are shown to users
     * and are not looked up.
     */
    INCH(0, "inches"),
    POINT(1, "point"),
    CENTIMETER(2, "centimeters"),
    MILLIMETER(3, "millimeters"),
    PICA(4, "pica"),
    /**
     * A unit value this program does not know.
     */
    UNKNOWN(-1, "");

    private final int value;
    @NotNull
    private final String name;

    AdobeNamedUnit(int value, @NotNull String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * @return the name of the unit
     */
    @NotNull
    public String getName() {
        return name;
    }

    /**
     * @return false for UNKNOWN
     */
    public boolean isKnownUnit() {
        return this != UNKNOWN;
    }

    /**
     * @param unit the unit value of an alignment
     * @return the unit, UNKNOWN if the value names none
     */
    @NotNull
    public static AdobeNamedUnit findUnit(final int unit) {
        for (AdobeNamedUnit namedUnit : values()) {
            // UNKNOWN is skipped so that -1 is never matched as a real unit. That value still ends
            // up as UNKNOWN, through the fallback.
            if (namedUnit.value == unit && namedUnit != UNKNOWN) {
                return namedUnit;
            }
        }
        return UNKNOWN;
    }
}
