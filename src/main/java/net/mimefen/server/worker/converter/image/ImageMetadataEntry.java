/*
 * Reads the pixel size, orientation, resolution, resolution unit, TIFF compression, detected file
 * type and animation flag of one image, or of one sub-image or frame chosen by imageNumber, using
 * the metadata-extractor library. The constructor first seeds the resolution with the image type's
 * default DPI. It then calls readImageMetadata, which records the detected file type and
 * dispatches on ImageType to a format-specific reader. The readers share the mutable fields
 * through setters that drop some invalid values, and most overwrite a field only when the matching
 * tag exists, so the defaults survive otherwise. Call order matters: later readers override
 * earlier ones, and the resolution unit has to be set before the resolution values that depend on
 * it. The scaled-size methods turn the stored pixel size into a size at a target DPI, using the
 * resolution clamped to at least 72.
 */
package net.mimefen.server.worker.converter.image;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.imaging.png.PngChunkType;
import com.drew.lang.Rational;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.bmp.BmpHeaderDirectory;
import com.drew.metadata.exif.ExifDirectoryBase;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifImageDirectory;
import com.drew.metadata.file.FileTypeDirectory;
import com.drew.metadata.gif.GifHeaderDirectory;
import com.drew.metadata.gif.GifImageDirectory;
import com.drew.metadata.heif.HeifDirectory;
import com.drew.metadata.ico.IcoDirectory;
import com.drew.metadata.jfif.JfifDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.drew.metadata.pcx.PcxDirectory;
import com.drew.metadata.png.PngDirectory;
import com.drew.metadata.webp.WebpDirectory;

import jakarta.ws.rs.core.MediaType;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.math3.util.Precision;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds plain mutable fields with no synchronization, and the constructor fills them from the file
 * before the instance is returned.
 */
public class ImageMetadataEntry {

    /**
     * ID: "None".
     */
    public static final int ORIENTATION_TOP_LEFT = 1;

    /**
     * Mirror horizontally.
     */
    public static final int ORIENTATION_TOP_RIGHT = 2;

    /**
     * Rotate 180 degrees.
     */
    public static final int ORIENTATION_BOTTOM_RIGHT = 3;

    /**
     * Mirror vertically.
     */
    public static final int ORIENTATION_BOTTOM_LEFT = 4;

    /**
     * Mirror horizontally and rotate 270 degrees clockwise.
     */
    public static final int ORIENTATION_LEFT_TOP = 5;

    /**
     * Rotate 90 degrees clockwise.
     */
    public static final int ORIENTATION_RIGHT_TOP = 6;

    /**
     * Mirror horizontally and rotate 90 degrees clockwise.
     */
    public static final int ORIENTATION_RIGHT_BOTTOM = 7;

    /**
     * Rotate 270 degrees clockwise (or 90 degrees counter-clockwise).
     */
    public static final int ORIENTATION_LEFT_BOTTOM = 8;

    private static final Logger LOGGER = LoggerFactory.getLogger( ImageMetadataEntry.class );

    /**
     * Full path on disk.
     */
    private final File file;
    private final ImageType imageType;
    /**
     * Picks the sub-image. For EXIF, 0 means IFD0 alone and n > 0 means the nth
     * ExifImageDirectory. For ICO and GIF it is a zero-based index into the icon or frame
     * directories.
     */
    private final int imageNumber;

    /**
     * Starts at 1, meaning no transformation, and setOrientation keeps it within 1..8.
     */
    private int orientation = ORIENTATION_TOP_LEFT;
    /**
     * The raw DPI as read from the file. The getters clamp it to at least 72 when it is read, not
     * when it is stored.
     */
    private float xResolution;
    private float yResolution;
    /**
     * Width and height stay 0 when the type has no metadata or no size tag is found, and the
     * scaled-size methods then return 0.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Set from the WebP animation tag.
     */
    private boolean isAnimated = false;

    /**
     * With the default INCH, resolution tags are read as DPI unless an EXIF or JFIF unit tag says
     * otherwise. The value carries over between readers, so JFIF data without a unit tag uses
     * whatever EXIF set.
     */
    private ResolutionUnit resolutionUnit = ResolutionUnit.INCH;
    /**
     * Stays UNKNOWN unless an EXIF compression tag is mapped through TiffCompression.findById.
     */
    private TiffCompression tiffCompression = TiffCompression.UNKNOWN;

    /**
     * These three are filled by readFileType from the detected-file-type directory and keep their
     * defaults when that directory or its tags are absent.
     */
    private String fileTypeName = "";
    private String fileTypeLongName = "";
    private MediaType fileMimeType = MediaType.APPLICATION_OCTET_STREAM_TYPE;

    /**
     * Does all of the reading. The final fields are assigned first because readImageMetadata
     * depends on imageType, imageNumber and file. It throws ResultException when the library
     * cannot read or parse the file.
     */
    public ImageMetadataEntry(
            final @NotNull ImageType imageType,
            final int imageNumber,
            final @NotNull File file
    ) throws ResultException {

        this.imageType = imageType;
        this.imageNumber = imageNumber;
        this.file = file;

        // Initialize with a default resolution, in case some metadata is missing
        setXResolution( this.imageType.getDefaultDpi() );
        // Seeding before reading matters because readers skip absent tags. For example, a PNG
        // without a pHYs chunk keeps the type's 72 DPI.
        setYResolution( this.imageType.getDefaultDpi() );

        // Runs after the defaults are in place, so values found in the file replace them.
        readImageMetadata();
    }

    /**
     * Static factory that builds the entry and logs its toString at debug level.
     */
    public static ImageMetadataEntry read(
            final @NotNull ImageType imageType,
            final int imageNumber,
            final @NotNull File file
    ) throws ResultException {

        ImageMetadataEntry imageMetadataEntry = new ImageMetadataEntry( imageType, imageNumber, file );
        imageMetadataEntry.readImageMetadata();

        // The guard avoids building the toString text when debug logging is off.
        if( LOGGER.isDebugEnabled() ) {
            LOGGER.debug( "Metadata: {}", imageMetadataEntry.toString() );
        }
        return imageMetadataEntry;
    }

    /**
     * @see ImageMetadataEntry#ORIENTATION_TOP_LEFT
     */
    public int getOrientation() {

        return orientation;
    }

    /**
     * Values outside 1..8 are ignored and the previous orientation is kept. For example, an EXIF
     * value of 0 or 9 leaves it at 1.
     */
    public void setOrientation( final int orientation ) {

        // Valid values: 1..8
        if( orientation >= 1 && orientation <= 8 ) {
            this.orientation = orientation;
        }
    }

    /**
     * DPI in horizontal direction.
     * Always defaulted to 72 to prevent <72 DPI edge cases.
     */
    public float getXResolution() {

        // Clamps low values upward: a stored 0 or 50 returns 72, while a stored 300 returns 300.
        return xResolution < 72 ? 72 : xResolution;
    }

    /**
     * Negative values are dropped and the previous value is kept. Zero is stored, but the getter
     * reports it as 72.
     */
    public void setXResolution( final float xResolution ) {

        // Disallow negative values
        if( xResolution >= 0 ) {
            this.xResolution = xResolution;
        }
    }

    /**
     * DPI in vertical direction.
     * Always defaulted to 72 pt/inch to prevent <72 DPI edge cases.
     */
    public float getYResolution() {

        // Same clamp as the horizontal getter, applied to the vertical value on its own.
        return yResolution < 72 ? 72 : yResolution;
    }

    public void setYResolution( final float yResolution ) {

        // Disallow negative values
        if( yResolution >= 0 ) {
            this.yResolution = yResolution;
        }
    }

    public ResolutionUnit getResolutionUnit() {

        return resolutionUnit;
    }

    public void setResolutionUnit( final ResolutionUnit resolutionUnit ) {

        this.resolutionUnit = resolutionUnit;
    }

    public TiffCompression getTiffCompression() {

        return tiffCompression;
    }

    public void setTiffCompression( final TiffCompression tiffCompression ) {

        this.tiffCompression = tiffCompression;
    }

    public void setWidth( final int width ) {

        this.width = width;
    }

    public void setHeight( final int height ) {

        this.height = height;
    }

    /**
     * Get width converted to new DPI.
     */
    public int getScaledWidth( final float dpi ) {

        // Scale is target DPI over the clamped source DPI. For example, a width of 1000 at 300 DPI
        // scaled to 72 DPI gives 0.24, so 240 px. A file stored at 50 DPI counts as 72, so a
        // target of 72 leaves its width unchanged.
        final float scaleX = dpi / getXResolution();
        // Precision.round with scale 0 rounds half up before the cast, so 240.5 becomes 241.
        return (int) Precision.round( (width * scaleX), 0 );
    }

    /**
     * Get height converted to new DPI.
     */
    public int getScaledHeight( final float dpi ) {

        // Uses the vertical resolution, so images with different X and Y DPI are scaled
        // independently on each axis.
        final float scaleY = dpi / getYResolution();
        return (int) Precision.round( (height * scaleY), 0 );
    }

    public void setAnimated( boolean animated ) {

        isAnimated = animated;
    }

    @Override
    public String toString() {

        // Prints the raw stored resolutions, not the clamped getter values, so a stored 0 shows
        // here as 0 while getXResolution returns 72. The animation flag and file-type fields are
        // not included.
        return "Size=" + width + "x" + height + "; Orientation=" + orientation
                + "; X-Resolution=" + xResolution + "; Y-Resolution=" + yResolution
                + "; TIFF resolution unit=" + resolutionUnit + "; TIFF compression=" + tiffCompression;
    }

    /**
     * Debug listing with one line per directory, giving its name and class simple name, followed
     * by each of its tags indented by three spaces.
     */
    private String dump( final Metadata metadata ) {

        final StringBuilder stringBuilder = new StringBuilder();
        for( Directory directory : metadata.getDirectories() ) {
            stringBuilder.append( directory.getName() ).append( " [" )
                    .append( directory.getClass().getSimpleName() )
                    .append( "]" ).append( "\n" );
            for( Tag tag : directory.getTags() ) {
                stringBuilder.append( "   " ).append( tag ).append( "\n" );
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The unit tag is mapped with findByJfifId. When that tag is absent, the unit already set by
     * EXIF, or the INCH default, decides how the density below is read.
     */
    private void readJfif( final @NotNull Metadata metadata ) throws MetadataException {

        final JfifDirectory directory = metadata.getFirstDirectoryOfType( JfifDirectory.class );
        if( directory == null ) {
            return;
        }
        if( directory.containsTag( JfifDirectory.TAG_UNITS ) ) {
            int resUnit = directory.getInt( JfifDirectory.TAG_UNITS );
            ResolutionUnit resolutionUnit = ResolutionUnit.findByJfifId( resUnit );
            setResolutionUnit( resolutionUnit );
        }
        // Centimetre densities are multiplied by 2.54 to get DPI, so 118 dots/cm gives 299.72 DPI.
        // Inch values are used as they are, and any other unit leaves the resolution unchanged.
        switch( getResolutionUnit() ) {
        case CENTIMETER:
            if( directory.containsTag( JfifDirectory.TAG_RESX ) ) {
                Rational rational = directory.getRational( JfifDirectory.TAG_RESX );
                setXResolution( rational.floatValue() * 2.54f );
            }
            if( directory.containsTag( JfifDirectory.TAG_RESY ) ) {
                Rational rational = directory.getRational( JfifDirectory.TAG_RESY );
                setYResolution( rational.floatValue() * 2.54f );
            }
            break;
        case INCH:
            if( directory.containsTag( JfifDirectory.TAG_RESX ) ) {
                Rational rational = directory.getRational( JfifDirectory.TAG_RESX );
                setXResolution( rational.floatValue() );
            }
            if( directory.containsTag( JfifDirectory.TAG_RESY ) ) {
                Rational rational = directory.getRational( JfifDirectory.TAG_RESY );
                setYResolution( rational.floatValue() );
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shared by the IFD0 and sub-image directories. Each tag is applied only if present, so a
     * later call replaces only what its own directory carries.
     */
    private void readExif( final ExifDirectoryBase exifDirectoryBase ) throws MetadataException {

        if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_IMAGE_WIDTH ) ) {
            setWidth( exifDirectoryBase.getInt( ExifDirectoryBase.TAG_IMAGE_WIDTH ) );
        }
        if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_IMAGE_HEIGHT ) ) {
            setHeight( exifDirectoryBase.getInt( ExifDirectoryBase.TAG_IMAGE_HEIGHT ) );
        }
        if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_ORIENTATION ) ) {
            setOrientation( exifDirectoryBase.getInt( ExifDirectoryBase.TAG_ORIENTATION ) );
        }
        // The unit is read before the switch so that this directory's resolution is interpreted in
        // its own unit. Without the tag, the unit set earlier applies.
        if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_RESOLUTION_UNIT ) ) {
            int resUnit = exifDirectoryBase.getInt( ExifDirectoryBase.TAG_RESOLUTION_UNIT );
            ResolutionUnit resolutionUnit = ResolutionUnit.findById( resUnit );
            setResolutionUnit( resolutionUnit );
        }
        if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_COMPRESSION ) ) {
            setTiffCompression( TiffCompression.findById( exifDirectoryBase.getInt( ExifDirectoryBase.TAG_COMPRESSION ) ) );
        }

        // NONE is handled like INCH, taking the values as they are. CENTIMETER multiplies by 2.54,
        // so 28.35 becomes about 72.01 DPI.
        switch( getResolutionUnit() ) {
        case CENTIMETER:
            if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_X_RESOLUTION ) ) {
                Rational rational = exifDirectoryBase.getRational( ExifDirectoryBase.TAG_X_RESOLUTION );
                setXResolution( rational.floatValue() * 2.54F );
            }
            if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_Y_RESOLUTION ) ) {
                Rational rational = exifDirectoryBase.getRational( ExifDirectoryBase.TAG_Y_RESOLUTION );
                setYResolution( rational.floatValue() * 2.54F );
            }
            break;
        case NONE:
        case INCH:
            if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_X_RESOLUTION ) ) {
                Rational rational = exifDirectoryBase.getRational( ExifDirectoryBase.TAG_X_RESOLUTION );
                setXResolution( rational.floatValue() );
            }
            if( exifDirectoryBase.containsTag( ExifDirectoryBase.TAG_Y_RESOLUTION ) ) {
                Rational rational = exifDirectoryBase.getRational( ExifDirectoryBase.TAG_Y_RESOLUTION );
                setYResolution( rational.floatValue() );
            }
            break;
        }
    }

    /**
     * Read metadata from EXIF directory.
     */
    private void readExifBase( final @NotNull Metadata metadata ) throws MetadataException {

        // IFD0 is applied first, and for imageNumber > 0 the chosen sub-image directory is applied
        // on top of it.
        ExifIFD0Directory exifDirectoryBase = metadata.getFirstDirectoryOfType( ExifIFD0Directory.class );
        if( exifDirectoryBase != null ) {
            readExif( exifDirectoryBase );
        }
        // The index is one-based here: 1 skips nothing and takes the first ExifImageDirectory, and
        // 3 takes the third. An index past the end gives null and changes nothing.
        if( imageNumber > 0 ) {
            final Collection<ExifImageDirectory> exifDirectories = metadata.getDirectoriesOfType( ExifImageDirectory.class );
            final ExifDirectoryBase exifDirectory = exifDirectories
                    .stream()
                    .skip( imageNumber - 1 )
                    .findFirst()
                    .orElse( null );
            if( exifDirectory != null ) {
                readExif( exifDirectory );
            }
        }
    }

    /**
     * Covers both the BMP header and ICO entries, matching the bmp and ico names grouped under the
     * BMP type.
     */
    private void readBmp( final @NotNull Metadata metadata ) throws MetadataException {

        BmpHeaderDirectory directory = metadata.getFirstDirectoryOfType( BmpHeaderDirectory.class );
        if( directory != null ) {
            if( directory.containsTag( BmpHeaderDirectory.TAG_IMAGE_WIDTH ) ) {
                setWidth( directory.getInt( BmpHeaderDirectory.TAG_IMAGE_WIDTH ) );
            }
            if( directory.containsTag( BmpHeaderDirectory.TAG_IMAGE_HEIGHT ) ) {
                // A negative BMP height marks top-down row order, so the absolute value is the
                // pixel count: -480 gives 480.
                setHeight( Math.abs( directory.getInt( BmpHeaderDirectory.TAG_IMAGE_HEIGHT ) ) );
            }
            // Pixels per metre divided by 1000 gives pixels per millimetre, and times 25.4 gives
            // DPI, so 3780 becomes about 96.01. A zero or negative value is ignored and the
            // earlier resolution stays.
            if( directory.containsTag( BmpHeaderDirectory.TAG_X_PIXELS_PER_METER ) ) {
                int xPixel = directory.getInt( BmpHeaderDirectory.TAG_X_PIXELS_PER_METER );
                if( xPixel > 0 ) {
                    setXResolution( xPixel / 1000f * 25.4f );
                }
            }
            if( directory.containsTag( BmpHeaderDirectory.TAG_Y_PIXELS_PER_METER ) ) {
                int yPixel = directory.getInt( BmpHeaderDirectory.TAG_Y_PIXELS_PER_METER );
                if( yPixel > 0 ) {
                    setYResolution( yPixel / 1000f * 25.4f );
                }
            }
        }

        // ICO entries are read after the BMP header, so a matching icon entry replaces the header
        // size.
        final Collection<IcoDirectory> icoDirectories = metadata.getDirectoriesOfType( IcoDirectory.class );

        // The index is zero-based for ICO. With three entries, index 3 or more returns here with
        // no change.
        if( imageNumber >= icoDirectories.size() ) {
            return;
        }

        int i = 0;
        // The counter walks the collection until it reaches the entry at imageNumber. All other
        // entries only advance the counter.
        for( IcoDirectory icoDirectory : icoDirectories ) {

            if( i == imageNumber ) {

                if( icoDirectory.containsTag( IcoDirectory.TAG_IMAGE_WIDTH ) ) {
                    setWidth( icoDirectory.getInt( IcoDirectory.TAG_IMAGE_WIDTH ) );
                }

                if( icoDirectory.containsTag( IcoDirectory.TAG_IMAGE_HEIGHT ) ) {
                    setHeight( icoDirectory.getInt( IcoDirectory.TAG_IMAGE_HEIGHT ) );
                }
            }

            i++;
        }
    }

    /**
     * PCX DPI values are stored directly as DPI without unit conversion.
     */
    private void readPcx( final @NotNull Metadata metadata ) throws MetadataException {

        PcxDirectory directory = metadata.getFirstDirectoryOfType( PcxDirectory.class );
        if( directory == null ) {
            return;
        }
        if( directory.containsTag( PcxDirectory.TAG_HORIZONTAL_DPI ) ) {
            Rational rational = directory.getRational( PcxDirectory.TAG_HORIZONTAL_DPI );
            setXResolution( rational.floatValue() );
        }
        if( directory.containsTag( PcxDirectory.TAG_VERTICAL_DPI ) ) {
            Rational rational = directory.getRational( PcxDirectory.TAG_VERTICAL_DPI );
            setYResolution( rational.floatValue() );
        }
        // XMAX and YMAX are taken as width and height as they stand.
        if( directory.containsTag( PcxDirectory.TAG_XMAX ) ) {
            setWidth( directory.getInt( PcxDirectory.TAG_XMAX ) );
        }
        if( directory.containsTag( PcxDirectory.TAG_YMAX ) ) {
            setHeight( directory.getInt( PcxDirectory.TAG_YMAX ) );
        }
    }

    /**
     * Walks every PNG chunk directory. IHDR supplies the size and pHYs supplies the density,
     * whatever order they come in.
     */
    private void readPng( final @NotNull Metadata metadata ) throws MetadataException {

        Collection<PngDirectory> directories = metadata.getDirectoriesOfType( PngDirectory.class );
        if( directories.size() == 0 ) {
            return;
        }
        for( PngDirectory directory : directories ) {
            PngChunkType pngChunkType = directory.getPngChunkType();
            if( pngChunkType.equals( PngChunkType.IHDR ) ) {
                if( directory.containsTag( PngDirectory.TAG_IMAGE_WIDTH ) ) {
                    setWidth( directory.getInt( PngDirectory.TAG_IMAGE_WIDTH ) );
                }
                if( directory.containsTag( PngDirectory.TAG_IMAGE_HEIGHT ) ) {
                    setHeight( directory.getInt( PngDirectory.TAG_IMAGE_HEIGHT ) );
                }
            }
            if( pngChunkType.equals( PngChunkType.pHYs ) ) {
                if( directory.containsTag( PngDirectory.TAG_UNIT_SPECIFIER ) ) {
                    // Only unit 1, pixels per metre, is converted: 2835 becomes about 72.01 DPI.
                    // Any other unit value leaves the resolution at its default.
                    int unit = directory.getInt( PngDirectory.TAG_UNIT_SPECIFIER );
                    // Unit 1: pixels per metre
                    if( unit == 1 ) {
                        if( directory.containsTag( PngDirectory.TAG_PIXELS_PER_UNIT_X ) ) {
                            int xPixel = directory.getInt( PngDirectory.TAG_PIXELS_PER_UNIT_X );
                            if( xPixel > 0 ) {
                                setXResolution( xPixel / 1000f * 25.4f );
                            }
                        }
                        if( directory.containsTag( PngDirectory.TAG_PIXELS_PER_UNIT_Y ) ) {
                            int yPixel = directory.getInt( PngDirectory.TAG_PIXELS_PER_UNIT_Y );
                            if( yPixel > 0 ) {
                                setYResolution( yPixel / 1000f * 25.4f );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every HEIF directory with size tags overwrites the previous one, so the last one carrying
     * them wins. imageNumber is not consulted.
     */
    private void readHeif( final @NotNull Metadata metadata ) throws MetadataException {

        final Collection<HeifDirectory> directories = metadata.getDirectoriesOfType( HeifDirectory.class );
        if( directories.size() == 0 ) {
            return;
        }
        for( HeifDirectory heifDirectory : directories ) {
            if( heifDirectory.containsTag( HeifDirectory.TAG_IMAGE_WIDTH ) ) {
                setWidth( heifDirectory.getInt( HeifDirectory.TAG_IMAGE_WIDTH ) );
            }
            if( heifDirectory.containsTag( HeifDirectory.TAG_IMAGE_HEIGHT ) ) {
                setHeight( heifDirectory.getInt( HeifDirectory.TAG_IMAGE_HEIGHT ) );
            }
        }
    }

    /**
     * Same last-wins handling as HEIF, and it also records the animation flag when the tag is
     * present.
     */
    private void readWebp( final @NotNull Metadata metadata ) throws MetadataException {

        Collection<WebpDirectory> directories = metadata.getDirectoriesOfType( WebpDirectory.class );
        if( directories.size() == 0 ) {
            return;
        }
        for( WebpDirectory directory : directories ) {

            if( directory.containsTag( WebpDirectory.TAG_IMAGE_WIDTH ) ) {
                setWidth( directory.getInt( WebpDirectory.TAG_IMAGE_WIDTH ) );
            }
            if( directory.containsTag( WebpDirectory.TAG_IMAGE_HEIGHT ) ) {
                setHeight( directory.getInt( WebpDirectory.TAG_IMAGE_HEIGHT ) );
            }
            if( directory.containsTag( WebpDirectory.TAG_IS_ANIMATION ) ) {
                setAnimated( directory.getBoolean( WebpDirectory.TAG_IS_ANIMATION ) );
            }
        }
    }

    /**
     * The header size is applied first, then the GifImageDirectory at the zero-based imageNumber
     * replaces it. For example, index 0 gives the first frame's size.
     */
    private void readGif( final @NotNull Metadata metadata ) throws MetadataException {

        GifHeaderDirectory headerDirectory = metadata.getFirstDirectoryOfType( GifHeaderDirectory.class );
        if( headerDirectory != null ) {

            if( headerDirectory.containsTag( GifHeaderDirectory.TAG_IMAGE_WIDTH ) ) {
                setWidth( headerDirectory.getInt( GifHeaderDirectory.TAG_IMAGE_WIDTH ) );
            }

            if( headerDirectory.containsTag( GifHeaderDirectory.TAG_IMAGE_HEIGHT ) ) {
                setHeight( headerDirectory.getInt( GifHeaderDirectory.TAG_IMAGE_HEIGHT ) );
            }
        }

        final Collection<GifImageDirectory> gifImageDirectories = metadata.getDirectoriesOfType( GifImageDirectory.class );

        int i = 0;
        // When imageNumber is at or past the number of frame directories, the header size remains.
        for( GifImageDirectory gifImageDirectory : gifImageDirectories ) {

            if( i == imageNumber ) {

                if( gifImageDirectory.containsTag( GifImageDirectory.TAG_WIDTH ) ) {
                    setWidth( gifImageDirectory.getInt( GifImageDirectory.TAG_WIDTH ) );
                }

                if( gifImageDirectory.containsTag( GifImageDirectory.TAG_HEIGHT ) ) {
                    setHeight( gifImageDirectory.getInt( GifImageDirectory.TAG_HEIGHT ) );
                }
            }

            i++;
        }
    }

    /**
     * Copies the detected name, long name and MIME type. The MIME string is parsed with
     * MediaType.valueOf.
     */
    private void readFileType( final Metadata metadata ) {

        if( metadata == null ) {
            return;
        }
        FileTypeDirectory directory = metadata.getFirstDirectoryOfType( FileTypeDirectory.class );
        if( directory == null ) {
            return;
        }
        if( directory.containsTag( FileTypeDirectory.TAG_DETECTED_FILE_TYPE_NAME ) ) {
            fileTypeName = directory.getString( FileTypeDirectory.TAG_DETECTED_FILE_TYPE_NAME );
        }
        if( directory.containsTag( FileTypeDirectory.TAG_DETECTED_FILE_TYPE_LONG_NAME ) ) {
            fileTypeLongName = directory.getString( FileTypeDirectory.TAG_DETECTED_FILE_TYPE_LONG_NAME );
        }
        if( directory.containsTag( FileTypeDirectory.TAG_DETECTED_FILE_MIME_TYPE ) ) {
            fileMimeType = MediaType.valueOf( directory.getString( FileTypeDirectory.TAG_DETECTED_FILE_MIME_TYPE ) );
        }
    }

    /**
     * Types whose hasMetadata is false return here with their defaults: the type's DPI, a size of
     * 0 and orientation 1.
     */
    private void readImageMetadata() throws ResultException {

        if( !imageType.hasMetadata() ) {
            return;
        }

        try {
            // The library detects the format from the file itself, but the switch below dispatches
            // on the imageType passed in.
            final Metadata metadata = ImageMetadataReader.readMetadata( file );
            if( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( "EXIF directories: \n{}", dump( metadata ) );
            }
            readFileType( metadata );

            switch( imageType ) {
            case JPEG:
                // The order matters. EXIF goes first, JFIF second so its density replaces EXIF's,
                // and the JPEG frame header size is applied last, replacing any EXIF size.
                readExifBase( metadata );
                readJfif( metadata );
                final JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType( JpegDirectory.class );
                if( jpegDirectory != null ) {
                    setHeight( jpegDirectory.getImageHeight() );
                    setWidth( jpegDirectory.getImageWidth() );
                }
                break;

            case TIFF:
                readExifBase( metadata );
                break;

            case PNG:
                readPng( metadata );
                break;

            case BMP:
                readBmp( metadata );
                break;
            case PCX:
                readPcx( metadata );
                break;
            case HEIC:
                readHeif( metadata );
                break;
            case GIF:
                readGif( metadata );
                break;
            case WEBP:
                readWebp( metadata );
                break;
            // Every type with hasMetadata true has a case above, and the types without metadata
            // have already returned.
            default:
                break;
            }
        } catch( IOException | ImageProcessingException | MetadataException ex ) {
            // Read and parse failures are wrapped with CONVERTER_UNABLE_TO_READ_METADATA and keep
            // the cause, so construction fails instead of returning a partly filled entry.
            throw new ResultException( Result.build( net.mimefen.result.Error.CONVERTER_UNABLE_TO_READ_METADATA, ex ) );
        }

    }
}
