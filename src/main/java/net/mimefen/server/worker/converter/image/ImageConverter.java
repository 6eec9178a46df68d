package net.mimefen.server.worker.converter.image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ImageExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.imagemagick.ConvertImageMagickParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts an image file into a PDF document with one page per image, each page the size of its image at the
 * image's resolution. Multi-page TIFF files give one page per image; animated images give their first frame.
 * HEIC and WEBP images, which have no Java reader, are converted to PNG with ImageMagick first.
 */
public class ImageConverter implements AutoCloseable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageConverter.class);

    /**
     * PDF units per inch
     */
    private static final float POINTS_PER_INCH = 72f;

    @NotNull
    private final WorkerDirectory workerDirectory;
    @NotNull
    private final ImageType imageType;
    @NotNull
    private final ParameterSet parameterSet;
    @NotNull
    private final ConverterType converterParameter;

    /**
     * Readers and streams opened for multi-image files, closed by {@link #close()}
     */
    private final List<ImageReader> imageReaders = new ArrayList<>();
    private final List<ImageInputStream> imageInputStreams = new ArrayList<>();

    /**
     * Files written by ImageMagick, deleted by {@link #close()}
     */
    private final List<File> tempFiles = new ArrayList<>();

    public ImageConverter(@NotNull WorkerDirectory workerDirectory, @NotNull ImageType imageType,
                          @NotNull ParameterSet parameterSet) {
        this.workerDirectory = workerDirectory;
        this.imageType = imageType;
        this.parameterSet = parameterSet;
        this.converterParameter = parameterSet.getConverter();
    }

    /**
     * Find the image type of a file type id
     *
     * @param fileTypeId file type id of the detector
     * @return the image type, or null if the file type is no image this converter reads
     */
    @Nullable
    public static ImageType isSupported(int fileTypeId) {
        // The types are tried in declaration order, so if two types list the same id, the first
        // one wins.
        for (ImageType type : ImageType.values()) {
            if (ArrayUtils.contains(type.getFileTypeId(), fileTypeId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Convert the image file into a PDF document
     *
     * @param sourceFile  image file
     * @param targetFile  PDF file to write
     * @param imageMagick ImageMagick executable, used for HEIC and WEBP
     * @param jobId       job id
     * @return result of the conversion
     */
    @NotNull
    public Result process(@NotNull File sourceFile, @NotNull File targetFile, @NotNull Executable imageMagick,
                          int jobId) {
        try {
            List<ImageEntry> imageEntries;
            // ImageMagick has already applied the resolution to the files it wrote
            boolean useImageMagick = imageType.equals(ImageType.HEIC) || imageType.equals(ImageType.WEBP);
            // 0 tells addPage to size each page by the resolution stored in the image. A positive
            // value replaces that resolution when the page size is computed.
            int dpi = !useImageMagick && converterParameter.isReduceResolution() ? converterParameter.getDpi() : 0;
            if (useImageMagick) {
                imageEntries = new ArrayList<>();
                for (File pngFile : convertToPng(sourceFile, imageMagick, jobId)) {
                    // The PNGs get applyDpi false, so no dpi is set on their entries a second
                    // time.
                    imageEntries.add(createEntry(pngFile, ImageType.PNG, null, 0, false));
                }
            } else {
                imageEntries = createEntries(sourceFile);
            }

            // Pages are only saved after every entry was added. If any image fails, the exception
            // leaves the loop and the target file is not written.
            try (PDDocument pdDocument = new PDDocument()) {
                for (ImageEntry imageEntry : imageEntries) {
                    addPage(pdDocument, imageEntry, dpi);
                }
                pdDocument.save(targetFile);
            }
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException ex) {
            // Read and save errors both end up here, as well as errors from the readers.
            return Result.build(Error.CONVERTER_UNABLE_TO_COPY_PDF_FILE, ex);
        } catch (InterruptedException ex) {
            return Result.build(Error.THREAD_IS_TERMINATING, ex);
        }
    }

    /**
     * One entry per image of the file: every image of a TIFF file, otherwise the first one
     */
    @NotNull
    private List<ImageEntry> createEntries(@NotNull File sourceFile) throws ResultException {
        List<ImageEntry> imageEntries = new ArrayList<>();
        // A JPEG is embedded as it is, unless its resolution is to be changed
        boolean useReader = imageType.equals(ImageType.TIFF)
                || (imageType.equals(ImageType.JPEG) && converterParameter.isReduceResolution());
        // Without a reader the file becomes a single entry, so only one page is made for it.
        if (!useReader) {
            imageEntries.add(createEntry(sourceFile, imageType, null, 0, true));
            return imageEntries;
        }

        ImageReader imageReader = openReader(sourceFile);
        int numberOfImages;
        try {
            // With true the reader may scan the whole file, so it returns the count instead of -1.
            // A JPEG is always read as one image.
            numberOfImages = imageType.equals(ImageType.TIFF) ? imageReader.getNumImages(true) : 1;
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_LOAD_IMAGE, ex));
        }
        for (int imageNumber = 0; imageNumber < numberOfImages; imageNumber++) {
            // All entries of the file share one reader. The reader stays open until close().
            imageEntries.add(createEntry(sourceFile, imageType, imageReader, imageNumber, true));
        }
        return imageEntries;
    }

    @NotNull
    private ImageReader openReader(@NotNull File sourceFile) throws ResultException {
        try {
            ImageInputStream imageInputStream = ImageIO.createImageInputStream(sourceFile);
            if (imageInputStream != null) {
                // The stream is registered before a reader is looked for, so close() also closes
                // it when no reader accepts the format.
                imageInputStreams.add(imageInputStream);
                Iterator<ImageReader> readers = ImageIO.getImageReaders(imageInputStream);
                if (readers.hasNext()) {
                    ImageReader imageReader = readers.next();
                    imageReader.setInput(imageInputStream);
                    imageReaders.add(imageReader);
                    return imageReader;
                }
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_LOAD_IMAGE, ex));
        }
        // Reached when ImageIO gives no stream for the file or no reader accepts it.
        throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_LOAD_IMAGE));
    }

    @NotNull
    private ImageEntry createEntry(@NotNull File file, @NotNull ImageType type, @Nullable ImageReader imageReader,
                                   int imageNumber, boolean applyDpi) throws ResultException {
        ImageEntry imageEntry = new ImageEntry(file, type, imageReader, imageNumber);
        int jpegQuality = converterParameter.getJpegQuality();
        // As for ImageMagick, only a quality between 1 and 99 asks for lossy compression
        if (jpegQuality > 0 && jpegQuality < 100) {
            imageEntry.setJpegQuality(jpegQuality);
        }
        // applyDpi is false for the PNGs that ImageMagick has already resampled.
        if (applyDpi && converterParameter.isReduceResolution()) {
            imageEntry.setDpi(converterParameter.getDpi());
        }
        return imageEntry;
    }

    /**
     * Convert a HEIC or WEBP file into PNG files with ImageMagick
     *
     * @return the PNG files, one per image
     */
    @NotNull
    private List<File> convertToPng(@NotNull File sourceFile, @NotNull Executable imageMagick, int jobId)
            throws ResultException, InterruptedException {
        ImageMetadataEntry imageMetadataEntry = new ImageMetadataEntry(imageType, 0, sourceFile);
        ConvertImageMagickParameter convertParameter = new ConvertImageMagickParameter(imageType,
                imageMetadataEntry, parameterSet);
        convertParameter.setTargetFormat(ImageType.PNG);

        File pngFile = workerDirectory.createTempFile(ImageType.PNG.getDefaultExtension());
        ImageExecutableParameter executableParameter = new ImageExecutableParameter(jobId, parameterSet,
                convertParameter);
        executableParameter.setFiles(sourceFile, pngFile);

        ExecutableProcess executableProcess = ExecutableProcessFactory.getProcess(imageMagick, executableParameter);
        Result result = ExecutableProcessExecutor.execute(executableProcess);
        if (result.isError()) {
            throw new ResultException(result);
        }

        List<File> pngFiles = new ArrayList<>();
        // A single image is written to the temp file name itself.
        if (pngFile.isFile()) {
            pngFiles.add(pngFile);
        } else {
            // ImageMagick writes several images as <name>-<n>.png
            String baseName = FilenameUtils.removeExtension(pngFile.getAbsolutePath());
            // Only numbers below the reported image count are probed. Missing files are skipped.
            for (int imageNumber = 0; imageNumber < convertParameter.getNumberOfImages(); imageNumber++) {
                File imageFile = new File(baseName + "-" + imageNumber + ImageType.PNG.getDefaultExtension());
                if (imageFile.isFile()) {
                    pngFiles.add(imageFile);
                }
            }
        }
        // The files are registered before the empty check and before any page is built, so close()
        // deletes them even if a later step fails.
        tempFiles.addAll(pngFiles);
        if (pngFiles.isEmpty()) {
            throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_LOAD_IMAGE));
        }
        LOGGER.debug("Job {} - ImageMagick wrote {} image(s)", jobId, pngFiles.size());
        return pngFiles;
    }

    /**
     * Add a page with the image, in its size at its resolution and turned as its orientation tells
     *
     * @param dpi resolution the image was resampled to, 0 if it keeps its own
     */
    private void addPage(@NotNull PDDocument pdDocument, @NotNull ImageEntry imageEntry, int dpi)
            throws ResultException, IOException {
        PDImageXObject image = imageEntry.createPdfImage(pdDocument);
        if (image == null) {
            throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_LOAD_IMAGE));
        }
        // The size of the decoded image, as the images of a multi-image file differ in size
        ImageMetadataEntry metadata = imageEntry.getImageMetadataEntry();
        // Pixels are turned into points. For example, 2480 pixels at 300 dpi give 2480 * 72 / 300
        // = 595.2 points.
        float width = image.getWidth() * POINTS_PER_INCH / (dpi > 0 ? dpi : metadata.getXResolution());
        float height = image.getHeight() * POINTS_PER_INCH / (dpi > 0 ? dpi : metadata.getYResolution());

        int orientation = metadata.getOrientation();
        // The orientations from LEFT_TOP on are turned by 90 degrees, so the page takes the
        // swapped size.
        boolean turned = orientation >= ImageMetadataEntry.ORIENTATION_LEFT_TOP;
        PDPage page = new PDPage(turned ? new PDRectangle(height, width) : new PDRectangle(width, height));
        pdDocument.addPage(page);

        // Maps the image's unit square onto the page, e.g. RIGHT_TOP (turned 90 degrees clockwise) puts the
        // image's top edge on the right side of the page
        Matrix matrix;
        // A Matrix(a, b, c, d, e, f) maps image point (x, y) to (a*x + c*y + e, b*x + d*y + f).
        // The unit square is scaled to the drawn size here.
        switch (orientation) {
            case ImageMetadataEntry.ORIENTATION_TOP_RIGHT:
                matrix = new Matrix(-width, 0, 0, height, width, 0);
                break;
            case ImageMetadataEntry.ORIENTATION_BOTTOM_RIGHT:
                matrix = new Matrix(-width, 0, 0, -height, width, height);
                break;
            case ImageMetadataEntry.ORIENTATION_BOTTOM_LEFT:
                matrix = new Matrix(width, 0, 0, -height, 0, height);
                break;
            case ImageMetadataEntry.ORIENTATION_LEFT_TOP:
                matrix = new Matrix(0, -width, -height, 0, height, width);
                break;
            case ImageMetadataEntry.ORIENTATION_RIGHT_TOP:
                // Image point (x, y) lands at (height*y, width*(1-x)). So the top-left corner (0,
                // 1) goes to the page's top-right corner (height, width).
                matrix = new Matrix(0, -width, height, 0, 0, width);
                break;
            case ImageMetadataEntry.ORIENTATION_RIGHT_BOTTOM:
                matrix = new Matrix(0, width, height, 0, 0, 0);
                break;
            case ImageMetadataEntry.ORIENTATION_LEFT_BOTTOM:
                matrix = new Matrix(0, width, -height, 0, height, 0);
                break;
            default:
                // TOP_LEFT and every value not listed above draw the image unchanged.
                matrix = new Matrix(width, 0, 0, height, 0, 0);
                break;
        }
        try (PDPageContentStream contentStream = new PDPageContentStream(pdDocument, page)) {
            contentStream.drawImage(image, matrix);
        }
    }

    /**
     * Close the image readers and delete the files written by ImageMagick
     */
    @Override
    public void close() {
        // The readers are disposed before the streams they read from are closed.
        for (ImageReader imageReader : imageReaders) {
            imageReader.dispose();
        }
        for (ImageInputStream imageInputStream : imageInputStreams) {
            try {
                imageInputStream.close();
            } catch (IOException ex) {
                // A failed close is only logged, so the remaining streams and temp files are still
                // handled.
                LOGGER.debug("Unable to close image stream", ex);
            }
        }
        for (File tempFile : tempFiles) {
            FileUtils.deleteQuietly(tempFile);
        }
    }
}
