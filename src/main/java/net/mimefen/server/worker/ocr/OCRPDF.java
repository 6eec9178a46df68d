/*
 * Builds OCR PDFs in two phases over a shared list of PageEntry objects. loadImageAsPDFPages turns
 * each readable frame of an image file into a new page of the wrapped document, draws the frame
 * through OCRImage, and records the images found on that page. addHOCRTextToPDF later walks the
 * same kind of list and renders every HOCR word attached to each ImageEntry through an
 * OCRWordRenderer. It runs only once detection results have been set on the entries. Parameters
 * for page size, dpi, JPEG quality and rotation all come from the ParameterSet's OCR settings.
 */
package net.mimefen.server.worker.ocr;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.images.ImageExtractor;
import net.mimefen.pdf.images.PDFImage;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.ocr.hocr.HOCRNodeWord;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCRPDF {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRPDF.class);

    private final ParameterSet parameterSet;
    private final PDFDocument pdfDocument;
    private final String debugPrefix;

    public OCRPDF(PDFDocument pdfDocument, final ParameterSet parameterSet, String debugPrefix) {

        this.pdfDocument = pdfDocument;
        this.parameterSet = parameterSet;
        this.debugPrefix = debugPrefix;
    }

    /**
     * A page is handled as a whole: if any of its images lacks detection results, no words are
     * rendered for it. A page with no images still opens and closes a renderer.
     */
    public void addHOCRTextToPDF(PDDocument pdDocument,
                                 List<PageEntry> pageEntryList) throws ResultException {

        LOGGER.debug("{}OCR Text - Add HOCR content to PDF", debugPrefix);

        int pageNr = 0;

        for (PageEntry pageEntry : pageEntryList) {

            // This line logs the zero-based position, while the skip messages below log one-based
            // numbers because pageNr has been incremented in between.
            LOGGER.debug("   {}Page: {}", debugPrefix, pageNr);

            pageNr++;

            // Pages without a linked page entry are skipped.
            if (pageEntry == null) {
                LOGGER.debug("   {}Linked page object (HOCRNodePage) missing for PDF page {}", debugPrefix, pageNr);
                continue;
            }

            boolean skipPage = false;
            for (ImageEntry imageEntry : pageEntry.getImages()) {
                if (imageEntry.getDetectionResults() == null) {
                    skipPage = true;
                    break;
                }
            }
            if (skipPage) {
                LOGGER.debug("   {}Linked page object (HOCRNodePage) missing for PDF page {}", debugPrefix, pageNr);
                continue;
            }

            // One renderer is shared by all images of a page, so the rotation it suggests reflects
            // every word rendered on that page so far.
            try (OCRWordRenderer wordRenderer = new OCRWordRenderer(
                    pdDocument, pageEntry, parameterSet.getOcr().isNormalizePageRotation(), debugPrefix)) {

                try {

                    for (ImageEntry imageEntry : pageEntry.getImages()) {

                        List<HOCRNodeWord> hocrNodeWordList = imageEntry.getDetectionResults().getHocrNodeWordList();

                        LOGGER.debug("      {}Adding HOCR words: {}", debugPrefix, hocrNodeWordList.size());

                        for (HOCRNodeWord hocrNodeWord : hocrNodeWordList) {

                            try {

                                wordRenderer.renderWord(
                                        new OCRWord(
                                                imageEntry,
                                                hocrNodeWord,
                                                debugPrefix));

                            } catch (ResultException ex) {

                                LOGGER.debug("    {}! Text is empty", debugPrefix);
                            }
                        }

                        // This runs after each image, so on a page with several images the
                        // rotation set after the last image is the one that remains; the value is
                        // negated before it is applied to the page.
                        if (parameterSet.getOcr().isNormalizePageRotation()) {
                            int suggestedRotation = wordRenderer.suggestRotation();
                            pageEntry.getPdPage().setRotation(-suggestedRotation);
                        }
                    }

                } finally {

                    LOGGER.debug("   {}Marked content ended", debugPrefix);
                }
            }
        }
    }

    /**
     * Appends to the caller's list one PageEntry per frame that loads. A frame that fails to load
     * gets no page, so entry numbers, which are the zero-based frame indexes, can have gaps.
     */
    public void loadImageAsPDFPages(File imageFile,
                                    OCRImageFormat imageFormat,
                                    List<PageEntry> pageEntryList) throws ResultException {

        OCRImage imageToPDF = null;

        if (imageFile == null || !imageFile.exists() || !imageFile.canRead()) {

            throw new ResultException(Result.build(
                    net.mimefen.result.Error.OCR_UNABLE_TO_FIND_IMAGE));
        }

        // PDF input is refused here; OCRImage.process would produce no image for it.
        boolean validFormat =
                imageFormat.equals(OCRImageFormat.TIFF) ||
                imageFormat.equals(OCRImageFormat.PNG) ||
                imageFormat.equals(OCRImageFormat.JPEG);

        if (!validFormat) {

            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_UNKNOWN_IMAGE_FORMAT));
        }

        try {

            LOGGER.debug("{}Add image as pages to the PDF (Image file: {})", debugPrefix, imageFile.getAbsolutePath());

            imageToPDF = new OCRImage(imageFile, imageFormat, debugPrefix);

            boolean forcePageSize = parameterSet.getOcr().isSetPage();
            int targetDpi = parameterSet.getOcr().getImageDpi();
            // The quality setting is a percentage, for example 85 becomes 0.85 for the JPEG
            // encoder.
            float jpegQuality = (float) parameterSet.getOcr().getJpegQuality() / 100f;
            // Any non-zero dpi counts as user dpi, so a negative setting still forces resampling,
            // at multiplier 1, because the targets passed below are then zero.
            boolean useUserDpi = parameterSet.getOcr().getImageDpi() != 0;

            for (int pageNr = 0; pageNr < imageToPDF.getNumberOfImages(); pageNr++) {

                LOGGER.debug("   {}Page: {}", debugPrefix, pageNr);

                // OCRImage numbers frames from one, while this loop counts from zero.
                if (imageToPDF.loadImage(pageNr + 1)) {

                    // The array is OCRImage's own paper-size field, refreshed by the loadImage
                    // call above.
                    double[] paperSize = imageToPDF.getPaperSizeInch();

                    LOGGER.debug("   {}Paper Size [0]: {}", debugPrefix, paperSize[0]);
                    LOGGER.debug("   {}Paper Size [1]: {}", debugPrefix, paperSize[1]);
                    LOGGER.debug("   {}Force page size: {}", debugPrefix, forcePageSize);

                    PDRectangle pdRectangle;

                    if (forcePageSize) {

                        // A forced page size converts the configured width and height to points
                        // and truncates them to whole points, ignoring the image's own size.
                        int pageWidth = (int) Measurement.from(
                                parameterSet.getOcr().getPage().getWidth(),
                                parameterSet.getOcr().getPage().getMetrics()).toPoints(0);

                        int pageHeight = (int) Measurement.from(
                                parameterSet.getOcr().getPage().getHeight(),
                                parameterSet.getOcr().getPage().getMetrics()).toPoints(0);

                        pdRectangle = new PDRectangle(pageWidth, pageHeight);

                    } else {

                        // The image's inch size times 72 gives points, for example 8.27 in × 72 =
                        // 595.44, which rounds to 595.
                        pdRectangle = new PDRectangle(
                                Math.round(paperSize[0] * OCRImage.PDF_DPI),
                                Math.round(paperSize[1] * OCRImage.PDF_DPI));
                    }

                    LOGGER.debug("   {}Page size: {}", debugPrefix, pdRectangle);

                    PDPage pdPage = pdfDocument.addPage(pdRectangle);
                    PageEntry pageEntry = new PageEntry(pdPage, pageNr);

                    // The single configured dpi is applied to both axes; zero or below asks
                    // process to keep the frame's own resolution.
                    if (targetDpi > 0) {

                        imageToPDF.process(
                                pdfDocument.getDocument(),
                                pdPage,
                                useUserDpi,
                                new int[]{targetDpi, targetDpi},
                                jpegQuality);

                    } else {

                        // The result of process is not checked, so the page and its entry are kept
                        // even when no image was drawn.
                        imageToPDF.process(
                                pdfDocument.getDocument(),
                                pdPage,
                                useUserDpi,
                                new int[]{0, 0},
                                jpegQuality);
                    }

                    // Images are read back from the finished page, so the entries describe exactly
                    // what process placed there.
                    for (PDFImage image : ImageExtractor.getPDFImages(pageEntry.getPdPage())) {

                        pageEntry.addImages(new ImageEntry(image));
                    }

                    pageEntryList.add(pageEntry);
                }
            }

        } catch (IOException ex) {

            // Failures opening or reading the image file surface as a ResultException that wraps
            // the cause.
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.OCR_UNABLE_TO_ADD_PAGE_AS_IMAGE, ex));

        } finally {

            // Closing in finally releases the file streams on success, on a thrown ResultException
            // and on an IOException alike.
            if (imageToPDF != null) {

                imageToPDF.close();
            }
        }
    }
}
