package net.mimefen.server.worker.converter.image;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Image file types.
 */
public enum ImageType {

    JPEG(
            new String[]{ "jpg", "jpeg" },
            new int[]{ 1535, 1599 },
            true, // EXIF metadata
            false, // no animations
            72 // DPI default
    ),

    TIFF(
            new String[]{ "tif", "tiff" },
            new int[]{ 1501 },
            true,  // EXIF metadata
            false, // no animations
            72 // DPI default
    ),

    PNG(
            new String[]{ "png" },
            new int[]{ 1574 },
            true, // PNG metadata
            false, // no animations
            72 // DPI default
    ),

    /**
     * ICO files map to BMP, so ImageMetadataEntry.readBmp also handles icon directories.
     */
    BMP(
            new String[]{ "bmp", "ico" },
            new int[]{ 1500, 1551, 1602, 1639, 1514, 1515 },
            true, // BMP and ICO metadata
            false, // no animations
            72 // DPI default
    ),

    /**
     * CUR files are not read for metadata, so their size stays 0x0 and their DPI stays at the
     * default.
     */
    CUR(
            new String[]{ "cur" },
            new int[]{ 1516 },
            false, // no metadata
            false, // no animations
            72 // DPI default
    ),

    GIF(
            new String[]{ "gif" },
            new int[]{ 1503 },
            true, // GIF metadata
            true, // supports animations
            72 // DPI default
    ),

    HEIC(
            new String[]{ "heic" },
            new int[]{ 900 },
            true, // HEIC metadata
            false, // no animations
            72 // DPI default
    ),

    PNM(
            new String[]{ "pnm" },
            new int[]{ 1588, 1589, 1590 },
            false, // no metadata
            false, // no animations
            72 // DPI default
    ),

    PCX(
            new String[]{ "pcx" },
            new int[]{ 1502 },
            true, // PCX metadata
            false, // no animations
            72 // DPI default
    ),

    JPEG2000(
            new String[]{ "jp2", "jpeg 2000" },
            new int[]{ 1646, 1659, 1660, 1661, 1662, 1663 },
            false, // no metadata
            false, // no animations
            72 // DPI default
    ),

    TARGA(
            new String[]{ "tga" },
            new int[]{ 1512 },
            false, // no metadata
            false, // no animations
            72 // DPI default
    ),

    WEBP(
            new String[]{ "webp" },
            new int[]{ 2272 },
            true, // WEBP metadata
            true, // supports animations
            72 // DPI default
    );

    private final String[] formatNames;

    /**
     * Default resolution in DPI.
     */
    private final float defaultDpi;

    /**
     * File type detector IDs.
     */
    private final int[] fileTypeId;

    /**
     * Whether this image supports reading metadata (EXIF, ICO, etc.).
     */
    private final boolean hasMetadata;

    /**
     * Indicates, that this image supports animations
     */
    private final boolean supportsAnimation;

    ImageType(
            final @NotNull String[] formatNames,
            final int[] fileTypeId,
            final boolean hasMetadata,
            final boolean supportsAnimation,
            final float defaultDpi
    ) {

        this.formatNames = formatNames;
        this.fileTypeId = fileTypeId;
        this.hasMetadata = hasMetadata;
        this.supportsAnimation = supportsAnimation;
        this.defaultDpi = defaultDpi;
    }

    /**
     * The name is lowercased before matching, so "JPG" finds JPEG. An unknown name gives null, and
     * a name shared by two constants resolves to the first declared.
     */
    public static @Nullable ImageType getTypeFromFormatName( final @NotNull String formatName ) {

        for( ImageType imageType : values() ) {
            if( ArrayUtils.contains( imageType.formatNames, formatName.toLowerCase() ) ) {
                return imageType;
            }
        }
        return null;
    }

    public boolean hasMetadata() {

        return hasMetadata;
    }

    /**
     * Returns the internal array, so changes made by a caller affect every user of this constant.
     */
    public int[] getFileTypeId() {

        return fileTypeId;
    }

    public float getDefaultDpi() {

        return defaultDpi;
    }

    public @NotNull String getDefaultExtension() {

        // This fallback only applies to a constant declared with no format names. None of the
        // current constants has an empty list.
        if( getFormatNames().length < 1 ) {
            return "." + name().toLowerCase();
        }
        return "." + formatNames[0];
    }

    @TestOnly
    public String[] getFormatNames() {

        return formatNames;
    }

    public boolean isSupportsAnimation() {
        return supportsAnimation;
    }
}
