/*
 * Stamps a text or image watermark onto selected pages of a PDF document. processOperation copies
 * the watermark parameters into instance fields and converts the position and custom size to
 * points. processWatermark then parses the page range, prepares the shared resource once
 * (initImage for the picture, initText for the font and text height) and draws on each page in
 * range with drawImage or drawText. Both drawing paths call prepareTMatrix, which works out the
 * final size and hands placement and rotation to Watermark. The helpers read fields set earlier,
 * so processOperation must run first, and the first error Result stops the run and is returned.
 */
package net.mimefen.server.worker.toolbox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.WatermarkFileDataType;
import net.mimefen.parameter.schema.operation.WatermarkFontType;
import net.mimefen.parameter.schema.operation.WatermarkImageType;
import net.mimefen.parameter.schema.operation.WatermarkPositionModeType;
import net.mimefen.parameter.schema.operation.WatermarkPositionType;
import net.mimefen.parameter.schema.operation.WatermarkTextType;
import net.mimefen.parameter.schema.operation.WatermarkType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.watermark.Watermark;
import net.mimefen.system.PageRange;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.fonts.FontEntry;
import net.mimefen.system.fonts.FontFormat;
import net.mimefen.system.fonts.FontStyle;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WatermarkOperation extends AbstractOperation {
    /**
     * Set only by processOperation; the image branch is checked first, so it wins when a parameter
     * set holds both an image and a text.
     */
    private WatermarkMode watermarkMode;
    private double rotationAngle;
    private WatermarkPositionModeType watermarkPos;

    // variables for the place position
    private float XPos;
    private float YPos;
    /**
     * Fraction of the natural image size, for example a scale of 150 becomes 1.5, and a scale of
     * zero or below becomes 1.
     */
    private float watermarkImageScale;
    /**
     * Height of the glyph outline bounds of textContent in font units per 1000; it stays 0 until a
     * font is measured, and initText treats 0 as a Helvetica failure.
     */
    private float textPathHeight = 0f;
    private boolean useTextOutline;
    private boolean useAspectRatio;
    /**
     * After initImage this is an ARGB image with the opacity already applied.
     */
    private BufferedImage image = null;
    /**
     * Set to a Helvetica variant first and replaced by an embedded TrueType font when a font name
     * is given.
     */
    private PDFont font = null;
    private String textContent;
    private float textFontSize;
    private Color textColor;
    private Color textOutlineColor;
    /**
     * Custom target width and height, truncated to whole points after conversion.
     */
    private int setWidth = 0;
    private int setHeight = 0;
    /**
     * True only for CUSTOM positioning with both raw width and height non-zero; it switches
     * prepareTMatrix from the image scale to fitting these dimensions.
     */
    private boolean useDimensions = false;
    /**
     * Percent opacity; initImage clamps it to 0..100, and drawText divides it by 100 for the fill
     * alpha.
     */
    private int watermarkOpacity = 0;
    /**
     * Page selection string; processOperation replaces an empty value with "*".
     */
    private String pages;
    private WatermarkFontType watermarkFontType;
    private WatermarkFileDataType watermarkFileDataType;

    enum WatermarkMode {
        TEXT,
        IMAGE
    }

    /**
     * constructor for setting the parameters
     * @param operationData {@link OperationData}
     */
    WatermarkOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        // Only the start call logs; the end call writes nothing.
        if (isStart) {
            LOGGER.info("Job {} - adding watermark to PDF document", jobId);
        }
    }

    /**
     * Try to initialize a Helvetica font. This is a Type1 standard PDF font.
     * @return font style
     * @throws IOException Font could not be read
     */
    @NotNull
    private FontStyle initDefaultFont() throws IOException {
        // Plain Helvetica is chosen and measured first, then the bold and italic flags pick a
        // variant and measure again, with both flags giving bold oblique. The returned style is
        // also the lookup key for a named font, so this runs even when a named font replaces it.
        font = PDType1Font.HELVETICA;
        FontStyle fontStyle = FontStyle.PLAIN;
        textPathHeight = (float) PDType1Font.HELVETICA.getPath(textContent).getBounds().getHeight();
        if (watermarkFontType.isBold() && watermarkFontType.isItalic()) {
            fontStyle = FontStyle.BOLD_ITALIC;
            font = PDType1Font.HELVETICA_BOLD_OBLIQUE;
            textPathHeight =
                (float) PDType1Font.HELVETICA_BOLD_OBLIQUE.getPath(textContent).getBounds().getHeight();
        } else if (watermarkFontType.isBold()) {
            fontStyle = FontStyle.BOLD;
            font = PDType1Font.HELVETICA_BOLD;
            textPathHeight = (float) PDType1Font.HELVETICA_BOLD.getPath(textContent).getBounds().getHeight();
        } else if (watermarkFontType.isItalic()) {
            fontStyle = FontStyle.ITALIC;
            font = PDType1Font.HELVETICA_OBLIQUE;
            textPathHeight =
                (float) PDType1Font.HELVETICA_OBLIQUE.getPath(textContent).getBounds().getHeight();
        }
        return fontStyle;
    }

    @NotNull
    private Result initText(@NotNull PDFDocument pdfDocument) {
        useTextOutline = watermarkFontType.isOutline();
        textFontSize = watermarkFontType.getSize();
        String textFont = watermarkFontType.getName();
        LOGGER.debug("   {}Font name: {}", debugPrefix, textFont);
        try {
            // Calling initDefaultFont first gives the style for the font search and leaves
            // Helvetica in place. With an empty font name that Helvetica is kept and accepted only
            // if its measured path height is positive; empty text, for example, gives an empty
            // path of height 0 and an error.
            FontStyle fontStyle = initDefaultFont();
            LOGGER.debug("   {}Font style: {}", debugPrefix, fontStyle);
            if (textFont.isEmpty()) {
                LOGGER.debug("   {}Using default font Helvetica", debugPrefix);
                return textPathHeight > 0f
                    ? Result.SUCCESS : Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_USE_HELVETICA_FONT);
            }
            FontDirectories fontDirectories = getOperationData().getFontDirectories();
            if (fontDirectories == null) {
                LOGGER.debug("   {}No font directories available", debugPrefix);
                return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_FIND_FONT);
            }
            // The style worked out from the bold and italic flags narrows the search to the
            // matching face.
            FontEntry fontEntry = fontDirectories.findFont(textFont, fontStyle, true);
            if (fontEntry == null) {
                LOGGER.debug("   {}Font not found", debugPrefix);
                return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_FIND_FONT);
            }
            LOGGER.debug("   {}Font file: {}", debugPrefix, fontEntry.getFontFile());
            LOGGER.debug("   {}Font family name: {}", debugPrefix, fontEntry.getFontFamily());
            LOGGER.debug("   {}Font PostScript name: {}", debugPrefix, fontEntry.getFontPostScriptName());
            LOGGER.debug("   {}Font format: {}", debugPrefix, fontEntry.getFontFormat());
            // Only TTF and TTC entries get through, because the steps below need a TrueTypeFont to
            // measure the text path and to load a PDType0Font.
            if (!fontEntry.getFontFormat().equals(FontFormat.TTC) && !fontEntry.getFontFormat().equals(FontFormat.TTF)) {
                LOGGER.debug("   {}Font format is not supported", debugPrefix);
                return Result.build(Error.TOOLBOX_WATERMARK_FONT_FORMAT_NOT_ALLOWED);
            }
            TrueTypeFont trueTypeFont = fontEntry.getTrueTypeFont();
            pdfDocument.addUsedTTFFont(trueTypeFont);
            // The height is measured again with the chosen font, so it replaces the Helvetica
            // value set earlier.
            textPathHeight = (float) trueTypeFont.getPath(textContent).getBounds().getHeight();
            // Embeds a subset of the TrueType font into the document so the watermark text renders
            // with it.
            font = PDType0Font.load(pdfDocument.getDocument(), trueTypeFont, true);
            LOGGER.debug("   {}Font loaded", debugPrefix);
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_GET_FONT, ex);
        }
    }

    @NotNull
    private Result initImage() {
        // create watermark
        watermarkOpacity = watermarkOpacity < 0 ? 0 : Math.min(watermarkOpacity, 100);
        try {
            // ImageIO returns null rather than throwing when no reader recognises the bytes, and
            // the null check below handles that case.
            image = ImageIO.read(
                new ByteArrayInputStream(
                    ParameterSetHelper.getFileData(watermarkFileDataType, getParameterSet().getHttpOptions())
                        .toByte()
                )
            );
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_WATERMARK_INVALID_IMAGE_DATA, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
        if (image == null) {
            return Result.build(Error.TOOLBOX_WATERMARK_NO_IMAGE_AVAILABLE);
        }
        int numberOfComponents = image.getColorModel().getNumComponents();
        // Images with fewer than four colour components, such as RGB with 3 or grey with 1, have
        // no alpha, so they are converted to ARGB before transparency is applied.
        if (numberOfComponents < 4) {
            // add alpha channel
            image = ImageHelper.convertColorSpace(image, BufferedImage.TYPE_INT_ARGB);
        }
        // Turns the percent into a factor, for example 40 becomes 0.4f.
        float opacity = (float)(watermarkOpacity / 100f);
        image = ImageHelper.applyTransparency(image, opacity);
        return Result.SUCCESS;
    }

    @NotNull
    private Result processWatermark(@NotNull PDFDocument pdfDocument) {
        PageRange pageRange = new PageRange();
        pageRange.setRange(pages);
        // The image or font is prepared once here, not per page, and drawing is skipped entirely
        // if preparation fails.
        Result result = watermarkMode.equals(WatermarkMode.IMAGE)
            ? initImage()
            : initText(pdfDocument);
        if (result.isError()) {
            return result;
        }
        PDDocument pdDocument = pdfDocument.getDocument();
        for (int pageIndex = 0; pageIndex < pdDocument.getNumberOfPages(); pageIndex++) {
            LOGGER.debug("   {}Page: {}", debugPrefix, pageIndex);
            // pageIndex counts from zero while the range is matched against page numbers counting
            // from one.
            if (pageRange.inRange(pageIndex + 1)) {
                PDPage page = pdDocument.getPage(pageIndex);
                LOGGER.debug("   {}Watermark mode: {}", debugPrefix, watermarkMode);
                result = watermarkMode.equals(WatermarkMode.IMAGE)
                    ? drawImage(pdfDocument, page)
                    : drawText(pdfDocument, page);
                // Work stops at the first failing page, so pages drawn before it keep their
                // watermark and the update flag is not set.
                if (result.isError()) {
                    return result;
                }
            }
        }
        // Reached when every selected page was drawn, including when no page matched the range.
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

    private Result drawImage(@NotNull PDFDocument pdfDocument, @NotNull PDPage page) {
        LOGGER.debug("{}Image", debugPrefix);
        try {
            // A new image XObject is built for every page drawn, and its pixel size converted to
            // points is the natural size handed to prepareTMatrix.
            PDImageXObject pdImageXObject = LosslessFactory.createFromImage(pdfDocument.getDocument(), image);
            // Appends to the existing content with compression, and with the graphics state reset
            // so earlier page drawing does not shift or tint the watermark.
            try (PDPageContentStream contentStream = new PDPageContentStream(
                pdfDocument.getDocument(), page, PDPageContentStream.AppendMode.APPEND, true, true
            )) {
                // images need no vertical offset
                contentStream.drawImage(
                    pdImageXObject,
                    prepareTMatrix(
                        page,
                        Measurement.fromPixels(image.getWidth()).toPoints(),
                        Measurement.fromPixels(image.getHeight()).toPoints(),
                        0,
                        false
                    )
                );
                LOGGER.debug("   {}Image added", debugPrefix);
            }
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_DRAW_WATERMARK, ex);
        }
        return Result.SUCCESS;
    }

    @NotNull
    private String checkEncoding(@Nullable String s) throws ResultException {
        // Null text is reported as an invalid character instead of failing later while measuring.
        if (s == null) {
            throw new ResultException(Result.build(Error.TOOLBOX_WATERMARK_INVALID_CHAR_IN_TEXT));
        }
        StringBuilder buf = new StringBuilder();
        // Each character is encoded on its own with the chosen font. A character it cannot encode
        // fails the whole text rather than being dropped, so on success the returned text equals
        // the input.
        for (int i = 0; i < s.length(); ) {
            String c = s.substring(i, i + 1);
            try {
                byte[] data = font.encode(c);
                if (data != null && data.length > 0) {
                    buf.append(c);
                    i++;
                } else {
                    throw new ResultException(Result.build(Error.TOOLBOX_WATERMARK_INVALID_CHAR_IN_TEXT));
                }
            } catch (IllegalArgumentException | IOException ex) {
                throw new ResultException(Result.build(Error.TOOLBOX_WATERMARK_INVALID_CHAR_IN_TEXT, ex));
            }
        }
        return buf.toString();
    }

    @NotNull
    private Result drawText(@NotNull PDFDocument pdfDocument, @NotNull PDPage page) {
        LOGGER.debug("{}Text", debugPrefix);
        try {
            // The check runs on every page drawn and replaces textContent with the checked value
            // before it is measured.
            textContent = checkEncoding(textContent);
        } catch (ResultException ex) {
            return ex.getResult();
        }
        float textWidth;
        float textHeight;
        float yOffset;
        try {
            PDFontDescriptor pdFontDescriptor = font.getFontDescriptor();
            // Font widths come in thousandths of a unit per point of size, for example a string
            // width of 5000 at size 12 gives 60 points.
            textWidth = (font.getStringWidth(textContent) / 1000f) * textFontSize;
            // Uses the outline height measured during font setup, for example 700 units at size 12
            // give 8.4 points.
            textHeight = (textPathHeight / 1000f) * textFontSize;
            // Makes the offset negative whatever the sign of the descent, for example a descent of
            // -200 at size 12 gives -2.4 points.
            yOffset = -Math.abs((pdFontDescriptor.getDescent() / 1000f) * textFontSize);
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_GET_FONT_METRICS, ex);
        }
        // set transparency for text content
        PDExtendedGraphicsState extendedGraphicsState = new PDExtendedGraphicsState();
        int alpha = textColor.getAlpha();
        LOGGER.debug("   {}alpha: {} ({} %)", debugPrefix, alpha, watermarkOpacity);
        // Only the fill alpha is set, for example an opacity of 30 gives 0.3 for filled text.
        extendedGraphicsState.setNonStrokingAlphaConstant(watermarkOpacity / 100f);
        try (PDPageContentStream contentStream = new PDPageContentStream(
            pdfDocument.getDocument(), page, PDPageContentStream.AppendMode.APPEND, true, true
        )) {
            // draw text
            contentStream.beginText();
            contentStream.setFont(font, textFontSize);
            LOGGER.debug("   {}size: {} pt", debugPrefix, textFontSize);
            contentStream.setGraphicsStateParameters(extendedGraphicsState);
            contentStream.setNonStrokingColor(textColor);
            contentStream.setStrokingColor(textOutlineColor);
            // Outline mode strokes the glyph edges in textOutlineColor, while fill mode paints
            // them in textColor.
            contentStream.setRenderingMode(useTextOutline ? RenderingMode.STROKE : RenderingMode.FILL);
            LOGGER.debug("   {}use outline mode: {}", debugPrefix, useTextOutline);
            LOGGER.debug("   {}color: {}", debugPrefix, textColor);
            // prepareTMatrix receives the natural text size and the descent offset and returns the
            // matrix that places, rotates and scales the glyphs.
            contentStream.setTextMatrix(
                prepareTMatrix(
                    page,
                    textWidth,
                    textHeight,
                    yOffset,
                    true
                )
            );
            contentStream.showText(textContent);
            LOGGER.debug("   {}content: {}", debugPrefix, textContent);
            contentStream.endText();
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_WATERMARK_UNABLE_TO_DRAW_WATERMARK, ex);
        }
        return Result.SUCCESS;
    }

    @NotNull
    private Matrix prepareTMatrix(
        @NotNull PDPage page,
        float neededWidth,
        float neededHeight,
        float yOffset,
        boolean isText
    ) {
        // The natural size is kept unless custom dimensions or an image scale apply, and the final
        // size goes to Watermark for placement.
        float relevantWidth = neededWidth;
        float relevantHeight = neededHeight;
        float scaleFactorX = 1f;
        float scaleFactorY = 1f;
        if (useDimensions) {
            // user customized dimensions were provided
            scaleFactorX = neededWidth != 0 ? (setWidth / neededWidth) : 1.0f;
            scaleFactorY = neededHeight != 0 ? (setHeight / neededHeight) : 1.0f;
            if (useAspectRatio) {
                // Keeping the aspect ratio uses the smaller factor for both sides, so the example
                // above becomes 0.5 and a size of 100x25 that fits the box.
                float relevantScaleFactor = Math.min(scaleFactorX, scaleFactorY);
                scaleFactorX = relevantScaleFactor;
                scaleFactorY = relevantScaleFactor;
            }
            relevantWidth = neededWidth * scaleFactorX;
            relevantHeight = neededHeight * scaleFactorY;
        } else if (!isText) {
            // apply user scale factor for images
            relevantWidth *= watermarkImageScale;
            relevantHeight *= watermarkImageScale;
        }
        // Text also passes the scale factors and the vertically scaled descent offset, because its
        // matrix scales the glyphs as well, while images pass only their final size.
        if (isText) {
            return new Watermark(
                page,
                watermarkPos,
                rotationAngle,
                new float[] {XPos, YPos},
                new float[] {relevantWidth, relevantHeight}
            ).determineTextMatrix(
                scaleFactorX,
                scaleFactorY,
                yOffset * scaleFactorY
            );
        } else {
            return new Watermark(
                page,
                watermarkPos,
                rotationAngle,
                new float[] {XPos, YPos},
                new float[] {relevantWidth, relevantHeight}
            ).determineImageMatrix();
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        // get ParameterSet
        WatermarkType watermarkParameter = getParameterSet().getToolbox().getWatermark();
        rotationAngle = watermarkParameter.getAngle();
        pages = watermarkParameter.getPages();
        // An empty page selection is replaced by "*" before it reaches PageRange.
        if (pages.isEmpty()) {
            pages = "*";
        }
        WatermarkPositionType watermarkPositionType;
        if (watermarkParameter.isSetImage()) {
            // image watermarking
            watermarkMode = WatermarkMode.IMAGE;
            WatermarkImageType watermarkImageType = watermarkParameter.getImage();
            // Without a position element a default-constructed WatermarkPositionType supplies the
            // placement values.
            watermarkPositionType = watermarkImageType.isSetPosition()
                ? watermarkImageType.getPosition()
                : new WatermarkPositionType();
            watermarkImageScale = watermarkImageType.getScale();
            // Turns the percent into a factor, for example 150 becomes 1.5, and zero or negative
            // becomes 1.
            watermarkImageScale = watermarkImageScale <= 0 ? 1 : watermarkImageScale / 100.0f;
            watermarkOpacity = watermarkImageType.getOpacity();
            watermarkFileDataType = watermarkImageType.getData();
        } else if (watermarkParameter.isSetText()) {
            // text watermarking
            watermarkMode = WatermarkMode.TEXT;
            WatermarkTextType watermarkTextType = watermarkParameter.getText();
            textContent = watermarkTextType.getText();
            // A missing font element falls back to a default-constructed WatermarkFontType, which
            // initText then reads for name, size and style.
            watermarkFontType = watermarkTextType.isSetFont()
                ? watermarkTextType.getFont()
                : new WatermarkFontType();
            watermarkPositionType = watermarkTextType.isSetPosition()
                ? watermarkTextType.getPosition()
                : new WatermarkPositionType();
            // set color
            textColor = ImageHelper.hexColorToARGB(watermarkFontType.getColor(), ImageHelper.WATERMARK_COLOR);
            watermarkOpacity = watermarkFontType.getOpacity();
            textOutlineColor = ImageHelper.hexColorToARGB(watermarkFontType.getColor(), ImageHelper.WATERMARK_COLOR);
        } else {
            // Reached when neither an image nor a text watermark is set, so no field is prepared
            // and nothing is drawn.
            return Result.build(Error.TOOLBOX_WATERMARK_UNKNOWN_TYPE);
        }
        // watermark position parameters
        XPos = watermarkPositionType.getX();
        YPos = watermarkPositionType.getY();
        setWidth = watermarkPositionType.getWidth();
        setHeight = watermarkPositionType.getHeight();
        useAspectRatio = watermarkPositionType.isAspectRatio();
        watermarkPos = watermarkPositionType.getPosition();
        // Decided on the raw values before unit conversion, so a zero width or height always turns
        // custom dimensions off.
        useDimensions = watermarkPos.equals(WatermarkPositionModeType.CUSTOM) && setWidth != 0 && setHeight != 0;
        // Position and size are converted to points with the same metrics, and the size is then
        // truncated to whole points.
        XPos = Measurement.from(XPos, watermarkPositionType.getMetrics()).toPoints();
        YPos = Measurement.from(YPos, watermarkPositionType.getMetrics()).toPoints();
        setWidth = (int) Measurement.from(setWidth, watermarkPositionType.getMetrics()).toPoints(0);
        setHeight = (int) Measurement.from(setHeight, watermarkPositionType.getMetrics()).toPoints(0);
        return processWatermark(pdfDocument);
    }
}
