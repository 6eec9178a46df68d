package net.mimefen.server.worker.barcode.qrswiss;

import java.io.IOException;
import java.io.InputStream;

import net.codecrete.qrbill.canvas.AbstractCanvas;
import net.codecrete.qrbill.generator.OutputSize;
import net.mimefen.parameter.schema.operation.QrSwissPaymentPdfModeType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

/**
 * qrbill-generator canvas drawing a Swiss QR bill into a page of a PDF document: onto an existing page, or onto a
 * new A4 page inserted before a page or appended. The bill's top left corner is placed at the position (its width
 * and height follow from the output size), turned with the page so it reads upright. Texts use Liberation Sans (the
 * font qrbill-generator ships, metric compatible with Helvetica), embedded as a subset.
 */
public class PDDocumentCanvas extends AbstractCanvas {

    /**
     * Resource paths are absolute and are looked up next to AbstractCanvas, so the fonts come from
     * the qrbill-generator jar and not from this package.
     */
    private static final String FONT_REGULAR = "/fonts/LiberationSans-Regular.ttf";
    private static final String FONT_BOLD = "/fonts/LiberationSans-Bold.ttf";

    @NotNull
    private final PDPageContentStream contentStream;
    @NotNull
    private final PDRectangle rectangle;
    @NotNull
    private final PDFont regularFont;
    @NotNull
    private final PDFont boldFont;

    /**
     * Opens the page for drawing.
     *
     * @param document   the document
     * @param outputSize what is drawn (bill, bill with extra space, QR code, A4 sheet)
     * @param pdfMode    whether the bill is drawn onto the page or onto a new page inserted before it or appended
     * @param position   the position of the bill's top left corner on the page
     * @param page       index of the page (0-based) drawn onto or inserted before
     * @throws IOException the page content or the fonts cannot be opened
     */
    public PDDocumentCanvas(@NotNull PDDocument document, @NotNull OutputSize outputSize,
                            @NotNull QrSwissPaymentPdfModeType pdfMode, @NotNull RectangleType position, int page)
            throws IOException {
        // Text is measured with Helvetica metrics. Liberation Sans has the same metrics, so the
        // line breaks the generator computes fit the embedded font.
        setupFontMetrics("Helvetica");
        regularFont = loadFont(document, FONT_REGULAR);
        boldFont = loadFont(document, FONT_BOLD);

        PDPage pdPage;
        // Only INSERT_BEFORE and the default mode read the page index. APPEND ignores it and adds
        // an A4 page at the end.
        switch (pdfMode) {
            case INSERT_BEFORE:
                pdPage = new PDPage(PDRectangle.A4);
                document.getPages().insertBefore(pdPage, document.getPage(page));
                break;
            case APPEND:
                pdPage = new PDPage(PDRectangle.A4);
                document.addPage(pdPage);
                break;
            default:
                pdPage = document.getPage(page);
                break;
        }

        // size in mm
        double width;
        double height;
        // Sizes are in mm. The default case covers the full A4 sheet.
        switch (outputSize) {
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
            case QR_CODE_WITH_QUIET_ZONE -> {
                width = 56;
                height = 56;
            }
            case PAYMENT_PART_ONLY -> {
                width = 148;
                height = 105;
            }
            default -> {
                width = 210;
                height = 297;
            }
        }
        // The translator takes width and height in the position's unit, so the mm sizes are
        // converted to that unit first.
        rectangle = RectangleTypeTranslator.translateToPDRectangle(position.getX(), position.getY(),
                Measurement.fromMillimeters((float) width).to(position.getMetrics()),
                Measurement.fromMillimeters((float) height).to(position.getMetrics()),
                position.getMetrics(), position.getCoordinates(), pdPage);

        // Bill coordinates (points, origin at its bottom left) into the page: around the centre of the rectangle,
        // turned counter-clockwise by the page rotation, which the viewer turns back clockwise.
        Matrix placement = Matrix.getTranslateInstance(
                rectangle.getLowerLeftX() + rectangle.getWidth() / 2,
                rectangle.getLowerLeftY() + rectangle.getHeight() / 2);
        // Order matters: move to the rectangle centre, turn by the page rotation, then shift back
        // by half the bill. This keeps a turned bill centred on the rectangle. For a 210 × 105 mm
        // bill at 72 pt per 25.4 mm, the shift is about (-297.6, -148.8) pt.
        placement.concatenate(Matrix.getRotateInstance(Math.toRadians(pdPage.getRotation()), 0, 0));
        placement.concatenate(Matrix.getTranslateInstance((float) (-width * MM_TO_PT / 2), (float) (-height * MM_TO_PT / 2)));

        // Appends to the existing content with compression. Resetting the context keeps the page's
        // leftover graphics state from moving or colouring the bill.
        contentStream = new PDPageContentStream(document, pdPage, PDPageContentStream.AppendMode.APPEND, true, true);
        // The outer state holds the placement. The inner state saved below is the one each
        // setTransformation replaces.
        contentStream.saveGraphicsState();
        contentStream.transform(placement);
        // inner state, replaced by each transformation
        contentStream.saveGraphicsState();
    }

    /**
     * @return where the bill lies on the page (PDF coordinates)
     */
    @NotNull
    public PDRectangle getRectangle() {
        return rectangle;
    }

    @Override
    public void setTransformation(double translateX, double translateY, double rotate, double scaleX, double scaleY)
            throws IOException {
        // Restoring and then saving again returns to the placement-only state, so transformations
        // replace each other instead of adding up.
        contentStream.restoreGraphicsState();
        contentStream.saveGraphicsState();
        // Translation is in mm, rotation in radians and scale is unitless.
        Matrix matrix = Matrix.getTranslateInstance((float) (translateX * MM_TO_PT), (float) (translateY * MM_TO_PT));
        matrix.concatenate(Matrix.getRotateInstance(rotate, 0, 0));
        matrix.concatenate(Matrix.getScaleInstance((float) scaleX, (float) scaleY));
        contentStream.transform(matrix);
    }

    @Override
    public void putText(String text, double x, double y, int fontSize, boolean isBold) throws IOException {
        // Fill colour is set to black for every text, because fillPath may have left another
        // colour.
        contentStream.setNonStrokingColor(0f, 0f, 0f);
        contentStream.beginText();
        contentStream.setFont(isBold ? boldFont : regularFont, fontSize);
        contentStream.newLineAtOffset((float) (x * MM_TO_PT), (float) (y * MM_TO_PT));
        contentStream.showText(text);
        contentStream.endText();
    }

    @Override
    public void startPath() {
        // a PDF path starts with its first segment
    }

    @Override
    public void moveTo(double x, double y) throws IOException {
        contentStream.moveTo((float) (x * MM_TO_PT), (float) (y * MM_TO_PT));
    }

    @Override
    public void lineTo(double x, double y) throws IOException {
        contentStream.lineTo((float) (x * MM_TO_PT), (float) (y * MM_TO_PT));
    }

    @Override
    public void cubicCurveTo(double x1, double y1, double x2, double y2, double x, double y) throws IOException {
        contentStream.curveTo((float) (x1 * MM_TO_PT), (float) (y1 * MM_TO_PT), (float) (x2 * MM_TO_PT),
                (float) (y2 * MM_TO_PT), (float) (x * MM_TO_PT), (float) (y * MM_TO_PT));
    }

    @Override
    public void addRectangle(double x, double y, double width, double height) throws IOException {
        contentStream.addRect((float) (x * MM_TO_PT), (float) (y * MM_TO_PT), (float) (width * MM_TO_PT),
                (float) (height * MM_TO_PT));
    }

    @Override
    public void closeSubpath() throws IOException {
        contentStream.closePath();
    }

    @Override
    public void fillPath(int color, boolean smoothing) throws IOException {
        // Colour is 0xRRGGBB. Any higher bits are ignored.
        contentStream.setNonStrokingColor(red(color), green(color), blue(color));
        contentStream.fill();
    }

    @Override
    public void strokePath(double strokeWidth, int color, LineStyle lineStyle, boolean smoothing) throws IOException {
        contentStream.setStrokingColor(red(color), green(color), blue(color));
        contentStream.setLineWidth((float) strokeWidth);
        // Dashed gives dashes and gaps of 4 × the stroke width. Dotted gives zero-length dashes
        // with round caps, which draw dots every 3 × the width. Solid resets the cap and the dash
        // pattern, because the dotted style changes both.
        switch (lineStyle) {
            case Dashed -> {
                contentStream.setLineCapStyle(0);
                contentStream.setLineDashPattern(new float[]{(float) (4 * strokeWidth)}, 0);
            }
            case Dotted -> {
                contentStream.setLineCapStyle(1);
                contentStream.setLineDashPattern(new float[]{0, (float) (3 * strokeWidth)}, 0);
            }
            default -> {
                contentStream.setLineCapStyle(0);
                contentStream.setLineDashPattern(new float[0], 0);
            }
        }
        contentStream.stroke();
    }

    /**
     * Ends the drawing and writes it into the page content.
     */
    @Override
    public void close() throws IOException {
        // These two restores match the two saves in the constructor, so close must run exactly
        // once.
        contentStream.restoreGraphicsState();
        contentStream.restoreGraphicsState();
        contentStream.close();
    }

    @NotNull
    private static PDFont loadFont(@NotNull PDDocument document, @NotNull String resource) throws IOException {
        try (InputStream fontStream = AbstractCanvas.class.getResourceAsStream(resource)) {
            if (fontStream == null) {
                throw new IOException("Font not found: " + resource);
            }
            // The font is embedded as a subset of the glyphs used.
            return PDType0Font.load(document, fontStream);
        }
    }

    private static float red(int color) {
        // Example: 0x336699 gives red 0x33 / 255 = 0.2.
        return ((color >> 16) & 0xff) / 255f;
    }

    private static float green(int color) {
        return ((color >> 8) & 0xff) / 255f;
    }

    private static float blue(int color) {
        return (color & 0xff) / 255f;
    }
}
