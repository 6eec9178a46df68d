package net.mimefen.server.worker.barcode;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import net.codecrete.qrbill.canvas.AbstractCanvas;
import net.codecrete.qrbill.generator.Bill;
import net.codecrete.qrbill.generator.BillFormat;
import net.codecrete.qrbill.generator.GraphicsFormat;
import net.codecrete.qrbill.generator.Language;
import net.codecrete.qrbill.generator.OutputSize;
import net.codecrete.qrbill.generator.QRBill;
import net.codecrete.qrbill.generator.QRBillValidationError;
import net.codecrete.qrbill.generator.SeparatorType;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.QrSwissPaymentBarcodeType;
import net.mimefen.parameter.schema.operation.QrSwissPaymentContentFormatType;
import net.mimefen.parameter.schema.operation.QrSwissPaymentContentType;
import net.mimefen.parameter.schema.operation.QrSwissPaymentPdfModeType;
import net.mimefen.parameter.schema.operation.QrSwissPaymentPdfType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.barcode.qrswiss.BufferedImageCanvas;
import net.mimefen.server.worker.barcode.qrswiss.PDDocumentCanvas;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Barcode writer to create QR Swiss barcode (codes).
 *
 */
public class QRSwissBarcodeWriter implements BarcodeWriter<BarcodeEntry, QrSwissPaymentBarcodeType> {

    /**
     * Default DPI resolution for the QR Swiss barcode image.
     */
    private static final int DEFAULT_DPI = 144;
    /**
     * The parameter set - read available parameters or write exported barcodes.
     */
    private final ParameterSet parameterSet;
    /**
     * Bill object - created from the content of the barcode.
     */
    private Bill bill = null;
    /**
     * DPI resolution for the QR Swiss barcode.
     */
    private int dpi = DEFAULT_DPI;

    /**
     * Creates a new BarcodeWriter.
     *
     * @param ps the parameter set.
     */
    public QRSwissBarcodeWriter(@NotNull ParameterSet ps) {
        parameterSet = ps;
    }

    /**
     * @return dpi resolution for the barcode image.
     */
    public int getDpi() {
        return dpi;
    }

    /**
     * Reads the content of the QR.
     *
     * @param content content e.g. QR code JSON object.
     *
     * @return Bill created from the content.
     *
     * @throws ResultException on illegal content
     */
    @NotNull
    private Bill readContent(@NotNull QrSwissPaymentContentType content) throws ResultException {
        try {
            // The content is loaded as text first, whether it is embedded or fetched with the
            // request's HTTP options.
            String billStr = ParameterSetHelper.getFileData(content, parameterSet.getHttpOptions()).toString();
            if (content.getFormat().equals(QrSwissPaymentContentFormatType.JSON)) {
                ObjectMapper objectMapper = new ObjectMapper();
                return objectMapper.readValue(billStr, Bill.class);
            } else {
                // Turns escaped newline sequences into real line breaks and drops escaped carriage
                // returns, so the decoder sees one field per line.
                billStr = billStr.replaceAll("\\\\n", "\n").replaceAll("\\\\r", "");
                return QRBill.decodeQrCodeText(billStr);
            }
        } catch (QRBillValidationError ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": " + ex.getMessage()));
        } catch (JsonProcessingException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": " + ex.getMessage()));
        }
    }

    /**
     * Updates the options to be used for exporting - does nothing if no bill is set.
     *
     * @param barcodeType the parameter set to use options from.
     */
    private void updateOptions(@NotNull QrSwissPaymentBarcodeType barcodeType) {
        // Without a parsed bill there is nothing to configure and the stored dpi is left
        // unchanged.
        if (bill == null) {
            return;
        }

        BillFormat format = bill.getFormat();
        // PNG output is always forced, whatever the bill content asked for.
        format.setGraphicsFormat(GraphicsFormat.PNG);
        format.setMarginRight(5.0);
        format.setMarginLeft(5.0);
        format.setFontFamily("Helvetica,Arial,\"Liberation Sans\"");
        // The requested dpi replaces the default of 144 and is also kept in the writer so callers
        // can read it after rendering.
        dpi = barcodeType.getDpi();
        format.setResolution(dpi);

        // Format
        switch (barcodeType.getFormat()) {
            case CODE_ONLY -> format.setOutputSize(OutputSize.QR_CODE_ONLY);
            case BILL_ONLY -> format.setOutputSize(OutputSize.QR_BILL_ONLY);
            case BILL_EXTRA_SPACE -> format.setOutputSize(OutputSize.QR_BILL_EXTRA_SPACE);
            case BILL_PORTRAIT_SHEET -> format.setOutputSize(OutputSize.A4_PORTRAIT_SHEET);
        }

        // Language
        switch (barcodeType.getLanguage()) {
            case DE -> format.setLanguage(Language.DE);
            case EN -> format.setLanguage(Language.EN);
            case FR -> format.setLanguage(Language.FR);
            case IT -> format.setLanguage(Language.IT);
        }

        // Separator
        switch (barcodeType.getSeparator()) {
            case NONE -> format.setSeparatorType(SeparatorType.NONE);
            case SOLID_LINE -> format.setSeparatorType(SeparatorType.SOLID_LINE);
            case DASHED_LINE -> format.setSeparatorType(SeparatorType.DASHED_LINE);
            case DOTTED_LINE -> format.setSeparatorType(SeparatorType.DOTTED_LINE);
            case SOLID_LINE_WITH_SCISSORS -> format.setSeparatorType(SeparatorType.SOLID_LINE_WITH_SCISSORS);
            case DASHED_LINE_WITH_SCISSORS -> format.setSeparatorType(SeparatorType.DASHED_LINE_WITH_SCISSORS);
            case DOTTED_LINE_WITH_SCISSORS -> format.setSeparatorType(SeparatorType.DOTTED_LINE_WITH_SCISSORS);
        }

        // Set options
        bill.setFormat(format);
    }

    /**
     * Create canvas instance with sizes depending on the provided QR output size.
     *
     * @param format The format to create canvas instance for
     *
     * @return Canvas instance to use for rendering the bill
     */
    @NotNull
    private AbstractCanvas createImageCanvas(@NotNull BillFormat format) {
        // Sizes are in millimetres: 210 by 105 for the bill alone, 210 by 110 with extra space, 46
        // square for the code only, and a full 210 by 297 sheet otherwise.
        double width;
        double height;
        switch (format.getOutputSize()) {
            case QR_BILL_ONLY -> {
                width = 210;
                height = 105;
            }
            case QR_BILL_EXTRA_SPACE -> {
                width = 210;
                height = 110;
            }
            case QR_CODE_ONLY -> {
                width = 46;
                height = 46;
            }
            default -> {
                width = 210;
                height = 297;
            }
        }
        return new BufferedImageCanvas(width, height, format.getOutputSize(), format.getResolution(), format.getFontFamily());
    }

    /**
     * Creates a buffered image of the barcode with the specific format and creation options on demand from the client.
     *
     * @param barcodeEntry         barcode type to be created and exported.
     * @param barcodeType          barcode options for the specific barcode type.
     * @param unattachedRectangle2D rectangle / image rectangle of the barcode.
     *
     * @return buffered image of the barcode with the specific format and creation options.
     *
     * @throws ResultException on illegal content
     */
    @Override
    @Nullable
    public BufferedImage createImage(@NotNull BarcodeEntry barcodeEntry, @NotNull QrSwissPaymentBarcodeType barcodeType, @NotNull Rectangle2D.Float unattachedRectangle2D) throws ResultException {
        // Check for content
        if (!barcodeType.isSetContent()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": no content available"));
        }

        // The bill is held in a field, so one writer must not render two barcodes at the same
        // time.
        bill = readContent(barcodeType.getContent());
        try {
            updateOptions(barcodeType);
            // The cast holds because createImageCanvas only ever returns a BufferedImageCanvas;
            // the canvas is closed after the image is taken.
            try (BufferedImageCanvas canvas = (BufferedImageCanvas) createImageCanvas(bill.getFormat())) {
                QRBill.draw(bill, canvas);
                return canvas.getImage();
            }
        } catch (QRBillValidationError ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": " + ex.getMessage()));
        }
    }

    /**
     * Creates a new barcode and adds it into the document.
     *
     * @param barcodeFormat  the barcode format.
     * @param barcodeType    barcode options for the specific barcode type.
     * @param document       the document to add to.
     *
     * @throws ResultException if the barcode cannot be generated or added to the document.
     */
    @Override
    public void addToPdf(@NotNull BarcodeEntry barcodeFormat, @NotNull QrSwissPaymentBarcodeType barcodeType, @NotNull PDFDocument document) throws ResultException {
        // Check for content
        if (!barcodeType.isSetContent()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": no content available"));
        }

        // Unlike createImage, validation errors from option updates here are not caught, because
        // the drawing below is where the bill is validated.
        bill = readContent(barcodeType.getContent());
        updateOptions(barcodeType);

        QrSwissPaymentPdfType barcodePdf = barcodeType.isSetPdf() ? barcodeType.getPdf() : new QrSwissPaymentPdfType();
        int page = 0;
        QrSwissPaymentPdfModeType pdfMode;
        // A new file must consist of exactly one page, and the bill is always added onto that
        // page, ignoring the requested mode.
        if (parameterSet.isNewFile()) {
            pdfMode = QrSwissPaymentPdfModeType.ADD_TO_PAGE;
            if (document.getNumberOfPages() != 1) {
                throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_PAGE_NUMBER));
            }
        } else {
            pdfMode = barcodePdf.getMode();
            switch (pdfMode) {
                case ADD_TO_PAGE:
                case INSERT_BEFORE:
                    // Page numbers in the parameters are 1-based and must lie within the document;
                    // they are converted to a 0-based index below.
                    if (barcodePdf.getPage() <= 0 || barcodePdf.getPage() > document.getNumberOfPages()) {
                        throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_PAGE_NUMBER));
                    }
                    page = barcodePdf.getPage() - 1;
                    break;
                // Other modes do not use a target page, so the index stays 0.
                default:
                    break;
            }
        }

        RectangleType position = barcodeType.isSetPosition() ? barcodeType.getPosition() : new RectangleType();
        PDRectangle bounds;
        try (PDDocumentCanvas pdDocumentCanvas = new PDDocumentCanvas(document.getDocument(), bill.getFormat().getOutputSize(), pdfMode, position, page)) {
            QRBill.draw(bill, pdDocumentCanvas);
            bounds = pdDocumentCanvas.getRectangle();
        } catch (QRBillValidationError ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.BARCODE_INVALID_CONTENT)
                    .addParameter(": " + ex.getMessage()));
        } catch (Exception ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR, ex));
        }

        // For a new file the page's media box is resized to the drawn bounds, so the page fits the
        // bill; nothing changes if no bounds were reported.
        if (parameterSet.isNewFile() && bounds != null) {
            // New file mode: set outer box as media box for new page
            PDFPage pdfPage = new PDFPage(document, document.getDocument().getPage(page));
            pdfPage.getBoxes().setBox(PageBoxType.MEDIA_BOX, bounds);
        }
    }

}
