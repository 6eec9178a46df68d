package net.mimefen.server.worker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.schema.operation.OcrOutputType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.image.ImageType;
import net.mimefen.server.worker.ocr.ImageEntry;
import net.mimefen.server.worker.ocr.OCRImageFormat;
import net.mimefen.server.worker.ocr.OCRPDF;
import net.mimefen.server.worker.ocr.OCRWarning;
import net.mimefen.server.worker.ocr.PageEntry;
import net.mimefen.server.worker.ocr.PageEntryExtractor;
import net.mimefen.server.worker.ocr.hocr.HOCRNodePage;
import net.mimefen.server.worker.ocr.hocr.HOCRParser;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.OcrExecutableParameter;
import net.mimefen.system.configuration.executable.parameter.stream.EvaluatedStream;
import net.mimefen.system.configuration.executable.parameter.stream.ResultMatcher;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.image.ImageOptimizer;

import org.apache.commons.imaging.ImageFormat;
import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.ImageInfo;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCRWorker extends Worker {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRWorker.class);
    private PDFDocument pdfDocument = null;
    private File ocrOutputFile = null;
    private File sourceImageFile = null;
    private boolean removeSourceImage = false;
    /**
     * Stays zero unless a PDF source is loaded or the merged PDF is finished. getPageCount returns
     * this value.
     */
    private int pdfPageCount = 0;
    private List<PageEntry> pageEntryList = new ArrayList<>();
    /**
     * Overwritten by detectSourceFormat before any use in processOCR.
     */
    private OCRImageFormat ocrImageFormat = OCRImageFormat.TIFF;

    /**
     * Constructor.
     *
     * @param configuration The configuration
     * @param workerData    Job data
     * @param executables   Map of executables and versions that are installed
     */
    public OCRWorker(@NotNull Configuration configuration, @NotNull WorkerData workerData,
                     EnumMap<ExecutableName, Executable> executables) {
        super(configuration, workerData, executables);
    }

    @Override
    public void release() {
        // no impl.
    }

    /**
     * {@inheritDoc}
     *
     * @return The number of pages in the result PDF or zero.
     */
    @Override
    protected int getPageCount() {
        return pdfPageCount;
    }

    /**
     * Detect the format of the source image.
     *
     * @param sourceFile The source image, scan or converted PDF
     * @throws ResultException Unsupported file format or detection failed
     */
    private void detectSourceFormat(File sourceFile) throws ResultException {
        String sourceFormat = "";
        try {
            ImageFormat imageFormat = Imaging.guessFormat(sourceFile);
            if (imageFormat.equals(ImageFormats.PNG)) {
                ocrImageFormat = OCRImageFormat.PNG;
                sourceFormat = BillingFileFormat.PNG.getShortName();
            } else if (imageFormat.equals(ImageFormats.TIFF)) {
                ocrImageFormat = OCRImageFormat.TIFF;
                sourceFormat = BillingFileFormat.TIFF.getShortName();
            } else if (imageFormat.equals(ImageFormats.JPEG)) {
                ocrImageFormat = OCRImageFormat.JPEG;
                sourceFormat = BillingFileFormat.JPEG.getShortName();
            } else if (FileHelper.isPDF(sourceFile, false)) {
                ocrImageFormat = OCRImageFormat.PDF;
                sourceFormat = BillingFileFormat.PDF.getShortName();
            } else {
                sourceFormat = imageFormat.getExtension();
                // file format not supported
                throw new ResultException(Result.build(net.mimefen.result.Error.OCR_IMAGE_FORMAT_NOT_SUPPORTED));
            }
        } catch (ImageReadException | IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_IMAGE_FORMAT_NOT_SUPPORTED, ex));
        } finally {
            // This runs even when detection throws, so billing always gets a format name. It is
            // empty if guessing failed and the file's extension if the format is unsupported.
            if (getBillingEntry() != null) {
                getBillingEntry().setSourceFormatName(sourceFormat);
            }
        }
    }

    /**
     * Check that the source image has a resolution of at least 200 DPI in both directions,
     * based on the available image metadata.
     *
     * @param sourceFile The image which should be OCR'ed
     * @throws ResultException Not enough information or resolution is to bad
     */
    private void checkImageRes(File sourceFile) throws ResultException {

        try {
            ImageInfo imageInfo = Imaging.getImageInfo(sourceFile);
            // Both axes must reach 200 DPI. An image that reports any value below 200 on either
            // axis is rejected, and so is one whose info cannot be read.
            if (imageInfo.getPhysicalHeightDpi() < 200 || imageInfo.getPhysicalWidthDpi() < 200) {
                throw new ResultException(Result.build(
                        net.mimefen.result.Error.OCR_IMAGE_DPI_TO_LOW));
            }
        } catch (ImageReadException | IOException ex) {
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.OCR_IMAGE_DPI_TO_LOW, ex));
        }
    }

    /**
     * Load the PDF document, which is needed to extract the images. Portfolios and
     * dynamic XFA forms are rejected.
     *
     * @param sourceFile The (PDF) file
     * @throws ResultException Can not open this PDF file
     */
    private void loadPDFDocument(File sourceFile) throws ResultException {
        final PDFPassword pdfPassword = parameterSet.getPasswords();
        pdfDocument = new PDFDocument(sourceFile, pdfPassword);
        pdfDocument.decrypt();
        if (pdfDocument.isPortfolio()) {
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.PDF_PORTFOLIO));
        }
        if (pdfDocument.getFormType().equals(PDFFormType.DYNAMIC_XFA)) {
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.PDF_DYNAMIC_XFA));
        }
        // Set only after the portfolio and XFA checks pass. It stays zero for rejected documents.
        pdfPageCount = pdfDocument.getNumberOfPages();
    }

    /**
     * Extract the images of the PDF pages into one multipage TIFF file.
     *
     * @param tiffFile The file name of TIFF image
     * @throws ResultException Can not save TIFF file or extract images
     */
    private void convertPDFIntoMTIFF(File tiffFile) throws ResultException {

        LOGGER.debug("{}Convert PDF pages into multi page TIFF", debugPrefix);
        try (PageEntryExtractor extractor = new PageEntryExtractor(
                pdfDocument,
                tiffFile,
                parameterSet.getOcr().isForceEachPage(),
                debugPrefix)) {
            extractor.createMTIFF();
            pageEntryList = extractor.getPageEntryList();
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_IMAGE_EXTRACT, ex));
        }
    }

    /**
     * Prepare the PDF document for merging the OCR result. There are two possible document
     * types: PDF and simple image. In case of an image, a new PDF document is created.
     * In case of an existing PDF document, its images are extracted into a TIFF file.
     *
     * @param isSourcePdfFile Source is a true PDF file or simple image
     * @param ocrOutputType   Output format
     * @throws ResultException General error in PDF file
     */
    private void initPdfDocument(boolean isSourcePdfFile, OcrOutputType ocrOutputType)
            throws ResultException {

        File sourceFile = getSourceFile();// should contain always the name of the original input file

        if (!isSourcePdfFile) {
            LOGGER.debug("{}Start a new PDF document", debugPrefix);
            pdfDocument = new PDFDocument();
            if (!ocrOutputType.equals(OcrOutputType.PDF)) {
                // For TEXT or HOCR output, no pages are loaded and pageEntryList stays empty. That
                // is acceptable because the hOCR merge runs only for PDF output.
                return; // do nothing else if other output format is expected
            }
            OCRPDF ocrPDF = new OCRPDF(pdfDocument, parameterSet, debugPrefix);
            ocrPDF.loadImageAsPDFPages(sourceFile, ocrImageFormat, pageEntryList);
            // The uploaded image itself is the OCR input here, so it must survive the finally
            // block in processOCR.
            removeSourceImage = false; // do not remove the original source file
        } else {
            LOGGER.debug("{}Work with existing PDF document", debugPrefix);
            loadPDFDocument(sourceFile);
            if (OcrOutputType.PDF.equals(ocrOutputType)) {
                // Permissions are checked only when the PDF will be modified. TEXT and HOCR output
                // leave the document untouched.
                Result result = parameterSet.getSettings().checkExecutionValidity(
                        pdfDocument, Settings.Intention.EDITING_CONTENT);
                if (result.isError()) {
                    throw new ResultException(result);
                }
            }
            // The temporary multipage TIFF is written next to the source, named after it with
            // ".tif" appended. For "scan.pdf" that is "scan.pdf.tif". The flag set below makes
            // processOCR delete this file in its finally block.
            sourceFile = new File(sourceFile.getParent(), sourceFile.getName() + ".tif");
            convertPDFIntoMTIFF(sourceFile);
            removeSourceImage = true; // temporary TIFF file
        }

        // From here on the OCR input is either the original image or the extracted TIFF.
        // Optimization later overwrites it in place, which is why only the temporary TIFF may be
        // deleted afterwards.
        sourceImageFile = sourceFile; // this file will be used for OCR, could be overwritten, optimized, etc...
    }

    /**
     * This method is called after the OCR process. The hOCR result is merged into the
     * PDF document, which is then saved as target file.
     *
     * @throws ResultException Unable to read the generated hOCR result
     */
    private void processPDFAfterOCR() throws ResultException {
        String mimeType = "image/unknown";
        try {
            HOCRParser hocrParser = new HOCRParser(ocrOutputFile);
            List<HOCRNodePage> hocrNodePageList = hocrParser.getAllPages();
            Iterator<HOCRNodePage> hocrItr = hocrNodePageList.iterator();
            Iterator<PageEntry> pageItr = pageEntryList.iterator();

            // hOCR pages are consumed in order, one per extracted image, across all page entries.
            // A page entry with two images takes two hOCR pages. A page entry left with unassigned
            // images means the counts disagree.
            while (pageItr.hasNext() && hocrItr.hasNext()) {
                PageEntry pageEntry = pageItr.next();
                Iterator<ImageEntry> imageIterator = pageEntry.getImages().iterator();
                while (imageIterator.hasNext() && hocrItr.hasNext()) {
                    imageIterator.next().setDetectionResults(hocrItr.next());
                }
                if (imageIterator.hasNext()) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.OCR_NON_BALANCED_PAGES));
                }
            }
            // Leftovers on either side, such as extra hOCR pages or page entries that got no hOCR
            // page, are rejected the same way as a short page. Merging only happens when every
            // image has exactly one hOCR page.
            if (hocrItr.hasNext() || pageItr.hasNext()) {
                // the number of pages does not match
                throw new ResultException(Result.build(net.mimefen.result.Error.OCR_NON_BALANCED_PAGES));
            }
        } catch (IOException ex) {
            // hOCR result should not be empty or broken...
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_HOCR_PARSER, ex));
        }

        OCRPDF ocrPDF = new OCRPDF(pdfDocument, parameterSet, debugPrefix);
        ocrPDF.addHOCRTextToPDF(pdfDocument.getDocument(), pageEntryList);

        // The page count is taken from the merged document, so getPageCount reports the pages of
        // the saved result.
        pdfPageCount = pdfDocument.getNumberOfPages();
        LOGGER.debug("{}Number of pages in final document: {}", debugPrefix, pdfPageCount);
        // A PDF source is OCR'ed through the extracted multipage TIFF, so it is recorded with the
        // TIFF mime type. Any unlisted format keeps "image/unknown".
        switch (ocrImageFormat) {
            case PNG:
                mimeType = "image/png";
                break;
            case JPEG:
                mimeType = "image/jpeg";
                break;
            case TIFF:
            case PDF:
                mimeType = "image/tiff";
                break;
            default:
        }

        Result result = pdfDocument.initMetadata(mimeType);
        if (result.isError()) {
            throw new ResultException(result);
        }
        LOGGER.debug("{}Metadata in PDF document updated", debugPrefix);

        // The watermark is added before settings are applied and the file is saved, so it is part
        // of the stored target.
        if (LicenseControl.demoMode()) {
            pdfDocument.addDemoWatermark();
        }

        parameterSet.getSettings().updateDocument(pdfDocument).save(getTargetFile());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{}PDF document saved: {}", debugPrefix, getTargetFile());
        }
    }

    /**
     * Delete the temp output result and close the PDF document.
     */
    private void clearResources() {
        if (ocrOutputFile != null && ocrOutputFile.exists()) {
            FileUtils.deleteQuietly(ocrOutputFile);
        }
        if (pdfDocument != null) {
            pdfDocument.close();
        }
    }

    /**
     * Process the job and return a result. The working resources are cleared before
     * and after processing.
     *
     * @return The result of this worker process
     */
    @NotNull
    @Override
    protected Result process() {
        try {
            LOGGER.debug("{}OCR worker start", debugPrefix);
            // Clearing first removes a stale OCR output file and closes a document still held in
            // the fields from an earlier run of this worker.
            clearResources();
            if (isEnding()) {
                return Result.build(net.mimefen.result.Error.THREAD_IS_TERMINATING);
            }
            OcrOutputType ocrOutputType = parameterSet.getOcr().getOutputFormat();
            LOGGER.debug("{}OCR output format: {}", debugPrefix, ocrOutputType);

            processOCR(ocrOutputType);

            if (ocrOutputType.equals(OcrOutputType.PDF)) {
                processPDFAfterOCR();
            }

            return Result.SUCCESS;
        } catch (ResultException ex) {
            // Every ResultException, including validation, Tesseract and merge failures, becomes
            // the returned result. The finally block still releases resources.
            return ex.getResult();
        } finally {
            clearResources();
        }
    }

    private void processOCR(OcrOutputType ocrOutputType) throws ResultException {
        Executable executable;

        executable = getExecutable(ExecutableName.TESSERACT);

        // Without a configured Tesseract executable, nothing can be processed, and the job fails
        // as an internal error before touching the source.
        if (executable == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR));
        }
        sourceImageFile = getSourceFile(); // is a file with original image name here
        detectSourceFormat(sourceImageFile);
        LOGGER.debug("   {}Source format: {}", debugPrefix, ocrImageFormat);
        // A PDF source skips the resolution check and the deskew, because those read the file as
        // an image.
        boolean isPdfFile = ocrImageFormat.equals(OCRImageFormat.PDF);
        // The dump only runs at debug level and only for images. Read errors here are logged and
        // never fail the job.
        if (LOGGER.isDebugEnabled() && !isPdfFile) {
            try {
                LOGGER.debug("{}OCR source image file information: {}",
                        debugPrefix,
                        Imaging.dumpImageFile(sourceImageFile));
            } catch (ImageReadException | IOException ex) {
                // debug level - no exception handling
                LOGGER.debug("OCR source image read exception", ex);
            }
        }

        // check the minimum resolution of the source image
        if (parameterSet.getOcr().isCheckResolution() && !isPdfFile) {
            checkImageRes(sourceImageFile);
        }

        // deskew the source image before optimization
        if (!isPdfFile &&
                parameterSet.getOcr().isSetOptimization() &&
                parameterSet.getOcr().getOptimization().isDeskew()) {
            // This repeats the enclosing condition, so inside this block it is always true.
            if (parameterSet.getOcr().isSetOptimization() &&
                    parameterSet.getOcr().getOptimization().isDeskew()) {
                ImageOptimizer imageOptimizer = new ImageOptimizer(getJobId(), getExecutableMap());
                imageOptimizer.deskew(sourceImageFile, sourceImageFile, parameterSet,
                        parameterSet.getOcr().getOptimization(), ImageType.TIFF);
            }
            // Deskewing writes the file back as TIFF, so the format fields and the billing source
            // format are refreshed from the new content.
            detectSourceFormat(sourceImageFile); // could be another format now
        }

        initPdfDocument(isPdfFile, ocrOutputType);

        // Only a PDF that yielded no image page entries is rejected. Such a PDF has nothing for
        // Tesseract to recognize.
        if (isPdfFile && pageEntryList.isEmpty()) {
            // this PDF file contains only text content
            // an additional OCR process should be avoided!
            throw new ResultException(Result.build(net.mimefen.result.Error.OCR_PDF_CONTAINS_TEXT));
        }

        try {
            // image format conversion and optimization
            // sourceImageFile is now the input for Tesseract
            if (parameterSet.getOcr().isSetOptimization()) {
                ImageOptimizer imageOptimizer = new ImageOptimizer(getJobId(), getExecutableMap());
                imageOptimizer.optimize(sourceImageFile, sourceImageFile, parameterSet,
                        parameterSet.getOcr().getOptimization(), ImageType.TIFF);
            }
            //
            // Tesseract arguments
            //
            OcrExecutableParameter ocrExecutableParameter =
                    new OcrExecutableParameter(getJobId(), parameterSet, executable.getPath());
            ocrExecutableParameter.setFiles(sourceImageFile, getTargetFile());
            if (parameterSet.getOcr().isFailOnWarning()) {
                // With fail-on-warning set, a warning matched on standard output turns the run
                // into an error result.
                ocrExecutableParameter.addStreamEvaluator(new ResultMatcher<>(
                        OCRWarning.class, EvaluatedStream.STANDARD));
            }

            final boolean useOcrOutputFile;
            final BillingFileFormat billingOutputFormat;
            final String outputExtension;

            switch (ocrOutputType) {
                case TEXT:
                    useOcrOutputFile = true;
                    billingOutputFormat = BillingFileFormat.TXT;
                    outputExtension = ".txt";
                    break;
                case HOCR:
                    useOcrOutputFile = true;
                    billingOutputFormat = BillingFileFormat.XML;
                    outputExtension = ".hocr";
                    break;
                case PDF:
                default:
                    useOcrOutputFile = false;
                    billingOutputFormat = BillingFileFormat.PDF;
                    // For PDF output the hOCR file is not renamed to the target.
                    // processPDFAfterOCR parses it and saves the merged PDF as the target instead,
                    // and clearResources deletes it.
                    outputExtension = ".hocr";
            }
            if (getBillingEntry() != null) {
                getBillingEntry().setTargetFormatName(billingOutputFormat);
            }

            // The output path is the target path plus the extension. For target "job.out" and TEXT
            // output it is "job.out.txt".
            ocrOutputFile = new File(getTargetFile().getAbsolutePath() + outputExtension);
            executableProcess = ExecutableProcessFactory.getProcess(executable, ocrExecutableParameter);

            Result result = ExecutableProcessExecutor.execute(executableProcess);
            if (result.isError()) {
                LOGGER.info("Job {} - Tesseract returned with exit code {}",
                        getJobId(), executableProcess.getExitCode());
                throw new ResultException(result);
            }

            // Any previous target is removed first, then the Tesseract result is moved into its
            // place.
            if (useOcrOutputFile) {
                FileUtils.deleteQuietly(getTargetFile());
                if (!ocrOutputFile.renameTo(getTargetFile())) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR));
                }
            }
        } catch (InterruptedException ex) {
            // An interrupted Tesseract run is reported as thread termination, like a worker that
            // is ending.
            throw new ResultException(Result.build(net.mimefen.result.Error.THREAD_IS_TERMINATING, ex));
        } finally {
            // Only a temporary extracted TIFF is deleted. The original upload is never removed
            // here because removeSourceImage is false for image sources.
            if (removeSourceImage && sourceImageFile != null) {
                FileUtils.deleteQuietly(sourceImageFile);
            }
        }
    }

}
