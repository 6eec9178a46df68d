/*
 * Turns one image, either from a file or as a numbered image from a supplied ImageReader, into a
 * PDFBox image object for a given PDDocument. The constructor builds an ImageMetadataEntry for the
 * same file and index. The optional quality and DPI setters take effect only if called before
 * createPdfImage, which reads them. createPdfImage either embeds a plain JPEG file as it is, or
 * decodes it to a BufferedImage, optionally rescales it to the target DPI, and picks a CCITT, JPEG
 * or lossless encoder from the image type and pixel layout. Decode and argument failures surface
 * as a ResultException.
 */
package net.mimefen.server.worker.converter.image;

import com.twelvemonkeys.image.ImageUtil;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.CCITTFactory;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.imgscalr.Scalr;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageEntry {

  private final static Logger LOGGER = LoggerFactory.getLogger(ImageEntry.class);

  private final File file;
  private final ImageType imageType;
  private final ImageReader reader;
  private final int imageNumber;
  private final ImageMetadataEntry imageMetadataEntry;

  /**
   * With these defaults the lossless encoder is used unless setJpegQuality is later called with a
   * value from 0 to 100.
   */
  private float jpegQuality = 1.0f;
  private boolean useLossless = true;

  /**
   * Zero means keep the source resolution; because setDpi ignores values of zero or less, a DPI
   * cannot be set back to zero once set.
   */
  private int dpi = 0;

  public ImageEntry(@NotNull final File file, @NotNull final ImageType imageType) throws ResultException {
    this(file, imageType, null, 0);
  }

  public ImageEntry(@NotNull final File file, @NotNull final ImageType imageType, final int imageNumber)
      throws ResultException {
    this(file, imageType, null, imageNumber);
  }

  public ImageEntry(@NotNull final File file, @NotNull final ImageType imageType,
      @Nullable final ImageReader imageReader, final int imageNumber) throws ResultException {
    this.file = file;
    this.reader = imageReader;
    this.imageType = imageType;

    this.imageNumber = imageNumber;

    this.imageMetadataEntry = new ImageMetadataEntry(this.imageType, this.imageNumber, this.file);
  }

  /**
   * A quality of 75 gives 0.75f and switches non-JPEG types to lossy JPEG output. A value outside
   * 0..100 still sets jpegQuality, for example 150 gives 1.5f, but leaves the lossless choice as
   * it was.
   */
  public void setJpegQuality(final int quality) {
    if (quality >= 0 && quality <= 100) {
      this.useLossless = false;
    }
    this.jpegQuality = (float) quality / 100f;
  }

  public void setDpi(final int dpi) {
    if (dpi > 0) {
      this.dpi = dpi;
    }
  }

  public @NotNull ImageMetadataEntry getImageMetadataEntry() {
    return imageMetadataEntry;
  }

  private BufferedImage forceDpiChanges(BufferedImage image, final boolean ccitt) {
    LOGGER.debug("   Force DPI change: {} => {}", imageMetadataEntry.getXResolution(), dpi);

    // Each scale factor is the target DPI over the resolution from the metadata. A 300 DPI target
    // on a 150 DPI source gives 2.0, so a width of 1000 px becomes 2000; the int casts truncate
    // fractions.
    final float factorX = (float) dpi / imageMetadataEntry.getXResolution();
    final float factorY = (float) dpi / imageMetadataEntry.getYResolution();

    final int width = (int) (image.getWidth() * factorX);
    final int height = (int) (image.getHeight() * factorY);

    // Bilevel images are scaled with ImageUtil.createScaled and all others with Scalr's QUALITY
    // method.
    return ccitt ? ImageUtil.createScaled(image, width, height, 1)
        : Scalr.resize(image, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC, width, height);
  }

  public @Nullable PDImageXObject createPdfImage(final PDDocument pdDocument) throws ResultException {
    try {
      // A JPEG with no reader is embedded from its file bytes without decoding. In that case the
      // DPI and quality settings are not applied and the metadata width and height are not filled
      // here.
      if (imageType.equals(ImageType.JPEG) && reader == null) {
        // Plain decode JPEG
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
          return JPEGFactory.createFromStream(pdDocument, fileInputStream);
        }
      } else {
        // Create buffered image
        BufferedImage image = reader == null ? ImageIO.read(file) : reader.read(imageNumber);
        // ImageIO.read returns null when no registered reader accepts the file; raising an
        // IOException sends that case through the catch below.
        if (image == null) {
          throw new IOException("No image decoded from " + file.getName());
        }

        // Only BITMASK transparency counts here; a TRANSLUCENT image leaves this false.
        final boolean transparency = image.getTransparency() == Transparency.BITMASK;

        LOGGER.debug("   Alpha channel: {}", image.getColorModel().hasAlpha());

        // Because && binds tighter than ||, this is true for any 1-bit binary image, or for a
        // 2-bit binary BMP.
        final boolean ccitt = image.getType() == BufferedImage.TYPE_BYTE_BINARY
            && image.getColorModel().getPixelSize() == 1
            || (imageType == ImageType.BMP && image.getType() == BufferedImage.TYPE_BYTE_BINARY
            && image.getColorModel().getPixelSize() == 2);

        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Is CCITT: {} (Image type={}, Color pixel count={})", ccitt, image.getType(),
              image.getColorModel().getPixelSize());
        }

        // The size is recorded before any DPI rescale, so it holds the decoded pixel dimensions.
        if (!imageType.hasMetadata()) {
          // No metadata for this image type, so take the dimensions from the decoded image
          imageMetadataEntry.setWidth(image.getWidth());
          imageMetadataEntry.setHeight(image.getHeight());
        }

        // The rescale happens before encoding so that the embedded image carries the new pixel
        // count.
        if (dpi > 0) {
          image = forceDpiChanges(image, ccitt);
        }

        switch (imageType) {
          case JPEG:
            LOGGER.debug("   {}: JPEG factory (from buffered image) - JPEG quality: {}", imageType, jpegQuality);
            return JPEGFactory.createFromImage(pdDocument, image, jpegQuality);
          case PNM:
          case TARGA:
          case PNG:
          case BMP:
          case CUR:
          case GIF:
          case TIFF:
          case PCX:
          case JPEG2000:
            if (ccitt) {
              LOGGER.debug("   {}: CCITTFactory factory (from buffered image)", imageType);
              return CCITTFactory.createFromImage(pdDocument, image);
            } else {
              // Lossy JPEG is used only when a valid quality was set and the image has no bitmask
              // transparency.
              if (!useLossless && !transparency) {
                // Force lossy images to JPEG; transparency is not kept.
                LOGGER.debug("   {}: JPEG factory (from buffered image) - JPEG quality: {}", imageType, jpegQuality);

                // Check ICC profile
                final ColorSpace colorSpace = image.getColorModel().getColorSpace();
                // A conversion is needed only for ICC colour spaces other than sRGB with more than
                // one component, so grayscale images are passed through unchanged.
                final boolean convert24 = colorSpace instanceof ICC_ColorSpace &&
                    !colorSpace.isCS_sRGB() &&
                    image.getColorModel().getNumComponents() > 1;

                // Convert non-sRGB ICC images with more than one component (changes the actual image data)
                final BufferedImage jpegImage = convert24 ? ImageHelper.convert24(image) : image;

                return JPEGFactory.createFromImage(pdDocument, jpegImage, jpegQuality);
              } else {
                LOGGER.debug("   {}: Lossless (from buffered image) - Use lossless: {}, Transparency bitmask: {}",
                    imageType, useLossless, transparency);
                return LosslessFactory.createFromImage(pdDocument, image);
              }
            }
          // Callers must handle a null return for HEIC, WEBP and any other type not listed above.
          case HEIC:
          case WEBP:
          default:
            // webp, heic are not supported here
            return null;
        }
      }
    } catch (IllegalArgumentException | IOException e) {
      // Both failure kinds map to the same converter error code and keep the cause.
      throw new ResultException(Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_LOAD_IMAGE, e));
    } finally {
      // Runs on success, on a null return and on failure alike, so the metadata is logged in every
      // case.
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Metadata: {}", imageMetadataEntry.toString());
      }
    }
  }

}
