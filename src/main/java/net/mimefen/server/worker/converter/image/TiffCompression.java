package net.mimefen.server.worker.converter.image;

import org.jetbrains.annotations.NotNull;

/**
 * Compression of a TIFF/EXIF image (tag Compression).
 */
public enum TiffCompression {
    /**
     * findById also returns this for values that are not listed, so a tag of 0 and an unknown tag
     * cannot be told apart.
     */
    UNKNOWN(0),
    NONE(1),
    CCITT_RLE(2),
    CCITT_T4(3),
    CCITT_T6(4),
    LZW(5),
    OLD_JPEG(6),
    JPEG(7),
    ADOBE_DEFLATE(8),
    JBIG(9),
    /**
     * The ids are not contiguous. findById scans all constants, so a new compression only needs a
     * constant with its tag value.
     */
    PACKBITS(32773),
    DEFLATE(32946),
    JPEG2000(34712);

    private final int id;

    TiffCompression(int id) {
        this.id = id;
    }

    /**
     * @param id value of the Compression tag
     * @return the compression, UNKNOWN for values not listed
     */
    @NotNull
    public static TiffCompression findById(int id) {
        for (TiffCompression compression : values()) {
            if (compression.id == id) {
                return compression;
            }
        }
        return UNKNOWN;
    }
}
