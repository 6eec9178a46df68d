package net.mimefen.server.worker.converter.image;

import org.jetbrains.annotations.NotNull;

/**
 * Unit of an image resolution, as EXIF (tag ResolutionUnit: 1 none, 2 inch, 3 centimeter) and JFIF (units: 0 none,
 * 1 dots per inch, 2 dots per centimeter) give it.
 */
public enum ResolutionUnit {
    /**
     * The first value is the EXIF id and the second the JFIF id. For each unit the JFIF id is one
     * less than the EXIF id.
     */
    NONE(1, 0),
    INCH(2, 1),
    CENTIMETER(3, 2);

    private final int exifId;
    private final int jfifId;

    ResolutionUnit(int exifId, int jfifId) {
        this.exifId = exifId;
        this.jfifId = jfifId;
    }

    /**
     * @param exifId EXIF resolution unit
     * @return the unit; unknown values give INCH, the EXIF default
     */
    @NotNull
    public static ResolutionUnit findById(int exifId) {
        for (ResolutionUnit unit : values()) {
            if (unit.exifId == exifId) {
                return unit;
            }
        }
        return INCH;
    }

    /**
     * @param jfifId JFIF density unit
     * @return the unit; unknown values give NONE (aspect ratio only)
     */
    @NotNull
    public static ResolutionUnit findByJfifId(int jfifId) {
        // The lookup does not fall back to INCH as findById does. An unknown JFIF unit gives no
        // physical size.
        for (ResolutionUnit unit : values()) {
            if (unit.jfifId == jfifId) {
                return unit;
            }
        }
        return NONE;
    }
}
