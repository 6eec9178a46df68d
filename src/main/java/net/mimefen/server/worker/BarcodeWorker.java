/*
 * Handles barcode jobs in two modes: adding barcodes and detecting them. process runs add and/or
 * detect from the job's barcode parameters and turns any ResultException into the returned Result.
 * In add mode, barcodes are either rendered to images (ZXing or the Swiss payment writer) and
 * written as one image or a ZIP, or stamped onto the source PDF. In detect mode, the chosen ZXing
 * formats are decoded from an image or a PDF and the results are serialized as JSON or XML. add
 * sets imageFormatName before writeImage reads it, and findImageWriter sets useJaiTiffFilter,
 * which writeImage then passes to the metadata update.
 */
package net.mimefen.server.worker;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.zxing.BarcodeFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.barcode.BarcodesType;
import net.mimefen.parameter.schema.operation.BarcodeCreateOutputFormatType;
import net.mimefen.parameter.schema.operation.BarcodeDetectInputFormatType;
import net.mimefen.parameter.schema.operation.BarcodeDetectOutputFormatType;
import net.mimefen.parameter.schema.operation.BarcodeSelectionType;
import net.mimefen.parameter.schema.operation.BarcodeType;
import net.mimefen.parameter.schema.operation.BaseBarcodeType;
import net.mimefen.parameter.schema.operation.QrSwissPaymentBarcodeType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocHelper;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.barcode.BarcodeDetector;
import net.mimefen.server.worker.barcode.BarcodeEntry;
import net.mimefen.server.worker.barcode.BarcodeImage;
import net.mimefen.server.worker.barcode.QRSwissBarcodeWriter;
import net.mimefen.server.worker.barcode.ZXingBarcodeDetector;
import net.mimefen.server.worker.barcode.ZXingBarcodeWriter;
import net.mimefen.server.worker.barcode.ZXingTranslator;
import net.mimefen.server.worker.toolbox.images.ImageFormatName;
import net.mimefen.server.worker.toolbox.images.TiffCompression;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Barcode worker
 */
public class BarcodeWorker extends Worker {

    // ZXing default DPI
    private static final int IMAGE_DPI_ZXING = 96;

    // Name template for barcode images in archive
    private static final String BARCODE_IMAGE_NAME_TEMPLATE = "%s_%d.%s";

    // Set when the JAI TIFF writer has been selected
    private boolean useJaiTiffFilter = false;

    /**
     * Output image format for the image path. add assigns it before writeToImageFile runs, and
     * writeImage and findImageWriter both read it, so it must be set first; JPG is only the
     * starting value.
     */
    private ImageFormatName imageFormatName = ImageFormatName.JPG;

    /**
     * BarcodeWorker constructor
     *
     * @param configuration Configuration
     * @param workerData    Worker data
     */
    public BarcodeWorker(@NotNull final Configuration configuration,
                         @NotNull final WorkerData workerData) {
        // Passes null as the third argument, whereas the URL converter worker receives the
        // Chromium executables in this position.
        super(configuration, workerData, null);
    }

    /**
     * Release backend resources
     */
    @Override
    public void release() {
    }

    /**
     * Get total page count of this job
     *
     * @return Page count
     */
    @Override
    protected int getPageCount() {
        if (parameterSet.getBarcode().isSetAdd()) {
            PDFDocHelper.getNumberOfPages(super.getSourceFile());
        }

        // Only detect mode sets the page count. PDF input counts the source pages, any other
        // explicit input format counts as one page, and add-only jobs or detect jobs without an
        // explicit input format return 0.
        if (parameterSet.getBarcode().isSetDetect()
                && parameterSet.getBarcode().getDetect().isSetInputFormat()) {

            if (BarcodeDetectInputFormatType.PDF.equals(parameterSet.getBarcode().getDetect().getInputFormat())) {
                // Detect with PDF input counts pages of the source PDF.
                return PDFDocHelper.getNumberOfPages(super.getSourceFile());
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Processes the barcode conversion.
     *
     * @return Result of processing
     */
    @Override
    @NotNull
    protected Result process() {
        // Checked before any parameters are read, so a worker that is shutting down returns an
        // error without touching source or target files.
        if (isEnding()) {
            return Result.build(Error.THREAD_IS_TERMINATING);
        }

        // The first ResultException ends processing and becomes the result. If add fails, detect
        // is not run even when both modes are set.
        try {
            // Get barcode parameters
            final BarcodeType barcodeParameter = parameterSet.getBarcode();

            // Create barcodes on file
            if (barcodeParameter.isSetAdd()) {
                add(barcodeParameter.getAdd());
            }

            // Detect barcodes in files
            if (barcodeParameter.isSetDetect()) {
                detect(barcodeParameter.getDetect());
            }

            // Neither "detect" nor "create" action
            if (!barcodeParameter.isSetAdd()
                    && !barcodeParameter.isSetDetect()) {
                // This check comes after both branches but only fires when neither mode is set, so
                // no output has been written by then.
                throw new ResultException(Result.build(Error.BARCODE_UNKNOWN_MODE));
            }
        } catch (ResultException ex) {
            return ex.getResult();
        }
        return Result.SUCCESS;
    }

    /**
     * Adds the needed barcodes to the pdf file
     *
     * @param addParameters Options for writing the barcodes on pdf
     *
     * @throws ResultException Thrown if an error occurred during the writing of
     *                         the barcodes
     */
    private void add(final BarcodeType.Add addParameters) throws ResultException {
        // Each image case sets imageFormatName before calling writeToImageFile, because writeImage
        // picks its ImageIO writer and TIFF compression from that field. Every other output format
        // value, including PDF, takes the default branch and is stamped onto the source PDF.
        switch (addParameters.getOutputFormat()) {
            case JPG:
                imageFormatName = ImageFormatName.JPG;
                if (getBillingEntry() != null) {
                    getBillingEntry().setTargetFormatName(BillingFileFormat.JPEG);
                }
                writeToImageFile(addParameters, addParameters.getOutputFormat());
                break;
            case BMP:
                imageFormatName = ImageFormatName.BMP;
                if (getBillingEntry() != null) {
                    getBillingEntry().setTargetFormatName(BillingFileFormat.BMP);
                }
                writeToImageFile(addParameters, addParameters.getOutputFormat());
                break;
            case PNG:
                imageFormatName = ImageFormatName.PNG;
                if (getBillingEntry() != null) {
                    getBillingEntry().setTargetFormatName(BillingFileFormat.PNG);
                }
                writeToImageFile(addParameters, addParameters.getOutputFormat());
                break;
            case TIF:
                imageFormatName = ImageFormatName.TIF;
                if (getBillingEntry() != null) {
                    getBillingEntry().setTargetFormatName(BillingFileFormat.TIFF);
                }
                writeToImageFile(addParameters, addParameters.getOutputFormat());
                break;
            default:
                if (getBillingEntry() != null) {
                    getBillingEntry().setTargetFormatName(BillingFileFormat.PDF);
                }
                writeToPDF(addParameters);
                break;
        }
    }

    /**
     * Returns ImageWriter for extracted image.
     *
     * @param imageFormatName   ImageFormatName
     * @param isBlackAndWhite   Is bitmap black&white
     * @return ImagerWriter
     */
    @Nullable
    private ImageWriter findImageWriter(final ImageFormatName imageFormatName, final boolean isBlackAndWhite) {
        // Several ImageIO plugins can register for the same format name, so all candidates are
        // walked below instead of taking the first.
        final Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(imageFormatName.getValue());
        if (!writers.hasNext()) {
            return null;
        }

        ImageWriter preferredWriter = null;
        ImageWriter imageWriter = null;

        // For black&white images, the JAI TIFF writer is returned at once and flags
        // useJaiTiffFilter; a TwelveMonkeys writer is only remembered as a fallback. For other
        // images, the first TwelveMonkeys writer is returned. Example: with writers [A,
        // TwelveMonkeys T, B] and a black&white image, T is returned; with only [A, B], the last
        // writer iterated, B, is returned.
        while (writers.hasNext()) {
            imageWriter = writers.next();

            final String className = imageWriter.getClass().getName();

            // Black&white images: JAI TIFF writer first, TwelveMonkeys as fallback.
            // Other images: TwelveMonkeys first.
            if (isBlackAndWhite && className.equals("com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriter")) {
                useJaiTiffFilter = true;
                return imageWriter;
            } else if (className.startsWith("com.twelvemonkeys")) {
                if (!isBlackAndWhite) {
                    return imageWriter;
                } else {
                    preferredWriter = imageWriter;
                }
            }
        }

        // Found preferred output writer
        if (preferredWriter != null) {
            imageWriter = preferredWriter;
        }

        return imageWriter;
    }

    /**
     * Write barcode image to file.
     *
     * @param image    BufferedImage to write
     * @param dpi      Output image resolution
     * @param out      Output file
     *
     * @throws ResultException Thrown if error occurs
     */
    private void writeImage(final BufferedImage image, final int dpi, final File out) throws ResultException {
        // TYPE_BYTE_BINARY is the type createBarcodeImageWithZXing produces, so ZXing barcodes
        // always take the black&white writer and compression branches.
        final boolean isBlackAndWhite = image.getType() == BufferedImage.TYPE_BYTE_BINARY;
        final ImageWriter imageWriter = findImageWriter(imageFormatName, isBlackAndWhite);
        if (imageWriter == null) {
            return;
        }

        final ImageWriteParam writeParam = imageWriter.getDefaultWriteParam();

        // ImageWriteParam requires MODE_EXPLICIT before setCompressionType may be called. CCITT
        // Group 4 only encodes bilevel images, so colour images use ZLIB instead.
        if (imageFormatName.equals(ImageFormatName.TIF)) {
            writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            if (isBlackAndWhite) {
                writeParam.setCompressionType(TiffCompression.FAX_GROUP4.getCompressorName());
            } else {
                writeParam.setCompressionType(TiffCompression.ZLIB.getCompressorName());
            }
        }

        // Default metadata is built for the image's own type, so ImageHelper can write the
        // resolution (dpi) in the format-specific metadata tree.
        final ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(image.getType());
        final IIOMetadata metadata = imageWriter.getDefaultImageMetadata(typeSpecifier, writeParam);
        ImageHelper.updateMetadata(imageFormatName, image, metadata, dpi, useJaiTiffFilter);

        // The stream is closed by try-with-resources even if writing fails, and IOException is
        // reported as an output-creation error.
        try (final ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            imageWriter.setOutput(stream);
            imageWriter.write(null, new IIOImage(image, null, metadata), writeParam);
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.BARCODE_OUTPUT_CREATION_FAILED, ex));
        }
    }

    /**
     * Adds the needed barcodes to an ZIP file or an image file.
     *
     * @param addParameters         Options for writing barcodes on pdf
     * @param outputFormatType      Output file format (JPG/BMP/PNG/TIF)
     *
     * @throws ResultException Thrown if an error occurred during the writing of
     *                         the barcodes
     */
    private void writeToImageFile(final BarcodeType.Add addParameters,
            final BarcodeCreateOutputFormatType outputFormatType)
            throws ResultException {
        // dpi is shared across the loop: each image is stored with the value current when it was
        // rendered, which is 96 for ZXing images and the writer's own DPI for Swiss payment codes.
        int dpi = IMAGE_DPI_ZXING;
        final Map<String, BarcodeImage> images = new HashMap<>();

        // Iteration follows HashMap order, so archive entries are not in a fixed format order.
        // count restarts per format, so the second CODE_128 barcode with an output format whose
        // toString is PNG is named "code_128_2.png".
        for (final Map.Entry<BarcodeEntry, List<?>> barcodeFormat : determineBarcodeFormats(addParameters).entrySet()) {
            int count = 0;
            for (final Object barcodeType : barcodeFormat.getValue()) {
                // Image name in ZIP
                count++;
                final String name = String.format(BARCODE_IMAGE_NAME_TEMPLATE, barcodeFormat.getKey()
                        .name().toLowerCase(), count, outputFormatType.toString().toLowerCase());

                BufferedImage image = null;

                switch (barcodeFormat.getKey()) {
                    // Swiss payment codes use their own writer, which also reports the DPI it
                    // rendered at.
                    case QR_CODE_SWISS_PAYMENT:
                        if (!barcodeFormat.getValue().isEmpty()) {
                            final QRSwissBarcodeWriter qrSwissBarcodeWriter = new QRSwissBarcodeWriter(parameterSet);

                            image = qrSwissBarcodeWriter.createImage(barcodeFormat.getKey(),
                                    (QrSwissPaymentBarcodeType) barcodeType, new Rectangle2D.Float());
                            dpi = qrSwissBarcodeWriter.getDpi();
                        }
                        break;
                    default:
                        // Formats with no ZXing translator, or entries that are not
                        // BaseBarcodeType, yield no image and are skipped without an error.
                        final ZXingTranslator zXingTranslator = ZXingTranslator.getTranslator(barcodeFormat.getKey());
                        if (zXingTranslator != null && barcodeType instanceof BaseBarcodeType) {
                            dpi = IMAGE_DPI_ZXING;

                            image = createBarcodeImageWithZXing(zXingTranslator.getZxingFormat(),
                                    (BaseBarcodeType) barcodeType);
                        }
                        break;
                }

                // Only rendered images are kept, so the map can hold fewer entries than were
                // requested.
                if (image != null) {
                    images.put(name, BarcodeImage.create(image, dpi));
                }
            }
        }

        try {
            // With exactly one image, the target file is that image itself, written through
            // writeImage with the dpi left from the last rendered barcode. With zero or several
            // images, the target is a ZIP archive, and with zero no entries are added.
            if (images.size() == 1) {
                final Map.Entry<String, BarcodeImage> imageEntry = images.entrySet().iterator().next();
                writeImage(imageEntry.getValue().getBufferedImage(), dpi, this.getTargetFile());
            } else {
                try (final ZIPWriter writer = new ZIPWriter(this.getTargetFile())) {
                    for (final Map.Entry<String, BarcodeImage> imageEntry : images.entrySet()) {
                        try (final ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                            // Archive entries go through ImageIO.write's default writer, so the
                            // TIFF compression and DPI metadata of writeImage apply only to the
                            // single-image case. The call returns false when no writer handles the
                            // format name, which is turned into an error here.
                            if (!ImageIO.write(imageEntry.getValue().getBufferedImage(), outputFormatType.toString(), bos)) {
                                throw new ResultException(Result.build(Error.BARCODE_OUTPUT_CREATION_FAILED));
                            }
                            writer.addFileEntry(imageEntry.getKey(), bos);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.BARCODE_OUTPUT_CREATION_FAILED, ex));
        }
    }

    /**
     * Create barcode image with ZXing.
     *
     * @param barcodeFormat Barcode format to write
     * @param barcodeType   Barcode base data
     *
     * @return BufferedImage
     *
     * @throws ResultException Renderer error
     */
    @Nullable
    private BufferedImage createBarcodeImageWithZXing(@NotNull final BarcodeFormat barcodeFormat,
                                                      @NotNull final BaseBarcodeType barcodeType)
            throws ResultException {

        // A barcode without a position gets a default RectangleType, so its width and height come
        // from that object's defaults.
        final RectangleType rectangleType = barcodeType.isSetPosition()
                ? barcodeType.getPosition() : new RectangleType();

        final Rectangle2D.Float position = new Rectangle2D.Float();
        position.width = Measurement.from(rectangleType.getWidth(), rectangleType.getMetrics()).toPixels(0);
        position.height = Measurement.from(rectangleType.getHeight(), rectangleType.getMetrics()).toPixels(0);

        final BufferedImage sourceImage = new ZXingBarcodeWriter(parameterSet)
                .createImage(barcodeFormat, barcodeType, position);

        // Drawing onto a TYPE_BYTE_BINARY image over a white background flattens transparency to
        // white and reduces colours to 1 bit. This type then selects the black&white writer and
        // Group 4 TIFF compression in writeImage.
        BufferedImage bwImage = null;
        if (sourceImage != null) {
            //
            // Convert barcode image to black&white
            //
            bwImage = new BufferedImage(sourceImage.getWidth(),
                    sourceImage.getHeight(), BufferedImage.TYPE_BYTE_BINARY);

            final Graphics2D graphic = bwImage.createGraphics();
            graphic.drawImage(sourceImage, 0, 0, Color.WHITE, null);
            graphic.dispose();
        }

        return bwImage;
    }

    /**
     * Adds the needed barcodes to the pdf.
     *
     * @throws ResultException Thrown if an error occurred during the writing of
     *                         the barcodes
     */
    private void writeToPDF(final BarcodeType.Add addParameters) throws ResultException {
        // The document is closed by try-with-resources. The execution-validity check runs before
        // any barcode is stamped, so a document that may not be edited aborts with that result and
        // nothing is saved.
        try (final PDFDocument document = new PDFDocument(super.getSourceFile(), parameterSet.getPasswords())) {
            // Check document execution validation
            final Result result = parameterSet.getSettings().checkExecutionValidity(document,
                    Settings.Intention.EDITING_CONTENT);
            if (result.isError()) {
                throw new ResultException(result);
            }

            for (final Map.Entry<BarcodeEntry, List<?>> barcodeFormat : determineBarcodeFormats(addParameters).entrySet()) {
                switch (barcodeFormat.getKey()) {
                    case QR_CODE_SWISS_PAYMENT:
                        // A new Swiss writer is created for each payment code, and entries of any
                        // other type are skipped.
                        for (final Object baseBarcodeType : barcodeFormat.getValue()) {
                            if (baseBarcodeType instanceof QrSwissPaymentBarcodeType) {
                                final QRSwissBarcodeWriter qrSwissBarcodeWriter = new QRSwissBarcodeWriter(parameterSet);

                                qrSwissBarcodeWriter.addToPdf(barcodeFormat.getKey(),
                                        (QrSwissPaymentBarcodeType) baseBarcodeType,
                                        document);
                            }
                        }
                        break;
                    default:
                        for (final Object baseBarcodeType : barcodeFormat.getValue()) {
                            // The translator is looked up per entry. Entries without a translator
                            // or that are not BaseBarcodeType are skipped, as in the image path.
                            final ZXingTranslator zXingTranslator = ZXingTranslator.getTranslator(barcodeFormat.getKey());
                            if (zXingTranslator != null && baseBarcodeType instanceof BaseBarcodeType) {
                                final ZXingBarcodeWriter zXingBarcodeWriter = new ZXingBarcodeWriter(parameterSet);
                                zXingBarcodeWriter.addToPdf(zXingTranslator.getZxingFormat(),
                                        (BaseBarcodeType) baseBarcodeType,
                                        document);
                            }
                        }
                        break;
                }
            }
            // Save document changes
            parameterSet.getSettings().updateDocument(document).save(this.getTargetFile());
        }
    }

    /**
     * Return the given barcodes grouped by barcode format.
     *
     * @param addParameters Add parameters
     *
     * @return Map of barcode formats to their barcode parameters
     */
    private Map<BarcodeEntry, List<?>> determineBarcodeFormats(final BarcodeType.Add addParameters) {
        // Every format key is put into the map, even with an empty list. Callers simply iterate,
        // so empty lists add nothing. Values are List<?> because Swiss payment entries have their
        // own type, and callers tell the entry types apart with instanceof.
        final Map<BarcodeEntry, List<?>> barcodeFormatMap = new HashMap<>();
        barcodeFormatMap.put(BarcodeEntry.AZTEC,
                addParameters.getAztec());

        barcodeFormatMap.put(BarcodeEntry.CODABAR,
                addParameters.getCodabar());

        barcodeFormatMap.put(BarcodeEntry.CODE_128,
                addParameters.getCode128());

        barcodeFormatMap.put(BarcodeEntry.CODE_39,
                addParameters.getCode39());

        barcodeFormatMap.put(BarcodeEntry.EAN_13,
                addParameters.getEan13());

        barcodeFormatMap.put(BarcodeEntry.EAN_8,
                addParameters.getEan8());

        barcodeFormatMap.put(BarcodeEntry.DATA_MATRIX,
                addParameters.getDatamatrix());

        barcodeFormatMap.put(BarcodeEntry.ITF,
                addParameters.getItf());

        barcodeFormatMap.put(BarcodeEntry.PDF_417,
                addParameters.getPdf417());

        barcodeFormatMap.put(BarcodeEntry.QR_CODE,
                addParameters.getQrcode());

        barcodeFormatMap.put(BarcodeEntry.UPC_A,
                addParameters.getUpca());

        // Special parameter format
        barcodeFormatMap.put(BarcodeEntry.QR_CODE_SWISS_PAYMENT,
                addParameters.getQrswiss());

        return barcodeFormatMap;
    }

    /**
     * Runs detection of all barcodes on a source file
     *
     * @param detectParameters Parameters what and how to detect
     * @throws ResultException Thrown when a problem or error occurs when
     *                         detecting barcodes
     */
    private void detect(final BarcodeType.Detect detectParameters) throws ResultException {
        // One detector serves all selections, and results from every selection are added to the
        // same BarcodesType.
        final BarcodeDetector<BarcodeFormat, BarcodeSelectionType> zXingDetector = new ZXingBarcodeDetector();
        final BarcodesType results = new BarcodesType();

        // With no explicit input format, a source that is not a PDF is switched to image input.
        // This changes the job's detect parameters themselves, and getPageCount reads these
        // parameters.
        if (!detectParameters.isSetInputFormat()) {
            if (!FileHelper.isPDF(this.getSourceFile(), false)) {
                detectParameters.setInputFormat(BarcodeDetectInputFormatType.IMG);
            }
        }

        for (final BarcodeSelectionType selection : detectParameters.getSelection()) {
            final List<BarcodeFormat> zXingBarcodeFormats = new ArrayList<>();
            // formats is a comma-separated list that is trimmed per item. A value such as "A, B"
            // gives at most two ZXing formats, names without a translator are dropped, and a
            // selection with no format left is skipped.
            final String[] formats = selection.getFormats().split(",");
            for (final String format : formats) {
                final ZXingTranslator translator = ZXingTranslator.getTranslator(format.trim());
                if (translator != null) {
                    zXingBarcodeFormats.add(translator.getZxingFormat());
                }
            }

            if (!zXingBarcodeFormats.isEmpty()) {
                switch (detectParameters.getInputFormat()) {
                    case IMG:
                        try {
                            // The source image is read again for every selection, and a read error
                            // is reported as an unreadable file.
                            final BufferedImage sourceImage = ImageIO.read(this.getSourceFile());
                            results.getBarcode().addAll(zXingDetector.detect(zXingBarcodeFormats, selection, sourceImage));
                        } catch (IOException ex) {
                            throw new ResultException(Result.build(Error.BARCODE_FILE_UNREADABLE, ex));
                        }
                        break;
                    default:
                        // The PDF is opened per selection and closed after its detection.
                        try (final PDFDocument document = new PDFDocument(this.getSourceFile(), parameterSet.getPasswords())) {
                            results.getBarcode().addAll(zXingDetector.detect(zXingBarcodeFormats, selection, document));
                        }
                        break;
                }
            }
        }

        // Output is written even when nothing was detected, as an empty result set.
        createDetectionOutput(detectParameters, results);
    }

    /**
     * Writes the results of the barcodes to disk.
     *
     * @param detectParameters Parameters what and how to detect
     * @param barcodes         Results of detection from a pdf
     *
     * @throws ResultException Thrown if an error occurred during the creation
     *                         of the output
     */
    private void createDetectionOutput(final BarcodeType.Detect detectParameters, final BarcodesType barcodes) throws ResultException {
        try {
            final BarcodeDetectOutputFormatType outputFormat = detectParameters.getOutputFormat();

            // JSON output leaves out null fields, and any other output format value gives XML. The
            // billing target format is set to match each case.
            String output = "";
            switch (outputFormat) {
                case JSON:
                    output = ParameterSetHelper.toJson(barcodes, true,
                            JsonInclude.Include.NON_NULL, ParameterSetHelper.VISIBILITY_CHECKER_FIELDS);
                    if (getBillingEntry() != null) {
                        getBillingEntry().setTargetFormatName(BillingFileFormat.JSON);
                    }
                    break;
                default:
                    output = ParameterSetHelper.toXML(barcodes, BarcodesType.class);
                    if (getBillingEntry() != null) {
                        getBillingEntry().setTargetFormatName(BillingFileFormat.XML);
                    }
                    break;
            }
            // The text is encoded with the JVM's default charset, so the bytes of the target file
            // depend on the platform setting.
            FileUtils.writeStringToFile(this.getTargetFile(), output, Charset.defaultCharset());
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.BARCODE_OUTPUT_CREATION_FAILED, ex));
        }
    }
}
