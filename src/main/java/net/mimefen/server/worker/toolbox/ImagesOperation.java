/*
 * Exports the pages of a PDF document as raster images (BMP, GIF, PNG, JPEG or TIFF) or as SVG.
 * processOperation picks the format from the first image parameter block that is set and, for
 * raster formats, looks up an ImageIO writer. It then stores the DPI and calls processImages.
 * processImages either builds one multi-page TIFF, or walks the requested page range and writes
 * each page straight to the output file (single page) or to a temporary file that is added to a
 * ZIP. Per-page rendering goes through calculatePageScaling, correctScale and renderImage. These
 * share the format, writer, TIFF compression, black-and-white flag and DPI kept in instance
 * fields, so processOperation must set those fields before any page is written.
 */
package net.mimefen.server.worker.toolbox;

import com.twelvemonkeys.imageio.plugins.tiff.TIFFStreamMetadata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.schema.operation.ImageBaseType;
import net.mimefen.parameter.schema.operation.ImageType;
import net.mimefen.parameter.schema.operation.JpegType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.SvgGraphicsStateModeType;
import net.mimefen.parameter.schema.operation.SvgPathDrawModeType;
import net.mimefen.parameter.schema.operation.SvgType;
import net.mimefen.parameter.schema.operation.TiffBlackAndWhiteQualityType;
import net.mimefen.parameter.schema.operation.TiffType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.converter.svg.SVGPageConverter;
import net.mimefen.server.worker.toolbox.converter.svg.options.SVGOptions;
import net.mimefen.server.worker.toolbox.converter.toolkit.geometry.PlanarRectangle;
import net.mimefen.server.worker.toolbox.images.ImageFormatName;
import net.mimefen.server.worker.toolbox.images.SvgNamingPattern;
import net.mimefen.server.worker.toolbox.images.TiffCompression;
import net.mimefen.server.worker.toolbox.images.TiffMultiPageImageWriter;
import net.mimefen.system.PageRange;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Creates images from PDF pages
 */
class ImagesOperation extends AbstractOperation {

    /** Default resolution for PDF renderer */
    private static final float PDF_DPI = 72.0f;

    /** File name template */
    private static final String DEFAULT_FILE_TEMPLATE = "page[%d]";

    /** Image file extension */
    private static final String IMAGE_FILE_NAME_TEMPLATE_EXTENSION = ".%s";

    /** True if pages has been exported */
    private boolean pagesExported = false;

    /** Image format name */
    private ImageFormatName formatName;

    /** Image writer */
    private ImageWriter imageWriter = null;

    /** Image parameters */
    private ImageType imagesParameter;

    /** Base type for image parameters */
    private ImageBaseType imageBaseType;

    /** TIFF compression */
    private TiffCompression tiffCompression = TiffCompression.NONE;

    /** True if writing a TIFF image with black and white contents */
    private boolean isBlackAndWhite = false;

    /** True if JAI TIFF filter is in use */
    private boolean useJaiTiffFilter = false;

    /** Used DPI resolution */
    private int dpiRes = (int) PDF_DPI;

    /** True if dynamic dithering should be used, otherwise static dithering */
    private boolean useDynamicDiffusionDither = true;

    /**
     * Default constructor
     *
     * @param operationData {@link OperationData}
     */
    ImagesOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    @Override
    public @NotNull Settings.Intention determineIntention() {
        // Returns READING: the operation renders pages of the source document and makes no change
        // to it here.
        return Settings.Intention.READING;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        // Only the start call logs; the end call, with isStart false, produces no output.
        if (isStart) {
            LOGGER.info("Job {} - converting PDF document into image file(s)", jobId);
        }
    }

    /**
     * Transforms a 4 byte integer to a 4 element byte array in Intel byte order.
     *
     * @param value Word to transform
     * @return Values in Intel byte order
     */
    private byte[] intToDWord(int value) {
        // Least significant byte first, as the BMP header stores it: 2835 (0x00000B13) becomes the
        // bytes 0x13, 0x0B, 0x00, 0x00.
        byte[] retValue = new byte[4];
        retValue[0] = (byte) ((value >> 0) & 0xff);
        retValue[1] = (byte) ((value >> 8) & 0xff);
        retValue[2] = (byte) ((value >> 16) & 0xff);
        retValue[3] = (byte) ((value >> 24) & 0xff);
        return retValue;
    }

    /**
     * Sets if use dynamic diffusion dithering for image export
     * <p>
     * This function is only for testing purposes
     *
     * @param useDynamicDiffusionDither true if use dynamic diffusion dithering
     */
    @TestOnly
    public void setUseDynamicDiffusionDither(boolean useDynamicDiffusionDither) {
        // Switches renderImage's dithering between the dynamic and the static diffusion variant.
        this.useDynamicDiffusionDither = useDynamicDiffusionDither;
    }

    /**
     * Updates the metadata of the exported BMP
     *
     * @param file BMP file
     * @param dpi  resolution to write
     * @return result data
     */
    private @NotNull Result writeBMPHeader(@NotNull File file, float dpi) {
        // Converts dots per inch to pixels per metre (1 inch = 25.4 mm): 300 dpi gives 300000 /
        // 25.4 = 11811.02, truncated to 11811. Both axes get the same value.
        int xPixelsPerMeter = (int) ((dpi * 1000) / 25.4);   //Horizontal resolution in pixels per meter
        int yPixelsPerMeter = (int) ((dpi * 1000) / 25.4);   //Vertical resolution in pixels per meter

        // The file is opened read-write so the header can be checked and then patched in place;
        // try-with-resources closes it on every return path.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            //Verify BMP header signature
            byte[] bfType = new byte[2];
            int bytesRead = randomAccessFile.read(bfType);
            // The first two bytes must be the BMP signature 'BM'; a shorter file also fails here.
            if (bytesRead != 2 || !Arrays.equals(bfType, new byte[]{0x42, 0x4d})) { //Not a BMP file?
                return Result.build(Error.TOOLBOX_IMAGE_METADATA_UPDATE);
            }
            // Offset 14 is the end of the 14-byte file header, where the DIB header begins with
            // its own size as a 32-bit little-endian value.
            randomAccessFile.seek(14);

            //Verify size of the DIB header (32 bit, little-endian)
            byte[] headerSizeBytes = new byte[4];
            bytesRead = randomAccessFile.read(headerSizeBytes);
            int headerSize = ByteBuffer.wrap(headerSizeBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // Only a 40-byte info header is patched, because other header sizes would put the
            // resolution fields at other offsets. A short read also ends in the metadata error.
            if (bytesRead != 4 || headerSize != 40) { //Not a Windows V3 bitmap file?
                return Result.build(Error.TOOLBOX_IMAGE_METADATA_UPDATE);
            }

            //Write DPI
            randomAccessFile.seek(38);
            // Offset 38 is 14 bytes of file header plus 24 bytes into the info header. The two
            // writes fill the horizontal field at bytes 38 to 41 and the vertical field at bytes
            // 42 to 45.
            randomAccessFile.write(intToDWord(xPixelsPerMeter));
            randomAccessFile.write(intToDWord(yPixelsPerMeter));
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_IMAGE_METADATA_UPDATE, ex);
        }

        return Result.SUCCESS;
    }

    /**
     * Calculates the scaling factor from the parameters for a page
     *
     * @param pdPage Page to check
     * @return Calculated scaling factor
     */
    private float calculatePageScaling(@NotNull PDPage pdPage) {
        // For GIF, a size given in physical units is used at 72 dpi: the configured DPI factor is
        // not multiplied in.
        boolean usePdfDpi = formatName.equals(ImageFormatName.GIF);
        // A positive width or height in the parameters switches from plain DPI scaling to fitting
        // the page into that box.
        boolean scalePages = imageBaseType.getWidth() > 0 || imageBaseType.getHeight() > 0;
        LOGGER.debug("   {}Scale pages: {}", debugPrefix, scalePages);

        // For pages rotated by 90 or 270 degrees the rendered output is turned, so the requested
        // width limits the media box height and vice versa.
        boolean rotatedPage = pdPage.getRotation() == 90 || pdPage.getRotation() == 270;
        LOGGER.debug("   {}Rotated page: {}", debugPrefix, rotatedPage);

        int maxWidth = rotatedPage ? imageBaseType.getHeight() : imageBaseType.getWidth();
        int maxHeight = rotatedPage ? imageBaseType.getWidth() : imageBaseType.getHeight();
        LOGGER.debug("   {}Forced page size: {} x {}", debugPrefix, maxWidth, maxHeight);

        // The base scale is the DPI relative to PDF user space: 150 dpi gives 150 / 72 = 2.083 for
        // both axes.
        float scaleWidth = dpiRes / PDF_DPI;
        float scaleHeight = dpiRes / PDF_DPI;
        LOGGER.debug("   {}Scale page size: {} x {}", debugPrefix, scaleWidth, scaleHeight);

        if (scalePages) {
            // Pixel limits ignore the DPI. Other metrics are converted to points and then
            // multiplied by the DPI factor, except for GIF.
            boolean usePixels = imageBaseType.getMetrics().equals(MetricsType.PX);
            LOGGER.debug("   {}Use pixels for scaling: {}", debugPrefix, usePixels);
            LOGGER.debug("   {}Scale page size to max. values: {} x {}", debugPrefix, maxWidth, maxHeight);

            float originalPageWidth = pdPage.getMediaBox().getWidth();
            float originalPageHeight = pdPage.getMediaBox().getHeight();
            LOGGER.debug("   {}Current page size: {} x {}", debugPrefix, originalPageWidth, originalPageHeight);

            if (maxWidth > 0) {
                if (usePixels) {
                    // Example: a 595-point wide media box and a 1190 px limit give scale 2.0.
                    scaleWidth = maxWidth / originalPageWidth;
                } else {
                    float pointsWidth = Measurement.from(maxWidth, imageBaseType.getMetrics()).toPoints();
                    // Example: 105 mm at 150 dpi is about 297.6 points, and 297.6 / 595 × 2.083 ≈
                    // 1.04.
                    scaleWidth = (pointsWidth / originalPageWidth) * (usePdfDpi ? 1 : scaleWidth);
                }
                LOGGER.debug("   {}Scale X size: {}", debugPrefix, scaleWidth);
            }
            // A zero limit on one axis leaves that axis at the DPI factor, which can still win the
            // minimum below.
            if (maxHeight > 0) {
                if (usePixels) {
                    scaleHeight = maxHeight / originalPageHeight;
                } else {
                    float pointsHeight = Measurement.from(maxHeight, imageBaseType.getMetrics()).toPoints();
                    scaleHeight = (pointsHeight / originalPageHeight) * (usePdfDpi ? 1 : scaleHeight);
                }
                LOGGER.debug("   {}Scale Y size: {}", debugPrefix, scaleHeight);
            }

            if (LOGGER.isDebugEnabled()) {
                if (usePixels) {
                    LOGGER.debug("   {}Used DPI: {}", debugPrefix, Math.round(PDF_DPI * scaleWidth));
                } else if (usePdfDpi) {
                    LOGGER.debug("   {}Used DPI: {}", debugPrefix, PDF_DPI);
                } else {
                    LOGGER.debug("   {}Used DPI: {}", debugPrefix, dpiRes);
                }
            }
        }
        // The smaller factor keeps the aspect ratio and satisfies both limits. With no limits both
        // factors equal the DPI ratio.
        float scale = Math.min(scaleWidth, scaleHeight);
        LOGGER.debug("   {}Used scale factor: {}", debugPrefix, scale);

        return scale;
    }

    /**
     * Gets the Image writer for the current image format
     *
     * @return Result code of operation
     */
    private @NotNull Result getImageWriter() {
        // Writers are looked up by the lower-cased string form of the format enum.
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName.toString().toLowerCase());
        if (!writers.hasNext()) {
            return Result.build(Error.TOOLBOX_IMAGE_NO_IMAGE_WRITER);
        }
        ImageWriter preferredWriter = null;
        // Each candidate is stored in imageWriter as it is examined, so if no rule matches, the
        // last writer returned by ImageIO stays selected.
        while (writers.hasNext()) {
            imageWriter = writers.next();

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("   {}Image export writer: {}", debugPrefix, imageWriter.toString());
            }

            // If the JAI TIFF-ImageWriterSpi is available use it for black and white output
            String className = imageWriter.getClass().getName();
            // Black-and-white output takes the JAI TIFF writer outright. Setting useJaiTiffFilter
            // makes renderImage pass that choice to ImageHelper.updateMetadata.
            if (isBlackAndWhite && className.equals("com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriter")) {
                useJaiTiffFilter = true;
                return Result.SUCCESS;
            }

            // For colour output the first TwelveMonkeys writer returns at once. For
            // black-and-white output it is only remembered, in case no JAI writer follows.
            if (className.startsWith("com.twelvemonkeys")) {
                if (!isBlackAndWhite) {
                    return Result.SUCCESS;
                }
                preferredWriter = imageWriter;
            }
        }

        // The remembered TwelveMonkeys writer replaces whatever the loop ended on; if none was
        // seen, the last iterated writer stays.
        if (preferredWriter != null) {
            imageWriter = preferredWriter;
        }

        return Result.SUCCESS;
    }

    /**
     * Updates the billing entry
     *
     * @param useZip True if ZIP result file
     */
    private void updateBillingEntry(boolean useZip) {
        // ZIP output overrides the image format for billing. Each image format maps to its billing
        // format, and the default branch falls back to PDF.
        BillingFileFormat billingEntryTargetFormat;
        if (useZip) {
            billingEntryTargetFormat = BillingFileFormat.ZIP;
        } else {
            switch (formatName) {
                case TIF:
                    billingEntryTargetFormat = BillingFileFormat.TIFF;
                    break;
                case PNG:
                    billingEntryTargetFormat = BillingFileFormat.PNG;
                    break;
                case JPG:
                    billingEntryTargetFormat = BillingFileFormat.JPEG;
                    break;
                case BMP:
                    billingEntryTargetFormat = BillingFileFormat.BMP;
                    break;
                case GIF:
                    billingEntryTargetFormat = BillingFileFormat.GIF;
                    break;
                case SVG:
                    billingEntryTargetFormat = BillingFileFormat.SVG;
                    break;
                default:
                    billingEntryTargetFormat = BillingFileFormat.PDF;
                    break;
            }
        }

        // A billing entry is optional; without one the computed format is discarded.
        if (getOperationData().getBillingEntry() != null) {
            getOperationData().getBillingEntry().setTargetFormatName(billingEntryTargetFormat);
        }
    }

    /**
     * Returns a file name template to apply e.g. page number
     *
     * @return file name template
     */
    private @NotNull String getFileNameTemplate() {
        // The template is checked by formatting it with page number 1. An empty result, or any
        // exception thrown while formatting, replaces it with the default 'page[%d]'.
        String fileNameTemplate = imagesParameter.getFileNameTemplate();
        try {
            String fileName = String.format(fileNameTemplate, 1);
            if (fileName == null || fileName.isEmpty()) {
                fileNameTemplate = DEFAULT_FILE_TEMPLATE;
            }
        } catch (Exception ex) {
            fileNameTemplate = DEFAULT_FILE_TEMPLATE;
        }
        // Appends '.%s' so processImages can pass the page number and then the lower-cased format
        // name: 'page[%d].%s' with 3 and png gives 'page[3].png'.
        fileNameTemplate = fileNameTemplate + IMAGE_FILE_NAME_TEMPLATE_EXTENSION;
        return fileNameTemplate;
    }

    /**
     * Returns the used page range
     *
     * @return page range
     */
    private @NotNull PageRange getPageRange() {
        // An empty page selection is replaced by '1', so only the first page is exported.
        String pages = imagesParameter.getPages();
        if (pages.isEmpty()) {
            pages = "1";
        }
        PageRange pageRange = new PageRange();
        pageRange.setRange(pages);
        return pageRange;
    }

    /**
     * Returns the JPEG quality
     *
     * @return JPEG quality
     */
    private float getJpegQuality() {
        // Quality is taken only from TIFF or JPEG parameters and is given in percent: 85 becomes
        // 0.85. A value of 0 or below, and every other format, yields full quality 1.0.
        int jpegQuality = 0;
        switch (formatName) {
            case TIF:
                jpegQuality = ((TiffType) imageBaseType).getJpegQuality();
                break;
            case JPG:
                jpegQuality = ((JpegType) imageBaseType).getJpegQuality();
                break;
            default:
                break;
        }
        return jpegQuality > 0 ? (jpegQuality / 100f) : 1f;
    }

    /**
     * Returns the image write parameter
     *
     * @return image write parameter
     */
    private @NotNull ImageWriteParam getImageWriteParameter() {
        // Each call builds a new parameter object from the current writer's defaults.
        // writeRasterImageForPage later lowers its compression quality in place during size
        // optimization.
        float jpegQuality = getJpegQuality();
        ImageWriteParam imageWriteParam;
        switch (formatName) {
            case TIF:
                ImageWriteParam tiffImageWriteParam = imageWriter.getDefaultWriteParam();
                LOGGER.debug("   {}Compression type: {}", debugPrefix, tiffCompression);
                // ImageIO accepts a compression type only in explicit mode, so the mode is set
                // first. NONE leaves the writer's default mode unchanged.
                if (!tiffCompression.equals(TiffCompression.NONE)) {
                    LOGGER.debug("   {}Compressor: {}", debugPrefix, tiffCompression.getCompressorName());
                    tiffImageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    tiffImageWriteParam.setCompressionType(tiffCompression.getCompressorName());
                }
                // Quality is applied only for JPEG-in-TIFF; the other TIFF compressors get no
                // quality setting here.
                if (tiffCompression.equals(TiffCompression.JPEG)) {
                    LOGGER.debug("   {}JPEG quality: {}", debugPrefix, jpegQuality);
                    tiffImageWriteParam.setCompressionQuality(jpegQuality);
                }
                imageWriteParam = tiffImageWriteParam;
                break;
            case JPG:
                // The JPEG writer's default parameter is cast to JPEGImageWriteParam and always
                // switched to explicit compression, so the JPEG quality always applies.
                JPEGImageWriteParam jpegImageWriteParam = (JPEGImageWriteParam) imageWriter.getDefaultWriteParam();
                LOGGER.debug("   {}JPEG quality: {}", debugPrefix, jpegQuality);
                jpegImageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                jpegImageWriteParam.setCompressionQuality(jpegQuality);
                imageWriteParam = jpegImageWriteParam;
                break;
            default:
                imageWriteParam = imageWriter.getDefaultWriteParam();
                break;
        }
        return imageWriteParam;
    }

    /**
     * Ensures that the scaling will not be under 1px
     *
     * @param page  current page
     * @param scale scale to use
     * @return scale to use
     */
    private float correctScale(@NotNull PDPage page, float scale) {
        // Prevents a side from rendering under one pixel. A 400-point wide crop box at scale 0.001
        // gives 0.4 px, so the scale becomes 1/400 = 0.0025, rounded up to two decimals as 0.01.
        // Height is checked after width and can only raise the scale further.
        float correctedScale = scale;
        PDRectangle cropBox = page.getCropBox();
        if (cropBox.getWidth() * correctedScale < 1.0F) {
            correctedScale = BigDecimal.valueOf(1 / cropBox.getWidth()).setScale(2, RoundingMode.UP).floatValue();
        }
        if (cropBox.getHeight() * correctedScale < 1.0F) {
            correctedScale = BigDecimal.valueOf(1 / cropBox.getHeight()).setScale(2, RoundingMode.UP).floatValue();
        }
        return correctedScale;
    }

    /**
     * Renders a bitmap
     *
     * @param pdfDocument             source document
     * @param renderer                PDF renderer
     * @param pageIndex               page index (zero based)
     * @param scale                   scaling to use
     * @param metadata                image metadata
     * @param tiffMultiPageImageWriter used multi page TIFF image writer or NULL
     * @return generated image
     * @throws ResultException if the metadata update or rendering fails
     */
    private @NotNull BufferedImage renderImage(@NotNull PDFDocument pdfDocument, @NotNull PDFRenderer renderer, int pageIndex, float scale, @NotNull IIOMetadata metadata,
                                               @Nullable TiffMultiPageImageWriter tiffMultiPageImageWriter) throws ResultException {

        // The scale is checked against the crop box of this page before rendering.
        float correctedScale = correctScale(pdfDocument.getDocument().getPage(pageIndex), scale);

        // Without an explicit black-and-white quality, HIGH is assumed. For black-and-white
        // output, HIGH dithers with grayscale, LOW renders straight to a binary image, and any
        // other value dithers without grayscale.
        TiffBlackAndWhiteQualityType tiffBlackAndWhiteQualityType = imagesParameter.isSetTiff() && imagesParameter.getTiff().isSetBlackAndWhiteQuality()
                ? imagesParameter.getTiff().getBlackAndWhiteQuality() : TiffBlackAndWhiteQualityType.HIGH;

        boolean isLowQuality = tiffBlackAndWhiteQualityType.equals(TiffBlackAndWhiteQualityType.LOW);
        boolean useGrayScale = tiffBlackAndWhiteQualityType.equals(TiffBlackAndWhiteQualityType.HIGH);

        // PDFBox is asked for a 1-bit image only for black-and-white LOW quality. Everything else
        // renders as RGB and, for black-and-white output, is dithered afterwards.
        org.apache.pdfbox.rendering.ImageType imageType = (isBlackAndWhite && isLowQuality)
                ? org.apache.pdfbox.rendering.ImageType.BINARY : org.apache.pdfbox.rendering.ImageType.RGB;
        try {
            BufferedImage bufferedImage = renderer.renderImage(pageIndex, correctedScale, imageType);
            // The metadata gets the DPI before the image is returned or handed to the multi-page
            // writer. A failure becomes a ResultException that the callers unwrap into their
            // result.
            Result result = ImageHelper.updateMetadata(formatName, bufferedImage, metadata, dpiRes, useJaiTiffFilter);
            if (result.isError()) {
                throw new ResultException(result);
            }
            // Without a multi-page writer the processed image is returned so the caller can write
            // it. With one, the page goes to the writer's add or addWithDithering, and their
            // return value is passed back.
            if (!isBlackAndWhite) {
                return tiffMultiPageImageWriter == null ? bufferedImage : tiffMultiPageImageWriter.add(bufferedImage, pageIndex, metadata);
            } else {
                if (tiffMultiPageImageWriter == null) {
                    return isLowQuality ? bufferedImage : TiffMultiPageImageWriter.ditherImageWithFloydSteinberg(bufferedImage, useGrayScale, useDynamicDiffusionDither);
                }
                return isLowQuality ? tiffMultiPageImageWriter.add(bufferedImage, pageIndex, metadata)
                        : tiffMultiPageImageWriter.addWithDithering(bufferedImage, pageIndex, metadata, useGrayScale, useDynamicDiffusionDither);
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR, ex));
        }
    }

    /**
     * Writes the currently opened PDF document a multipage TIFF file
     *
     * @param pdfDocument PDF document
     * @param outputFile  Used TIFF file
     * @param pageRange   Used page range
     * @return Result code of operation
     */
    private @NotNull Result writeMultiPageTiffImageForPages(@NotNull PDFDocument pdfDocument, @NotNull File outputFile, @NotNull PageRange pageRange) {
        // One renderer and one write parameter are shared by every page of the TIFF.
        PDFRenderer renderer = new PDFRenderer(pdfDocument.getDocument());
        ImageWriteParam param = getImageWriteParameter();

        // Metadata is based on a 1-bit binary type for black-and-white output and on packed RGB
        // otherwise, matching what renderImage produces.
        ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(
                isBlackAndWhite ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_INT_RGB);

        LOGGER.debug("   {}Writing multi page TIFF: {}", debugPrefix, outputFile);

        int endPage = pdfDocument.getDocument().getNumberOfPages();

        // The writer is sized for every page of the document, not just the selected ones. Each
        // index is either skipped or rendered, so the writer hears about every page, and
        // try-with-resources closes it on every exit.
        try (TiffMultiPageImageWriter tiffMultiPageImageWriter = new TiffMultiPageImageWriter(endPage, outputFile, imageWriter, param)) {

            for (int pageIndex = 0; pageIndex < endPage; pageIndex++) {
                // Page ranges count from 1 while pageIndex counts from 0.
                if (!pageRange.inRange(pageIndex + 1)) {
                    tiffMultiPageImageWriter.skipPage(pageIndex);
                    LOGGER.debug("   {}Page {} skipped", debugPrefix, pageIndex);
                } else {
                    float scale = calculatePageScaling(pdfDocument.getDocument().getPage(pageIndex));
                    LOGGER.debug("   {}Page export: {}", debugPrefix, pageIndex);
                    // A new metadata object is created for each page, because renderImage writes
                    // the DPI into it and passes it to the writer together with that page's image.
                    IIOMetadata metadata = imageWriter.getDefaultImageMetadata(typeSpecifier, param);

                    StopWatch stopWatch = null;
                    if (LOGGER.isDebugEnabled()) {
                        stopWatch = StopWatch.createStarted();
                    }
                    // Waits for a free entry in the multi-page writer before rendering, because
                    // renderImage hands the page to it right away.
                    tiffMultiPageImageWriter.awaitNextFreeEntry();
                    renderImage(pdfDocument, renderer, pageIndex, scale, metadata, tiffMultiPageImageWriter);
                    if (LOGGER.isDebugEnabled() && stopWatch != null) {
                        LOGGER.debug("   {}Image render time: {} ms", debugPrefix, stopWatch.getTime());
                        stopWatch.stop();
                    }

                    // The page counter and the exported flag change only after the page was handed
                    // over without an exception.
                    getOperationData().setNumberOfPages(getOperationData().getNumberOfPages() + 1);
                    pagesExported = true;
                }
            }

            // save() supplies the final result. A ResultException from rendering carries its own
            // error result and is returned as it is.
            return tiffMultiPageImageWriter.save();
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Converts the PDF file to an SVG image for a specific page
     *
     * @param pdfDocument PDF document
     * @param outputFile  Result image file
     * @param pageIndex   Used page starting with 0
     * @return Result code of operation
     */
    private @NotNull Result writeSvgImageForPage(@NotNull PDFDocument pdfDocument, @NotNull File outputFile, int pageIndex) {
        try {
            // The naming pattern comes from the output file's name, and the converter writes into
            // that file's parent directory rather than into the file object itself.
            SvgNamingPattern svgNamingPattern = new SvgNamingPattern(outputFile.getName());
            // The configured size is converted to points. For pages rotated by 90 or 270 degrees,
            // width and height are swapped.
            double width = Measurement.from(imageBaseType.getWidth(), imageBaseType.getMetrics()).toPoints();
            double height = Measurement.from(imageBaseType.getHeight(), imageBaseType.getMetrics()).toPoints();

            PDPage page = pdfDocument.getDocument().getPage(pageIndex);
            // When no SVG block is set, a default SvgType supplies the path draw mode and the
            // graphics-state mode.
            SVGOptions svgOptions = new SVGOptions(outputFile.getParentFile())
                .flags().setDisablePDFBoxLogs(true)
                .flags().setDrawAnnotation(true)
                .setFixedDimensions(new PlanarRectangle(page.getRotation() % 180.0f == 0 ? width : height,
                    page.getRotation() % 180.0f == 0 ? height : width))
                .setCompressSVGPaths((imagesParameter.isSetSvg() ? imagesParameter.getSvg() : new SvgType())
                    .getPathDrawMode().equals(SvgPathDrawModeType.COMPACT))
                .setCentralizeSVGGraphics((imagesParameter.isSetSvg() ? imagesParameter.getSvg() : new SvgType())
                    .getGraphicsStateMode().equals(SvgGraphicsStateModeType.CENTRALIZE))
                .setOutputResolution(dpiRes)
                .styles().setDecimalPrecision(imagesParameter.getSvg().getDecimalPrecision());

            svgOptions.extraction().getPageExtractionDirectory().setNamingPattern(svgNamingPattern);

            SVGPageConverter svgPageConverter = new SVGPageConverter(pdfDocument.getDocument(), page, svgOptions);
            // An IOException from setup or conversion is reported as a save error.
            svgPageConverter.start();

            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR, ex);
        }
    }

    /**
     * Processes a specific page
     *
     * @param pdfDocument PDF document
     * @param outputFile  Result image file
     * @param pageIndex   Used page starting with 0
     * @return Result code of operation
     */
    private @NotNull Result writeRasterImageForPage(@NotNull PDFDocument pdfDocument, @NotNull File outputFile, int pageIndex) {
        // A new renderer is created for each page written this way.
        PDFRenderer renderer = new PDFRenderer(pdfDocument.getDocument());
        renderer.setImageDownscalingOptimizationThreshold(0.0f); //always downscale

        ImageWriteParam param = getImageWriteParameter();

        ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(
                isBlackAndWhite ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_INT_RGB);
        // The metadata is created once and reused for every size-optimization pass.
        IIOMetadata metadata = imageWriter.getDefaultImageMetadata(typeSpecifier, param);

        BufferedImage image;
        // A NegativeArraySizeException while scaling or rendering is reported as exceeding the
        // maximum image size.
        try {
            float scale = calculatePageScaling(pdfDocument.getDocument().getPage(pageIndex));
            image = renderImage(pdfDocument, renderer, pageIndex, scale, metadata, null);
        } catch (NegativeArraySizeException ex) {
            return Result.build(Error.TOOLBOX_IMAGE_MAX_SIZE_EXCEEDED, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }

        int loopCount = 0, maxRetries = 0, maxSize = 0;
        float qualityStepSize = 0;

        // Size optimization applies only to JPEG with a sizeOptimization block. Without it
        // maxRetries stays 0, so the loop below runs exactly once.
        boolean optimizeSize = formatName.equals(ImageFormatName.JPG) && imagesParameter.isSetJpeg()
                && imagesParameter.getJpeg().isSetSizeOptimization();
        if (optimizeSize) {
            // Negative retries and negative step sizes are clamped to 0, and a max size of 0 or
            // below fails at once. The step is given in percent, so 5 becomes 0.05.
            maxRetries = Math.max(imagesParameter.getJpeg().getSizeOptimization().getMaxRetries(), 0);
            maxSize = Math.max(imagesParameter.getJpeg().getSizeOptimization().getMaxSize(), 0);
            if (maxSize <= 0) {
                return Result.build(Error.TOOLBOX_IMAGE_REDUCE_FILE_SIZE);
            }
            qualityStepSize = Math.max(imagesParameter.getJpeg().getSizeOptimization().getStepSize(), 0) / 100f;
        }

        // Each pass rewrites the whole file from the same rendered image; only the compression
        // quality changes between passes.
        do {
            try (ImageOutputStream output = ImageIO.createImageOutputStream(outputFile)) {
                imageWriter.setOutput(output);
                // TIFF is written as a one-image sequence with new TIFF stream metadata; other
                // formats use a single write call.
                if (formatName.equals(ImageFormatName.TIF)) {
                    imageWriter.prepareWriteSequence(new TIFFStreamMetadata());
                    imageWriter.writeToSequence(new IIOImage(image, null, metadata), param);
                    imageWriter.endWriteSequence();
                } else {
                    imageWriter.write(metadata, new IIOImage(image, null, metadata), param);
                }
            } catch (IOException ex) {
                return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR, ex);
            }

            ++loopCount;

            // Example: maxSize 200000, maxRetries 3, step 0.1, starting quality 0.9. Each
            // oversized file is deleted and the quality drops to 0.8, then 0.7. After the third
            // oversized write the retry limit is reached and an error is returned.
            if (optimizeSize) {
                if (FileUtils.sizeOf(outputFile) <= maxSize) {
                    return Result.SUCCESS;
                } else if (loopCount >= maxRetries) {
                    return Result.build(Error.TOOLBOX_IMAGE_REDUCE_FILE_SIZE);
                } else {
                    FileUtils.deleteQuietly(outputFile);
                    // reset returns the writer to its initial state before the next pass sets its
                    // output again.
                    imageWriter.reset();
                    // Rounding to two decimals keeps repeated float subtraction from drifting. A
                    // quality at or below 0 ends with an error, while a step of 0 leaves the
                    // quality unchanged so only the retry limit ends the loop.
                    float roundOff = (float) Math.round((param.getCompressionQuality() - qualityStepSize) * 100) / 100;
                    if (roundOff <= 0) {
                        return Result.build(Error.TOOLBOX_IMAGE_REDUCE_FILE_SIZE);
                    } else {
                        param.setCompressionQuality(roundOff);
                    }
                }
            }
        } while (loopCount < maxRetries);
        return Result.SUCCESS;
    }

    /**
     * Processes all pages
     *
     * @param pdfDocument PDF document
     * @return Result code of operation
     */
    private @NotNull Result processImages(@NotNull PDFDocument pdfDocument) {
        // One temporary file is reused for every page of a ZIP export. Each page overwrites it and
        // is added to the ZIP before the next page is written.
        File tempImageFile = getOperationData().getWorkerDirectory().createTempFile();
        LOGGER.debug("   {}Temporary file: {}", debugPrefix, tempImageFile);

        String fileNameTemplate = getFileNameTemplate();
        LOGGER.debug("   {}Page name template: {}", debugPrefix, fileNameTemplate);

        PageRange pageRange = getPageRange();
        // A single-page selection writes straight to the operation's output file; otherwise the
        // pages go into a ZIP at that path.
        boolean singlePage = pageRange.singlePage();

        // For TIFF the billing format is first set to TIFF. Multi-page TIFF returns with that
        // value, while single-file TIFF falls through and the entry is recomputed below, possibly
        // as ZIP.
        if (formatName.equals(ImageFormatName.TIF)) {
            updateBillingEntry(false);

            boolean tiffMultiPage = ((TiffType) imageBaseType).isMultipage();
            LOGGER.debug("   {}Is multi page TIFF: {}", debugPrefix, tiffMultiPage);
            if (tiffMultiPage) {
                LOGGER.debug("   {}Export multi page TIFF", debugPrefix);
                // Multi-page TIFF ignores the single/multi-page distinction and writes all
                // selected pages into one output file.
                return writeMultiPageTiffImageForPages(pdfDocument, getOperationData().getOutputFile(), pageRange);
            }
        }

        updateBillingEntry(!singlePage);

        ZIPWriter zipWriter = null;
        try {
            if (!singlePage) {
                LOGGER.debug("   {}Use ZIP", debugPrefix);
                // The ZIP is created only when more than one page may be written; in single-page
                // mode zipWriter stays null.
                zipWriter = new ZIPWriter(getOperationData().getOutputFile());
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("   {}ZIP output: {}", debugPrefix, getOperationData().getOutputFile());
                }
            }
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_CREATE_ZIP_STREAM, ex);
        }

        int endPage = pdfDocument.getDocument().getNumberOfPages();

        for (int pageIndex = 0; pageIndex < endPage; pageIndex++) {
            LOGGER.debug("   {}Page export: {}", debugPrefix, pageIndex);

            // Pages outside the range are skipped. pagesExported turns true as soon as one page is
            // selected, before it is written.
            boolean usePage = pageRange.inRange(pageIndex + 1);
            if (!usePage) {
                LOGGER.debug("   {}Page {} skipped", debugPrefix, pageIndex);
                continue;
            } else {
                pagesExported = true;
            }

            Result result;
            if (formatName == ImageFormatName.SVG) {
                // In ZIP mode the SVG name and directory are taken from the temporary file.
                result = writeSvgImageForPage(pdfDocument, singlePage ? getOperationData().getOutputFile() : tempImageFile, pageIndex);
            } else {
                result = writeRasterImageForPage(pdfDocument, singlePage ? getOperationData().getOutputFile() : tempImageFile, pageIndex);
            }

            if (result.isError()) {
                return result;
            }
            // The BMP written by ImageIO is then patched on disk with the configured DPI.
            if (formatName.equals(ImageFormatName.BMP)) {
                result = writeBMPHeader(singlePage ? getOperationData().getOutputFile() : tempImageFile, imageBaseType.getDpi());
                if (result.isError()) {
                    return result;
                }
            }

            getOperationData().setNumberOfPages(getOperationData().getNumberOfPages() + 1);

            // In single-page mode the loop ends after the first exported page, so the null
            // zipWriter is never reached.
            if (singlePage) {
                LOGGER.debug("   {}Single page mode (ending now)", debugPrefix);
                break;
            }

            try {
                // The page number counts from 1 and the lower-cased format name fills the
                // extension: with the default template, index 0 of a PNG export becomes
                // 'page[1].png'.
                String fileName = String.format(fileNameTemplate, pageIndex + 1, formatName.toString().toLowerCase());
                zipWriter.addFileEntry(fileName, tempImageFile);
                LOGGER.debug("   {}File to Zip added: {}", debugPrefix, fileName);
            } catch (IOException ex) {
                return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_ZIP_IO_ERROR, ex);
            }
        }

        // Closing finishes the archive; a failure is reported as a ZIP save error.
        if (zipWriter != null) {
            try {
                zipWriter.close();
                LOGGER.debug("   {}Zip closed", debugPrefix);
            } catch (IOException ex) {
                return Result.build(Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_ZIP_IO_ERROR, ex);
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Selects the compression for TIFF
     *
     * @param tiffType TIFF parameters
     */
    private void selectTiffCompression(@NotNull TiffType tiffType) {
        // Maps the schema compression onto TiffCompression one to one, with the two fax groups
        // becoming FAX_GROUP3 and FAX_GROUP4. A value not listed leaves tiffCompression as it was,
        // NONE by default.
        switch (tiffType.getCompression()) {
            case JPEG:
                tiffCompression = TiffCompression.JPEG;
                break;
            case PACKBITS:
                tiffCompression = TiffCompression.PACKBITS;
                break;
            case DEFLATE:
                tiffCompression = TiffCompression.DEFLATE;
                break;
            case ZLIB:
                tiffCompression = TiffCompression.ZLIB;
                break;
            case RLE:
                tiffCompression = TiffCompression.RLE;
                break;
            case LZW:
                tiffCompression = TiffCompression.LZW;
                break;
            case NONE:
                tiffCompression = TiffCompression.NONE;
                break;
            case GROUP_3:
                tiffCompression = TiffCompression.FAX_GROUP3;
                break;
            case GROUP_4:
                tiffCompression = TiffCompression.FAX_GROUP4;
                break;
        }
        // Black-and-white mode follows from the compression alone, e.g. the fax groups; it is set
        // before the writer search, which picks the JAI writer for it.
        isBlackAndWhite = tiffCompression.isBlackAndWhite();
    }

    @Override
    public @NotNull Result processOperation(@NotNull PDFDocument pdfDocument) {
        // The finally block disposes of the writer on every path, including the early error
        // returns.
        try {
            StopWatch stopWatch = null;
            if (LOGGER.isDebugEnabled()) {
                stopWatch = StopWatch.createStarted();
            }

            // The page count starts at 0 and is raised by the export methods once for each page
            // written.
            imagesParameter = getParameterSet().getToolbox().getImages();
            getOperationData().setAbort(true);
            getOperationData().setNumberOfPages(0);

            Result result = Result.SUCCESS;
            // Only the first set block, in the order BMP, GIF, PNG, JPEG, TIFF, SVG, is used. TIFF
            // must choose its compression before the writer search, and SVG needs no writer, so
            // imageWriter stays null for it.
            if (imagesParameter.isSetBmp()) {
                imageBaseType = imagesParameter.getBmp();
                formatName = ImageFormatName.BMP;
                result = getImageWriter();
            } else if (imagesParameter.isSetGif()) {
                imageBaseType = imagesParameter.getGif();
                formatName = ImageFormatName.GIF;
                result = getImageWriter();
            } else if (imagesParameter.isSetPng()) {
                imageBaseType = imagesParameter.getPng();
                formatName = ImageFormatName.PNG;
                result = getImageWriter();
            } else if (imagesParameter.isSetJpeg()) {
                imageBaseType = imagesParameter.getJpeg();
                formatName = ImageFormatName.JPG;
                result = getImageWriter();
            } else if (imagesParameter.isSetTiff()) {
                imageBaseType = imagesParameter.getTiff();
                formatName = ImageFormatName.TIF;
                selectTiffCompression(imagesParameter.getTiff());
                result = getImageWriter();
            } else if (imagesParameter.isSetSvg()) {
                imageBaseType = imagesParameter.getSvg();
                formatName = ImageFormatName.SVG;
                //no imageWriter required for SVG file format
            } else {
                return Result.build(Error.TOOLBOX_IMAGE_UNKNOWN_TYPE);
            }

            LOGGER.debug("{}Image export: {}", debugPrefix, formatName);
            // A writer lookup error is returned only after the chosen format has been logged.
            if (result.isError()) {
                return result;
            }

            // The DPI is read before any page is processed, because scaling, metadata updates and
            // SVG output all read dpiRes.
            dpiRes = imageBaseType.getDpi();
            LOGGER.debug("   {}DPI: {}", debugPrefix, dpiRes);

            LOGGER.debug("   {}Start image export", debugPrefix);
            result = processImages(pdfDocument);
            if (result.isError()) {
                return result;
            }

            // A page range that matches no page of the document leaves pagesExported false and is
            // reported as an error even though processImages succeeded.
            if (!pagesExported) {
                LOGGER.debug("   {}No pages exported", debugPrefix);
                return Result.build(Error.TOOLBOX_IMAGE_NO_PAGES_TO_EXPORT);
            }

            if (LOGGER.isDebugEnabled() && stopWatch != null) {
                LOGGER.debug("   {}Overall image export time: {} ms", debugPrefix, stopWatch.getTime());
                stopWatch.stop();
                LOGGER.debug("   {}Number of pages exported: {}", debugPrefix, getOperationData().getNumberOfPages());
            }

            return result;
        } finally {
            if (imageWriter != null) {
                imageWriter.dispose();
            }
        }
    }
}
