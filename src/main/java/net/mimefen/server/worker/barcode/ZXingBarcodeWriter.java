/*
 * Renders a barcode with ZXing and draws it onto pages of a PDFBox document. addToPdf selects the
 * pages, maps the requested position into page coordinates and asks createImage for a raster.
 * createImage builds the encoding hints, encodes with the writer from ZXingTranslator, enlarges
 * Data Matrix output, rotates the result and checks that it fits. prepareDrawMatrix then places
 * the raster while allowing for the page's own rotation. The two steps share the position
 * rectangle: createImage writes default sizes into it, and addToPdf then draws at its x and y.
 */
package net.mimefen.server.worker.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.AztecBarcodeType;
import net.mimefen.parameter.schema.operation.BaseBarcodeType;
import net.mimefen.parameter.schema.operation.DataMatrixBarcodeType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.Pdf417BarcodeType;
import net.mimefen.parameter.schema.operation.QrBarcodeType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Barcode writer wrapper implementation (Strategy) for ZXing.
 */
public class ZXingBarcodeWriter implements BarcodeWriter<BarcodeFormat, BaseBarcodeType> {

    /**
     * Replaces a zero width or height before encoding; when both were zero, the fit checks at the
     * end of createImage are skipped.
     */
    private static final int MINIMAL_DEFAULT_DIMENSION = 15;
    /**
     * Only isNewFile is read here; it decides both which pages get a barcode and whether each page
     * is resized to the barcode.
     */
    private final ParameterSet parameterSet;

    public ZXingBarcodeWriter(ParameterSet parameterSet) {
        this.parameterSet = parameterSet;
    }

    /**
     * A page is chosen when parameterSet marks a new file, which selects every page, or when its
     * number is in the range parsed from getPages. IllegalArgumentException becomes
     * BARCODE_ILLEGAL_ARGUMENT, including an unknown QR error correction name raised while
     * building the hint map, and IOException becomes BARCODE_FILE_UNREADABLE.
     */
    @Override
    public void addToPdf(@NotNull BarcodeFormat barcodeFormat, @NotNull BaseBarcodeType baseBarcodeType,
                         @NotNull PDFDocument document)
            throws ResultException {
        try {
            PageRange pageRange = new PageRange();
            pageRange.setRange(baseBarcodeType.getPages());

            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // i counts from 0 while PageRange counts from 1, so index 0 is tested as page 1.
                if (parameterSet.isNewFile() || pageRange.inRange(i + 1)) {
                    PDPage page = document.getDocument().getPage(i);
                    // get position
                    Rectangle2D.Float position = RectangleTypeTranslator.translateToUserRectangle(
                            baseBarcodeType.isSetPosition() ? baseBarcodeType.getPosition() : new RectangleType(),
                            page);
                    // barcode image within PDDocument
                    BufferedImage barcode = createImage(barcodeFormat, baseBarcodeType, position);
                    // createImage returns null only when the format has no ZXingTranslator
                    // constant; such a page is left unchanged.
                    if (barcode != null) {
                        // APPEND keeps the existing page content beneath the barcode; the last two
                        // flags compress the new stream and reset the graphics state, so earlier
                        // transformations on the page do not shift the image.
                        try (PDPageContentStream contentStream = new PDPageContentStream(document.getDocument(), page,
                                PDPageContentStream.AppendMode.APPEND, true, true)) {
                            PDImageXObject image = LosslessFactory.createFromImage(document.getDocument(), barcode);
                            // For a new file the page is resized to the barcode at one unit per
                            // pixel and the image is drawn at the origin; otherwise it is drawn at
                            // the translated position at its pixel size.
                            if (parameterSet.isNewFile()) {
                                PDRectangle rectangle = new PDRectangle(0, 0, barcode.getWidth(), barcode.getHeight());
                                page.setMediaBox(rectangle);
                                contentStream.drawImage(image, prepareDrawMatrix(0, 0, barcode.getWidth(),
                                        barcode.getHeight(), page));
                            } else {
                                contentStream
                                            .drawImage(image, prepareDrawMatrix(position.x, position.y, barcode.getWidth(),
                                                    barcode.getHeight(), page));
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ex) {
            throw new ResultException(Result.build(Error.BARCODE_ILLEGAL_ARGUMENT, ex));
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.BARCODE_FILE_UNREADABLE, ex));
        }
    }

    @Override
    @Nullable
    public BufferedImage createImage(@NotNull BarcodeFormat barcodeFormat, @NotNull BaseBarcodeType params,
                                     @NotNull Rectangle2D.Float position) throws ResultException {
        ZXingTranslator translator = ZXingTranslator.getTranslator(barcodeFormat);
        BufferedImage barcode = null;
        if (translator != null) {
            Writer writer = translator.getWriter();
            String value = params.getValue();
            // Recorded before zeros are replaced, because the replacement writes into the caller's
            // rectangle, and addToPdf keeps using that rectangle.
            boolean nonDefaultDimensions = position.getWidth() != 0 || position.getHeight() != 0;
            if (position.width == 0) {
                position.width = MINIMAL_DEFAULT_DIMENSION;
            }
            if (position.height == 0) {
                position.height = MINIMAL_DEFAULT_DIMENSION;
            }
            // Snaps the rotation down to a multiple of 90 within one turn: 450 becomes 90 and 200
            // becomes 180, while a negative value keeps its sign, so -100 becomes -90.
            int rotation = (params.getRotation() % 360) / 90 * 90;
            // At quarter turns the symbol is encoded with width and height swapped, so that it
            // matches the box after rotation; for a 200 by 50 box at 90 degrees, ZXing is asked
            // for 50 wide and 200 high.
            boolean flipDim = rotation % 180 != 0;
            float[] userSelectedDimensions = flipDim ? new float[] {position.height, position.width} :
                    new float[] {position.width, position.height};
            Map<EncodeHintType, Object> hintMap = createZXINGEncodingHintMap(barcodeFormat, params);
            BitMatrix matrix;
            try {
                // Sizes are truncated to whole pixels; a WriterException, such as content the
                // format cannot encode, becomes BARCODE_ILLEGAL_ARGUMENT.
                matrix = writer.encode(value, barcodeFormat, (int)userSelectedDimensions[0],
                        (int)userSelectedDimensions[1], hintMap);
            } catch (WriterException ex) {
                throw new ResultException(Result.build(Error.BARCODE_ILLEGAL_ARGUMENT, ex));
            }
            // Data Matrix output is enlarged by scaleUpBitMatrix to fill the box, which treats
            // params.getMargin() as a pixel count.
            if (barcodeFormat.equals(BarcodeFormat.DATA_MATRIX)) {
                matrix = scaleUpBitMatrix(matrix, (int)userSelectedDimensions[0], (int)userSelectedDimensions[1],
                        params.getMargin());
            }
            if (matrix != null) {
                barcode = postProcessBarcode(MatrixToImageWriter.toBufferedImage(matrix), flipDim, rotation);
            }
            if (barcode == null) {
                throw new ResultException(Result.build(Error.UNKNOWN_EXCEPTION));
            }
            // These checks use the unswapped box because the image is already rotated; they apply
            // only when a size was requested.
            if (nonDefaultDimensions && barcode.getWidth() > position.width) {
                throw new ResultException(Result.build(Error.BARCODE_ILLEGAL_WIDTH));
            }
            if (nonDefaultDimensions && barcode.getHeight() > position.height) {
                throw new ResultException(Result.build(Error.BARCODE_ILLEGAL_HEIGHT));
            }
        }
        return barcode;
    }

    /**
     * Rotates the image by the given degree around its center. If width and
     * height are flipped, the image is shifted so that it stays centered.
     *
     * @param barcode    the barcode as a BufferedImage
     * @param flipDim    if width and height should be flipped
     * @param rotation   the rotation of the barcode
     * @return the rotated barcode
     */
    @NotNull
    private BufferedImage postProcessBarcode(@NotNull BufferedImage barcode, boolean flipDim, int rotation) {
        AffineTransform transformation;
        if (flipDim) {
            // The translation shifts the rotated bounds to the origin. A 100 by 40 image turned 90
            // degrees about (50, 20) spans x 30..70 and y -30..70, and the shift of (-30, 30)
            // moves that to 0..40 and 0..100, giving a 40 by 100 result.
            int widthTranslation = (barcode.getHeight() - barcode.getWidth()) / 2;
            int heightTranslation = (barcode.getWidth() - barcode.getHeight()) / 2;
            transformation = AffineTransform.getTranslateInstance(widthTranslation, heightTranslation);
            int anchorX = barcode.getWidth() / 2;
            int anchorY = barcode.getHeight() / 2;
            transformation.rotate(Math.toRadians(rotation), anchorX, anchorY);
        } else {
            int anchorX = barcode.getWidth() / 2;
            int anchorY = barcode.getHeight() / 2;
            transformation = AffineTransform.getRotateInstance(Math.toRadians(rotation), anchorX, anchorY);
        }
        AffineTransformOp transformOp =
                new AffineTransformOp(transformation, AffineTransformOp.TYPE_BICUBIC);
        return transformOp.filter(barcode, null);
    }

    /**
     * Constructs a map which will be parsed from ZXing to encode the barcode.
     *
     * @param format        barcodeFormat
     * @param barcodeType   the origin information of the request
     *
     * @return the hint map which can be converted to an ZXING hint map
     */
    @NotNull
    private Map<EncodeHintType, Object> createZXINGEncodingHintMap(@NotNull BarcodeFormat format,
                                       @NotNull BaseBarcodeType barcodeType) {
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.CHARACTER_SET, barcodeType.getCharset());
        // The margin is read in the position's metrics unit, or millimetres when no position is
        // set, and is converted to whole pixels.
        hintMap.put(EncodeHintType.MARGIN, (int) Measurement.from(barcodeType.getMargin(),
                barcodeType.isSetPosition() ? barcodeType.getPosition().getMetrics() : MetricsType.MM)
                .toPixels(0));
        // Each case casts barcodeType to the subtype for its format, so the request must match the
        // format or a ClassCastException follows; formats without a case get only charset and
        // margin.
        switch (format) {
            case QR_CODE:
                QrBarcodeType qr = (QrBarcodeType) barcodeType;
                // The name is upper-cased to match an ErrorCorrectionLevel constant; for an
                // unknown name, valueOf throws IllegalArgumentException.
                hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel
                        .valueOf(qr.getErrorCorrection().value().toUpperCase()));
                break;
            case AZTEC:
                AztecBarcodeType aztec = (AztecBarcodeType) barcodeType;
                hintMap.put(EncodeHintType.ERROR_CORRECTION, aztec.getErrorCorrection());
                hintMap.put(EncodeHintType.AZTEC_LAYERS, aztec.getLayers());
                break;
            case PDF_417:
                Pdf417BarcodeType pdf417 = (Pdf417BarcodeType) barcodeType;
                hintMap.put(EncodeHintType.ERROR_CORRECTION, pdf417.getErrorCorrection());
                hintMap.put(EncodeHintType.PDF417_COMPACT, pdf417.isCompact());
                Compaction compaction;
                // Each of the three named modes maps to the ZXing Compaction of the same name; any
                // other mode falls back to AUTO.
                switch (pdf417.getCompactionMode()) {
                    case TEXT:
                        compaction = Compaction.TEXT;
                        break;
                    case NUMERIC:
                        compaction = Compaction.NUMERIC;
                        break;
                    case BYTE:
                        compaction = Compaction.BYTE;
                        break;
                    default:
                        compaction = Compaction.AUTO;
                }
                hintMap.put(EncodeHintType.PDF417_COMPACTION, compaction);
                // The Dimensions hint is added only when every nested check passes, each requiring
                // a set value above zero; otherwise no dimension hint is sent.
                if (pdf417.isSetDataCodewordsMin() && pdf417.getDataCodewordsMin() > 0) {
                    if (pdf417.isSetSymbolsPerCodewordMax() && pdf417.getDataCodewordsMax() > 0) {
                        if (pdf417.isSetSymbolsPerCodewordMin() && pdf417.getSymbolsPerCodewordMin() > 0) {
                            if (pdf417.isSetSymbolsPerCodewordMax() && pdf417.getSymbolsPerCodewordMax() > 0) {
                                hintMap.put(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(
                                        pdf417.getDataCodewordsMin(),
                                        pdf417.getDataCodewordsMax(),
                                        pdf417.getSymbolsPerCodewordMin(),
                                        pdf417.getSymbolsPerCodewordMax()));
                            }
                        }
                    }
                }
                break;
            case DATA_MATRIX:
                DataMatrixBarcodeType dataMatrix = (DataMatrixBarcodeType) barcodeType;
                hintMap.put(EncodeHintType.ERROR_CORRECTION, dataMatrix.getErrorCorrection());
                SymbolShapeHint shapeHint;
                // RECTANGLE and SQUARE force that symbol shape; any other value leaves the shape
                // free.
                switch (dataMatrix.getShape()) {
                    case RECTANGLE:
                        shapeHint = SymbolShapeHint.FORCE_RECTANGLE;
                        break;
                    case SQUARE:
                        shapeHint = SymbolShapeHint.FORCE_SQUARE;
                        break;
                    default:
                        shapeHint = SymbolShapeHint.FORCE_NONE;
                }
                hintMap.put(EncodeHintType.DATA_MATRIX_SHAPE, shapeHint);
                break;
            default:
                break;
        }
        return hintMap;
    }

    /**
     * During the preparation of the Matrix, the page's rotation is taken in
     * consideration.
     *
     * @param xPos              the left position of the barcode
     * @param yPos              the bottom position of the barcode
     * @param relevantWidth     the barcode's width
     * @param relevantHeight    the barcode's height
     * @param page              the relevant page which contains the barcode
     *
     * @return the matrix in which the barcode should be drawn
     */
    @NotNull
    private Matrix prepareDrawMatrix(float xPos, float yPos, float relevantWidth, float relevantHeight,
                                    @NotNull PDPage page) {
        boolean flipDim = page.getRotation() % 180 != 0;
        boolean widerThanHigh = relevantWidth > relevantHeight;
        float[] dimensions = flipDim ? new float[] {relevantHeight, relevantWidth} :
                new float[] {relevantWidth, relevantHeight};
        // At quarter turns the box is swapped and shifted by half the difference of its sides so
        // that its centre stays put: a 100 by 40 barcode at (x, y) becomes a 40 by 100 box at (x +
        // 30, y - 30), both centred on (x + 50, y + 20). When the barcode is taller than it is
        // wide, the shift runs the other way.
        float positionNormalization = flipDim ? Math.abs(dimensions[0] - dimensions[1]) / 2 : 0;
        if (widerThanHigh) {
            positionNormalization *= -1;
        }
        PDRectangle resultPosition = new UserCoordinateTranslator(page, xPos - positionNormalization,
                yPos + positionNormalization, dimensions[0], dimensions[1]).translate();
        // rotate barcode
        AffineTransform transformations = AffineTransform.getRotateInstance(
                Math.toRadians(page.getRotation()),
                resultPosition.getLowerLeftX() + resultPosition.getWidth() / 2,
                resultPosition.getLowerLeftY() + resultPosition.getHeight() / 2);
        // Concatenation applies right to left: the image's unit square is scaled to the box, moved
        // to its lower-left corner, then turned by the page rotation about the box centre.
        transformations.concatenate(AffineTransform
                .getTranslateInstance(resultPosition.getLowerLeftX(), resultPosition.getLowerLeftY()));
        transformations.concatenate(AffineTransform.getScaleInstance(resultPosition.getWidth(),
                resultPosition.getHeight()));
        return new Matrix(transformations);
    }

    /**
     * Scales up a Data Matrix bit matrix by an integer factor so that it fills
     * the given width and height while keeping the given margin. If no
     * enlargement is possible, the original matrix is returned.
     *
     * @param bitMatrix         the original barcode as big as needed
     * @param width             the width that should be reached
     * @param height            the height that should be reached
     * @param margin            the margin that should be set
     * @return the new BitMatrix
     */
    @Nullable
    private BitMatrix scaleUpBitMatrix(@Nullable BitMatrix bitMatrix, int width, int height, int margin) {
        // A zero target width or a null matrix is returned unchanged.
        if (width != 0 && bitMatrix != null) {
            float matrixWidth = bitMatrix.getWidth();
            float matrixHeight = bitMatrix.getHeight();
            // Each factor is a whole number of pixels per module after the margin is reserved on
            // both sides, and the smaller factor keeps the symbol within both sides. For a 14 by
            // 14 matrix, a 100 by 80 target and margin 5: floor(90/14) = 6 and floor(70/14) = 5,
            // so 5 is used and the result is 80 by 80.
            int widthScaling = (int) Math.floor((width - (2 * margin)) / matrixWidth);
            int heightScaling = (int) Math.floor((height - (2 * margin)) / matrixHeight);
            int pixelScaling = Math.min(widthScaling, heightScaling);
            int imageWidth = pixelScaling * (int) matrixWidth + (2 * margin);
            int imageHeight = pixelScaling * (int) matrixHeight + (2 * margin);
            // If either factor is 1 or less the image comes out no larger, so the original is
            // returned without an added margin.
            if (widthScaling <= 1 || imageWidth <= bitMatrix.getWidth() + (2 * margin)
                    || imageHeight <= bitMatrix.getHeight() + (2 * margin)) {
                // if no enlargement is possible
                return bitMatrix;
            } else {
                // Every pixel starts unset; each set module becomes a square of pixelScaling
                // pixels offset by the margin, so the border stays blank.
                BitMatrix retVal = new BitMatrix(imageWidth, imageHeight);
                for (int matrixYPos = 0; matrixYPos < matrixHeight; matrixYPos++) {
                    for (int matrixXPos = 0; matrixXPos < matrixWidth; matrixXPos++) {
                        if (bitMatrix.get(matrixXPos, matrixYPos)) {
                            int copyXOffset = matrixXPos * pixelScaling;
                            int copyYOffset = matrixYPos * pixelScaling;
                            for (int pixelY = 0; pixelY < pixelScaling; pixelY++) {
                                for (int pixelX = 0; pixelX < pixelScaling; pixelX++) {
                                    retVal.set(copyXOffset + pixelX + margin, copyYOffset + pixelY + margin);
                                }
                            }
                        }
                    }
                }
                return retVal;
            }
        }
        return bitMatrix;
    }
}
