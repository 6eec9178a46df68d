/*
 * Turns one frame of an image file into a full-page picture on a PDF page. The constructor opens
 * the file and binds the first ImageIO reader that accepts it. loadImage then decodes a frame and
 * derives that frame's resolution and paper size in inches. process later resamples the frame to
 * the requested dpi when asked, encodes it as CCITT, JPEG or lossless, and draws it to fill the
 * page's media box. Calls must follow that order, because process works on whatever frame
 * loadImage last stored, and close releases both streams.
 */
package net.mimefen.server.worker.ocr;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImagingOpException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.CCITTFactory;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.imgscalr.Scalr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class OCRImage {

    /**
     * PDF user space has 72 units per inch, so inches times this value gives page points.
     */
    static final double PDF_DPI = 72D;
    /**
     * Holds 25.4, the millimetres per inch; dividing it by a pixel size in millimetres gives dots
     * per inch.
     */
    static final double MM_TO_INCH = 25.4f;

    /**
     * These A4 dimensions seed paperSize and stay in effect until a frame has been loaded
     * successfully.
     */
    private static final double A4_WIDTH_INCH = 8.27f;
    private static final double A4_HEIGHT_INCH = 11.69f;

    /**
     * Used for both axes whenever the frame metadata gives no single pixel-size entry or cannot be
     * read.
     */
    private static final int IMAGE_DPI_DEFAULT = 72;

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRImage.class);

    private final File sourceFile;
    private FileInputStream fin;
    private ImageInputStream iis;
    /**
     * Holds the most recently loaded frame; process replaces it with the resampled image, so a
     * second process call would start from the already scaled pixels.
     */
    private BufferedImage bufferedImage = null;
    private ImageReader ir = null;
    private int frameCount = 0;
    /**
     * Set only when a reader was found, and checked before every frame access, so an unreadable
     * file simply reports zero frames.
     */
    private boolean validImage = false;
    /**
     * Width and height in inches, overwritten in place by extractPaperSize; getPaperSizeInch hands
     * out this same array.
     */
    private double[] paperSize = new double[]{A4_WIDTH_INCH, A4_HEIGHT_INCH};
    /**
     * Horizontal and vertical dpi of the current frame; extractResolution resets it to 72 before
     * reading metadata, so the 96 only holds before the first load.
     */
    private int[] dpi = new int[]{96, 96};
    private boolean useAntialiasing = false;
    private boolean useGrayScale = false;
    private boolean brighterImage = false;
    private Scalr.Method scalingMethod = Scalr.Method.BALANCED;
    private OCRImageFormat imageFormat;
    private String debugPrefix;

    /**
     * A file with no matching ImageIO reader leaves validImage false rather than throwing, but its
     * streams stay open until close is called.
     */
    OCRImage(final File sourceFile, final OCRImageFormat imageFormat, String debugPrefix) throws IOException {

        this.sourceFile = sourceFile;
        this.imageFormat = imageFormat;
        this.debugPrefix = debugPrefix;

        fin = new java.io.FileInputStream(sourceFile);
        iis = ImageIO.createImageInputStream(fin);

        Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);

        if (readers == null || !readers.hasNext()) {

            return;
        }

        ir = readers.next();

        if (ir != null) {

            ir.setInput(iis);
            // Passing true lets the reader scan the whole stream to count frames, which may be
            // slow on large multi-page files.
            frameCount = ir.getNumImages(true);
            validImage = true;

            LOGGER.debug("{}OCR Image - Format: {} (frame count: {})", this.debugPrefix, ir.getFormatName(), frameCount);
        }
    }

    /**
     * Rounds half-up to two decimals through BigDecimal, for example 2480 px / 300 dpi = 8.2666…
     * becomes 8.27.
     */
    private static double round(double value) {

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }

    /**
     * Needed after both successful and failed construction, since the constructor opens the
     * streams before it checks for a reader.
     */
    public void close() {

            try {

                if (iis != null) {

                    iis.close();
                }

                if (fin != null) {

                    fin.close();
                }

            } catch (IOException ex) {

                LOGGER.error("", ex);
            }
    }

    void setScalingMethod(OCRImageScalingMethod scalingMethod) {

        switch (scalingMethod) {

            case AUTOMATIC:

                this.scalingMethod = Scalr.Method.AUTOMATIC;
                break;

            case SPEED:

                this.scalingMethod = Scalr.Method.SPEED;
                break;

            case BALANCED:

                this.scalingMethod = Scalr.Method.BALANCED;
                break;

            case QUALITY:

                this.scalingMethod = Scalr.Method.QUALITY;
                break;

            case ULTRA_QUALITY:

                this.scalingMethod = Scalr.Method.ULTRA_QUALITY;
                break;
        }
    }

    void setUseAntialiasing(boolean useAntialiasing) {

        this.useAntialiasing = useAntialiasing;
    }

    void setUseGrayScale(boolean useGrayScale) {

        this.useGrayScale = useGrayScale;
    }

    void setBrighterImage(boolean brighterImage) {

        this.brighterImage = brighterImage;
    }

    int getNumberOfImages() {

        // A file without a reader reports zero, so callers' frame loops run no iterations.
        return validImage ? frameCount : 0;
    }

    /**
     * Frame numbers are one-based here; valid values run from 1 to frameCount.
     */
    private boolean noValidFrameNumber(int frameNumber) {

        return !validImage || frameNumber <= 0 || frameNumber > frameCount;
    }

    /**
     * Reads the reader-independent standard metadata tree, where pixel sizes are given in
     * millimetres per pixel. For example, 0.084667 mm gives 25.4 / 0.084667 ≈ 300 dpi. An axis
     * keeps 72 unless exactly one matching element exists.
     */
    private void extractResolution(int frameNumber) {

        dpi[0] = IMAGE_DPI_DEFAULT;
        dpi[1] = IMAGE_DPI_DEFAULT;

        if (noValidFrameNumber(frameNumber)) {

            return;
        }

        try {

            // The reader indexes frames from zero, hence the minus one.
            Element node = (Element) ir.getImageMetadata(frameNumber - 1).getAsTree("javax_imageio_1.0");

            NodeList lst = node.getElementsByTagName("HorizontalPixelSize");

            if (lst != null && lst.getLength() == 1) {

                dpi[0] = (int) Math.round(MM_TO_INCH / Float.parseFloat(((Element) lst.item(0)).getAttribute("value")));
            }

            lst = node.getElementsByTagName("VerticalPixelSize");

            if (lst != null && lst.getLength() == 1) {

                dpi[1] = (int) Math.round(MM_TO_INCH / Float.parseFloat(((Element) lst.item(0)).getAttribute("value")));
            }

        } catch (IOException ignored) {
        }
    }

    double[] getPaperSizeInch() {

        return paperSize;
    }

    /**
     * Divides pixel counts by dpi, so the frame must already be decoded and extractResolution must
     * run first. For example, 2480 px at 300 dpi gives 8.27 in.
     */
    private void extractPaperSize() throws IOException {

        if (bufferedImage == null) {

            throw new IOException("No input image");
        }

        paperSize[0] = round((double) bufferedImage.getWidth() / dpi[0]);
        paperSize[1] = round((double) bufferedImage.getHeight() / dpi[1]);
    }

    /**
     * Returns true even if the reader yields a null frame; in that case dpi and paper size keep
     * their previous values.
     */
    boolean loadImage(int frameNumber) {

        if (noValidFrameNumber(frameNumber)) {

            return false;
        }

        try {

            bufferedImage = ir.read(frameNumber - 1);

            LOGGER.debug("   {}Image frame: {}", debugPrefix, frameNumber);

            if (bufferedImage != null) {

                LOGGER.debug("      {}Image size (pixel): {} x {}", debugPrefix, bufferedImage.getWidth(), bufferedImage.getHeight());

                extractResolution(frameNumber);

                LOGGER.debug("      {}DPI: {} x {}", debugPrefix, dpi[0], dpi[1]);

                extractPaperSize();

                LOGGER.debug("      {}Paper size (inch): {} x {}", debugPrefix, paperSize[0], paperSize[1]);
            }

            return true;

        } catch (IOException ex) {

            return false;
        }
    }

    /**
     * Builds the post-resize filters that Scalr receives, in the order antialias, grayscale,
     * brighten; an empty array means none are applied.
     */
    private BufferedImageOp[] getImageOptions() {

        ArrayList<BufferedImageOp> options = new ArrayList<>();

        if (useAntialiasing) {

            options.add(Scalr.OP_ANTIALIAS);
        }

        if (useGrayScale) {

            options.add(Scalr.OP_GRAYSCALE);
        }

        if (brighterImage) {

            options.add(Scalr.OP_BRIGHTER);
        }

        return options.toArray(new BufferedImageOp[0]);
    }

    /**
     * Draws the current frame onto page, which must already have its media box set, and returns
     * false on a handled error or when the format has no encoder here. A targetDpi entry above
     * zero requests resampling on that axis; zero or below keeps the frame's own dpi on that axis.
     */
    public boolean process(PDDocument pdDocument,
                           PDPage page,
                           boolean useUserDpi,
                           int[] targetDpi,
                           float jpegQuality) {

        try {

            double paperWidth = page.getMediaBox().getWidth();
            double paperHeight = page.getMediaBox().getHeight();

            LOGGER.debug("   {}Paper width/height (points): {} x {}", debugPrefix, paperWidth, paperHeight);

            LOGGER.debug("   {}Image width/height (pixel): {} x {}", debugPrefix, bufferedImage.getWidth(), bufferedImage.getHeight());

            LOGGER.debug("   {}DPI X/Y: {}/{}", debugPrefix, targetDpi[0], targetDpi[1]);

            // The multiplier is target over source dpi, or exactly 1 without a target. For
            // example, a 200 dpi frame, 1000 px wide, with target 300 gives 1.5 and 1500 px.
            double mulDpiX = (targetDpi[0] > 0 ? (double) targetDpi[0] : dpi[0]) / (double) dpi[0];
            double mulDpiY = (targetDpi[1] > 0 ? (double) targetDpi[1] : dpi[1]) / (double) dpi[1];

            // With useUserDpi set but both targets at zero, the multipliers are 1, so the frame is
            // still run through Scalr at its own size and the filters are applied.
            boolean scaleImage = useUserDpi || targetDpi[0] > 0 || targetDpi[1] > 0;

            LOGGER.debug("   {}Scale image: {}", debugPrefix, scaleImage);
            LOGGER.debug("   {}DPI multiplier X/Y: {} x {}", debugPrefix, mulDpiX, mulDpiY);

            int xSize = (int) Math.round((double) bufferedImage.getWidth() * mulDpiX);
            int ySize = (int) Math.round((double) bufferedImage.getHeight() * mulDpiY);

            LOGGER.debug("   {}Target image size X/Y (pixel): {} x {}", debugPrefix, xSize, ySize);

            if (scaleImage) {

                // Binary images are scaled and then redrawn into a new
                // binary image, so the result keeps the binary image type.

                int sourceImageType = bufferedImage.getType();

                if (sourceImageType == BufferedImage.TYPE_BYTE_BINARY) {

                    // FIT_EXACT forces exactly xSize by ySize, so each axis is scaled by its own
                    // multiplier without keeping the aspect ratio.
                    BufferedImage scaledImage = Scalr.resize(
                            bufferedImage,
                            scalingMethod,
                            Scalr.Mode.FIT_EXACT,
                            xSize,
                            ySize,
                            getImageOptions());

                    bufferedImage = new BufferedImage(xSize, ySize, BufferedImage.TYPE_BYTE_BINARY);

                    Graphics2D g = bufferedImage.createGraphics();
                    g.drawImage(scaledImage, null, 0, 0);
                    g.dispose();

                } else {

                    bufferedImage = Scalr.resize(
                            bufferedImage,
                            scalingMethod,
                            Scalr.Mode.FIT_EXACT,
                            xSize,
                            ySize,
                            getImageOptions());
                }
            }

            // Dividing page points by image pixels makes width times xScale equal the page width,
            // so the picture fills the whole media box. For example, 595 pt over 1500 px gives
            // about 0.397.
            double xScale = (double) paperWidth / (double) bufferedImage.getWidth();
            double yScale = (double) paperHeight / (double) bufferedImage.getHeight();

            LOGGER.debug("   {}Scale factor PDF page X/Y (pixel): {} x {}", debugPrefix, xScale, yScale);

            PDImageXObject pdImageXObject = null;

            if (scaleImage) {

                // PDF, or any value not listed, leaves pdImageXObject null and makes the method
                // return false.
                switch (imageFormat) {

                    case TIFF:

                        // bona fide bitonal image? => CCITT
                        if (bufferedImage.getType() == BufferedImage.TYPE_BYTE_BINARY &&
                            bufferedImage.getColorModel().getPixelSize() == 1) {

                            // CCITT compression
                            pdImageXObject = CCITTFactory.createFromImage(pdDocument, bufferedImage);

                        } else {

                            // JPEG compression
                            pdImageXObject = JPEGFactory.createFromImage(
                                    pdDocument,
                                    bufferedImage,
                                    jpegQuality,
                                    Math.max(targetDpi[0], targetDpi[1]));
                        }

                        break;

                    case PNG:

                        // Lossless compression
                        pdImageXObject = LosslessFactory.createFromImage(pdDocument, bufferedImage);
                        break;

                    case JPEG:

                        // JPEG compression
                        pdImageXObject = JPEGFactory.createFromImage(
                                pdDocument,
                                bufferedImage,
                                jpegQuality,
                                Math.max(targetDpi[0], targetDpi[1]));
                        break;
                }

            } else {

                switch (imageFormat) {

                    case TIFF:

                        // bona fide bitonal image? => CCITT
                        if (bufferedImage.getType() == BufferedImage.TYPE_BYTE_BINARY &&
                            bufferedImage.getColorModel().getPixelSize() == 1) {

                            // CCITT compression
                            pdImageXObject = CCITTFactory.createFromImage(pdDocument, bufferedImage);

                        } else {

                            // JPEG compression
                            pdImageXObject = JPEGFactory.createFromImage(
                                    pdDocument,
                                    bufferedImage,
                                    jpegQuality,
                                    Math.max(targetDpi[0], targetDpi[1]));
                        }

                        break;

                    case PNG:

                        // Lossless compression
                        pdImageXObject = LosslessFactory.createFromImage(pdDocument, bufferedImage);
                        break;

                    // Without scaling, the source file's JPEG bytes are embedded as they are,
                    // avoiding a second lossy encoding.
                    case JPEG:

                        // Embed the original JPEG data
                        pdImageXObject = JPEGFactory.createFromByteArray(
                                pdDocument,
                                FileUtils.readFileToByteArray(sourceFile));
                        break;
                }
            }

            if (pdImageXObject == null) {

                return false;
            }

            // APPEND keeps any existing page content and draws the image on top; the final true
            // compresses the stream.
            try (PDPageContentStream contentStream = new PDPageContentStream(
                    pdDocument,
                    page,
                    PDPageContentStream.AppendMode.APPEND,
                    true)) {

                contentStream.drawImage(
                        pdImageXObject,
                        0,
                        0,
                        (float) (bufferedImage.getWidth() * xScale),
                        (float) (bufferedImage.getHeight() * yScale));
            }

        } catch (IllegalArgumentException | ImagingOpException | IOException ex) {

            // IllegalArgumentException, ImagingOpException and IOException from scaling, encoding
            // or drawing are logged and turned into a false result rather than thrown.
            LOGGER.error("", ex);

            return false;
        }

        return true;
    }
}
