package net.mimefen.server.worker.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.parameter.schema.barcode.BarcodeEncodingsType;
import net.mimefen.parameter.schema.barcode.BarcodeType;
import net.mimefen.parameter.schema.barcode.CoordinatesType;
import net.mimefen.parameter.schema.operation.BarcodeSelectionType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.barcode.utils.StringUtils;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Barcode detection using zxing
 */
public class ZXingBarcodeDetector implements BarcodeDetector<BarcodeFormat, BarcodeSelectionType> {

    /**
     * Current image that will be scanned. One PDF page will translate to one image
     */
    private @Nullable BufferedImage scanImage;

    /**
     * Current PDF page to scan. If this detector scans bitmaps a page of the bitmap's size is used
     */
    private @Nullable PDPage page;
    /**
     * Number of current pdf page
     */
    private int pageNumber;

    /**
     * Current scan area
     */
    private @Nullable Rectangle2D.Float scanArea;

    /**
     * Scaling factor converting 72dpi to resolution
     */
    private int scalingFactor;

    /**
     * Detects all barcodes in bitmap in specified scan area
     *
     * @param formats allowed barcode formats of this pdf
     * @param params  selection parameter
     * @param image   barcode image
     * @return detected barcodes
     * @throws ResultException in case of an error
     */
    @Override
    public @NotNull List<BarcodeType> detect(@NotNull List<BarcodeFormat> formats, @NotNull BarcodeSelectionType params, @NotNull BufferedImage image) throws ResultException {
        //create fake page
        page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
        //pagenumber is irrelevant
        pageNumber = 0;
        // Bitmaps are scanned at their native size, so scan area and result positions map one to
        // one to pixels of the fake page.
        scalingFactor = 1;
        //extract scan area from bitmap
        extractScanImage(image, params);
        //scan barcodes
        return new ArrayList<>(doDetect(formats, params));
    }

    /**
     * Detects all barcodes in pdf in specified scan area
     *
     * @param formats  allowed barcode formats of this pdf
     * @param params   selection parameter
     * @param document pdf file
     * @return detected barcodes
     * @throws ResultException in case of an error
     */
    @Override
    public @NotNull List<BarcodeType> detect(@NotNull List<BarcodeFormat> formats, @NotNull BarcodeSelectionType params, @NotNull PDFDocument document) throws ResultException {
        List<BarcodeType> barcodes = new ArrayList<>();
        PageRange pageRange = new PageRange();
        pageRange.setRange(params.getPages());
        //Iterate through specified pages
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            // PageRange is 1-based while the document loop is 0-based.
            if (pageRange.inRange(i + 1)) {
                //fetch page to current one
                page = document.getDocument().getPage(i);
                // Kept 0-based here; doDetect adds 1 when writing the page into the result.
                pageNumber = i;
                //create pdf renderer
                PDFRenderer renderer = new PDFRenderer(document.getDocument());
                //set image downscaling optimization threshold to 0
                renderer.setImageDownscalingOptimizationThreshold(0);
                try {
                    // Integer division, at least 1: any resolution not a multiple of 72 is
                    // truncated, e.g. 150 dpi renders at factor 2 (144 dpi), and one below 72
                    // renders at 72 dpi. The same factor later scales the scan area up and divides
                    // the found positions back down, so both stay consistent.
                    scalingFactor = Math.max(1, params.getResolution() / 72);
                    extractScanImage(renderer.renderImage(i, scalingFactor), params);
                } catch (IOException ex) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_FILE_UNREADABLE, ex));
                }
                //scan barcodes
                barcodes.addAll(doDetect(formats, params));
            }
        }
        return barcodes;
    }

    /**
     * Extracts scan image from whole image using scan area information
     *
     * @param sourceImage image to extract from
     * @param selection   selection parameter
     * @throws ResultException in case of an error
     */
    private void extractScanImage(@NotNull BufferedImage sourceImage, @NotNull BarcodeSelectionType selection) throws ResultException {
        // Translate scan area into user coordinates
        this.scanArea = RectangleTypeTranslator.translateToUserRectangle(selection.isSetScanArea() ? selection.getScanArea() : new RectangleType(), page);

        //resize scanarea depending on resolution
        scanArea.setRect(scanArea.getX() * scalingFactor, scanArea.getY() * scalingFactor, scanArea.getWidth() * scalingFactor, scanArea.getHeight() * scalingFactor);
        //Ensure scan area x and y are already within image
        if (scanArea.getX() < 0d || scanArea.getY() < 0d || scanArea.getX() > sourceImage.getWidth() || scanArea.getY() > sourceImage.getHeight()) {
            // Only the origin is checked; an oversized width or height is clipped below instead of
            // rejected.
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_SCAN_AREA));
        }
        //clip scan area to image bounds, a size of 0 extends it to the image border
        if (scanArea.getX() + scanArea.getWidth() > sourceImage.getWidth() || scanArea.getWidth() == 0d) {
            // A width of 0 or one reaching past the right edge is replaced by the remaining width
            // from x to the border.
            scanArea.setRect(scanArea.getX(), scanArea.getY(), sourceImage.getWidth() - scanArea.getX(), scanArea.getHeight());
        }
        if (scanArea.getY() + scanArea.getHeight() > sourceImage.getHeight() || scanArea.getHeight() == 0d) {
            // Same rule for the height: 0 or an overflow extends the area to the bottom edge of
            // the image.
            scanArea.setRect(scanArea.getX(), scanArea.getY(), scanArea.getWidth(), sourceImage.getHeight() - scanArea.getY());
        }
        //extract scan image
        this.scanImage = sourceImage.getSubimage((int) scanArea.getX(), (int) scanArea.getY(), (int) scanArea.getWidth(), (int) scanArea.getHeight());
    }

    /**
     * Detect all barcodes within the given scan image using hints
     *
     * @param formats   barcode formats hint
     * @param selection selection parameter
     * @return detected barcodes
     */
    private @NotNull List<BarcodeType> doDetect(@NotNull List<BarcodeFormat> formats, @NotNull BarcodeSelectionType selection) {
        List<BarcodeType> retval = new ArrayList<>();
        // Both fields are set by extractScanImage before every call from detect, so this only
        // guards against a call without a prepared image.
        if (page == null || scanImage == null){
            return retval;
        }
        // Convert BufferedImage to BinaryBitmap
        final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(scanImage)));

        // Prepare hint map for this rendering
        final Map<DecodeHintType, Object> hintMap = createDecodingHintMap(formats, selection);

        // Decode
        GenericMultipleBarcodeReader genericMultipleBarcodeReader = new GenericMultipleBarcodeReader(new MultiFormatReader());
        try {
            // The reader throws NotFoundException when nothing is found, so an empty page yields
            // an empty list through the catch below instead of an error.
            for (final com.google.zxing.Result result : genericMultipleBarcodeReader.decodeMultiple(bitmap, hintMap)) {
                // Translate format
                final ZXingTranslator translator = ZXingTranslator.getTranslator(result.getBarcodeFormat());

                // Explicitly fill fallback formats
                final String format = translator == null ? result.getBarcodeFormat().name() : translator.getName();

                BarcodeType barcode = new BarcodeType();
                // fromValue works on the translated name, or on the raw zxing format name when no
                // translator exists for that format.
                barcode.setType(BarcodeEncodingsType.fromValue(format));

                //optional meta info
                extractMetainfo(result, barcode);

                //Plain text content
                barcode.setPlain(result.getText());

                //Page start at 0
                barcode.setPage(pageNumber + 1);

                //Detect position
                determinePosition(result, barcode, bitmap, page);

                // Add
                retval.add(barcode);
            }
        } catch (NotFoundException ignored) {
        }
        // Results from several pages are collected by the caller; this list only holds the current
        // scan image.
        return retval;
    }

    /**
     * Create a decode hint map from output format and selection parameter
     *
     * @param formats       barcode formats hint
     * @param selectionType selection parameter
     * @return new decode hint map
     */
    private @NotNull Map<DecodeHintType, Object> createDecodingHintMap(@NotNull List<BarcodeFormat> formats, @NotNull BarcodeSelectionType selectionType) {
        // Prepare hint map for this rendering
        @SuppressWarnings("deprecation")final Map<DecodeHintType, Object> hintMap = new HashMap<DecodeHintType, Object>();
        // Formats and charset are always set; the optional flags below are only added when
        // enabled, so disabled options leave zxing defaults in place.
        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hintMap.put(DecodeHintType.CHARACTER_SET, selectionType.getCharset());

        if (selectionType.isTryHarder()) {
            hintMap.put(DecodeHintType.TRY_HARDER, true);
        }
        if (selectionType.isPureBarcode()) {
            hintMap.put(DecodeHintType.PURE_BARCODE, true);
        }
        if (selectionType.isBarcode39CheckDigit()) {
            hintMap.put(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT, true);
        }
        if (selectionType.isGs1()) {
            hintMap.put(DecodeHintType.ASSUME_GS1, true);
        }
        if (selectionType.isCodabarStartEndDigits()) {
            hintMap.put(DecodeHintType.RETURN_CODABAR_START_END, true);
        }

        // An empty result from the list string means no restriction, so the hint is left out
        // rather than passed as an empty array.
        final Integer[] eanExtensions = StringUtils.transformToIntegerArray(selectionType.getUpcEanExtensions());
        if (eanExtensions.length != 0) {
            hintMap.put(DecodeHintType.ALLOWED_EAN_EXTENSIONS, eanExtensions);
        }

        // Same rule as the EAN extensions: no entries means no length restriction.
        final Integer[] allowedLengths = StringUtils.transformToIntegerArray(selectionType.getAllowedLengths());
        if (allowedLengths.length != 0) {
            hintMap.put(DecodeHintType.ALLOWED_LENGTHS, allowedLengths);
        }

        return hintMap;
    }


    /**
     * Determines the position of the given barcode using result point and scan area information
     * <p>
     * The position will be saved into the given barcode
     *
     * @param result  zxing scanning result to grab the barcode position from
     * @param barcode target barcode to set the calculated position in
     * @param bitmap  used binary bitmap
     * @param page    target pdf page
     */
    private void determinePosition(@NotNull com.google.zxing.Result result, @NotNull BarcodeType barcode, @NotNull BinaryBitmap bitmap, @NotNull PDPage page) {
        //Unable to determine proper position if scan area not set
        if (scanArea == null) {
            // Without a scan area no offset into the full image is known, so the barcode keeps no
            // rectangle.
            return;
        }
        // -1 marks "not yet set"; pixel coordinates are never negative, so the first non-null
        // point always replaces it.
        float[] position = {-1, -1, -1, -1};
        //Determine minimum and maximum of the results's points
        for (final ResultPoint point : result.getResultPoints()) {
            if (point != null) {
                // Builds the bounding box of all result points as min x, min y, max x, max y.
                position[0] = position[0] < 0 || point.getX() < position[0] ? point.getX() : position[0];
                position[1] = position[1] < 0 || point.getY() < position[1] ? point.getY() : position[1];
                position[2] = position[2] < 0 || point.getX() > position[2] ? point.getX() : position[2];
                position[3] = position[3] < 0 || point.getY() > position[3] ? point.getY() : position[3];
            }
        }
        // Width and height of that box; with a single point both are 0.
        float[] dim = new float[]{
                //compute width by minus maximum with minimum value
                position[2] - position[0],
                //compute height by minus maximum with minimum value
                position[3] - position[1]
        };

        //attempt to find containing rectangle around results
        try {
            // Searches outward from the box centre for a white border; the larger side serves as
            // initial search size.
            WhiteRectangleDetector whiteRectangleDetector = new WhiteRectangleDetector(
                    bitmap.getBlackMatrix(), Math.max((int) dim[0], (int) dim[1]), (int) (dim[0] / 2f + position[0]), (int) (dim[1] / 2f + position[1]));
            ResultPoint[] resultPoints = whiteRectangleDetector.detect();
            // The detector's corner order is used here: the x of point 1 is taken as left, the y
            // of point 0 as top, the x of point 2 as right and the y of point 3 as bottom.
            position[0] = resultPoints[1].getX();
            position[1] = resultPoints[0].getY();
            position[2] = resultPoints[2].getX();
            position[3] = resultPoints[3].getY();
            // Width and height are recomputed so they match the wider rectangle rather than the
            // raw point box.
            dim = new float[]{position[2] - position[0], position[3] - position[1]};
        } catch (NotFoundException ex) {
            //no better rectangle could be found
        }
        //Ensure no position with values less than 0 will be set
        position[2] = position[2] <= 0 ? 1 : position[2];
        // These clamps only change the maxima, which are replaced by dim just below, so they have
        // no effect on the output.
        position[3] = position[3] <= 0 ? 1 : position[3];

        //Adjust position with coordinates of scan area
        position[0] = (float) (position[0] + scanArea.getX());
        // Adds the scan area offset to get coordinates in the full rendered image, then divides by
        // the render factor to return to 72 dpi user units, e.g. x 100 + area x 200 at factor 2
        // gives 150.
        position[0] = position[0] / scalingFactor;
        position[1] = (float) (position[1] + scanArea.getY());
        position[1] = position[1] / scalingFactor;


        // Width and height come from dim, not from the maxima, and are scaled the same way.
        position[2] = dim[0] / scalingFactor;
        position[3] = dim[1] / scalingFactor;

        //add User position
        net.mimefen.parameter.schema.barcode.RectangleType userPosition = new net.mimefen.parameter.schema.barcode.RectangleType();
        userPosition.setX(position[0]);
        userPosition.setY(position[1]);
        userPosition.setWidth(position[2]);
        userPosition.setHeight(position[3]);
        userPosition.setCoordinates(CoordinatesType.USER);
        // Two rectangles are stored per barcode: user coordinates and PDF coordinates.
        barcode.getRectangle().add(userPosition);

        //add pdf position
        net.mimefen.parameter.schema.barcode.RectangleType pdfPosition = new net.mimefen.parameter.schema.barcode.RectangleType();
        // Converts the user rectangle into PDF space using the page geometry. For bitmaps this is
        // the fake page sized like the image.
        final PDRectangle pdfCoordinates = new UserCoordinateTranslator(page, position[0], position[1], position[2], position[3]).translate();
        pdfPosition.setX(pdfCoordinates.getLowerLeftX());
        pdfPosition.setY(pdfCoordinates.getLowerLeftY());
        pdfPosition.setWidth(pdfCoordinates.getWidth());
        pdfPosition.setHeight(pdfCoordinates.getHeight());
        pdfPosition.setCoordinates(CoordinatesType.PDF);
        barcode.getRectangle().add(pdfPosition);
    }

    /**
     * Extract and transfer optional barcode meta information to the barcode xml model object
     *
     * @param result  scan result
     * @param barcode target barcode
     */
    private void extractMetainfo(@NotNull com.google.zxing.Result result, @NotNull BarcodeType barcode) {
        // Metadata can be null when zxing delivers none.
        if (result.getResultMetadata() != null) {
            for (ResultMetadataType metaKey : result.getResultMetadata().keySet()) {
                //retrieve current value
                Object metaVal = result.getResultMetadata().get(metaKey);
                //PDF 417 contains own object model which itself must be searched for cast its well known subtypes
                if (metaVal instanceof PDF417ResultMetadata) {
                    //retrieve file id and segment information
                    PDF417ResultMetadata pdf417meta = (PDF417ResultMetadata) metaVal;
                    if (pdf417meta.getFileId() != null) {
                        barcode.setFileId(pdf417meta.getFileId());
                    }
                    // Segment index and last segment flag are always written for PDF417 metadata;
                    // the file id only when present.
                    barcode.setSegmentIndex(String.valueOf(pdf417meta.getSegmentIndex()));
                    barcode.setIsLastSegment(String.valueOf(pdf417meta.isLastSegment()));
                    // The PDF417 object is not passed to the switch below, which would otherwise
                    // store its toString as another value.
                    continue;
                }
                //cast value to string
                String value = metaVal.toString();
                //switch well known meta info types
                switch (metaKey) {
                    case ERROR_CORRECTION_LEVEL:
                        barcode.setErrorCorrectionLevel(value);
                        break;
                    case UPC_EAN_EXTENSION:
                        barcode.setUpcEanExtension(value);
                        break;
                    case ORIENTATION:
                        barcode.setOrientation(value);
                        break;
                    case ISSUE_NUMBER:
                        barcode.setIssueNumber(value);
                        break;
                    case SUGGESTED_PRICE:
                        barcode.setSuggestedPrice(value);
                        break;
                    case POSSIBLE_COUNTRY:
                        barcode.setPossibleCountry(value);
                        break;
                    case STRUCTURED_APPEND_PARITY:
                        barcode.setStructuredAppendParity(value);
                        break;
                    case STRUCTURED_APPEND_SEQUENCE:
                        barcode.setStructuredAppendSequence(value);
                        break;
                    case PDF417_EXTRA_METADATA:
                        barcode.setPdf417ExtraMetadata(value);
                        break;
                    //Skip bytes segment info
                    case BYTE_SEGMENTS:
                        // Raw byte segments are not copied; the decoded text is already stored.
                        break;
                    //Store every other meta info type as other
                    default:
                        // Every unlisted key writes the same field, so with several such keys only
                        // the last one remains.
                        barcode.setOther(value);
                }
            }
        }
    }
}
