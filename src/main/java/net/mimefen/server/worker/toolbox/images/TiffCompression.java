/*
 * Lists the TIFF compression choices, each pairing a compressor name string with a flag marking
 * whether the scheme is black-and-white only.
 */
package net.mimefen.server.worker.toolbox.images;

/**
 * <p>TiffCompression class.</p>
 *
 */
public enum TiffCompression {

    NONE("", false),
    RLE("CCITT RLE", true),
    DEFLATE("Deflate", false),
    FAX_GROUP3("CCITT T.4", true),
    FAX_GROUP4("CCITT T.6", true),
    JPEG("JPEG", false),
    LZW("LZW", false),
    PACKBITS("PackBits", false),
    ZLIB("ZLib", false);

    /**
     * Set once per constant and never changed afterwards.
     */
    private final String compressorName;

    /**
     * True only for RLE, FAX_GROUP3 and FAX_GROUP4; every other constant sets it to false.
     */
    private final boolean isBlackAndWhite;

    TiffCompression(String compressorName, boolean isBlackAndWhite) {
        this.compressorName = compressorName;
        this.isBlackAndWhite = isBlackAndWhite;
    }

    /**
     * <p>Getter for the field <code>compressorName</code>.</p>
     *
     * @return a {@link java.lang.String} object
     */
    public String getCompressorName() {
        return compressorName;
    }

    /**
     * <p>isBlackAndWhite.</p>
     *
     * @return a boolean
     */
    public boolean isBlackAndWhite() {
        return isBlackAndWhite;
    }
}
