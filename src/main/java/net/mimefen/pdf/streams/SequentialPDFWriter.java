package net.mimefen.pdf.streams;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes sequentially to a document.
 */
public class SequentialPDFWriter implements AutoCloseable {
    /**
     * The generated document to write into.
     */
    @NotNull
    private final PDFDocument document;

    /**
     * Writing state lasts across pages. Font, color, size, spacing and centering are not reset
     * when the page changes.
     */
    @NotNull
    private PDFont font = PDType1Font.HELVETICA;
    @NotNull
    private Color strokingColor = Color.BLACK;
    @NotNull
    private Color nonStrokingColor = Color.BLACK;

    @Nullable
    private PDFPage currentPage;
    @Nullable
    private PDPageContentStream contentStream;
    private float fontSize = 8;

    /**
     * These offsets are measured from the top-left of the crop box. The y offset grows downward as
     * content is written.
     */
    private float xOffset = 0;
    private float yOffset = 0;

    private boolean centered = false;

    /**
     * Index 0 is added before each text line and index 1 after it.
     */
    private float[] lineSpacing = new float[]{0, 0}; // top, bottom

    /**
     * @param document The document to modify.
     */
    public SequentialPDFWriter(@NotNull PDFDocument document) {
        this.document = document;
    }

    /**
     * @param mediaBox The media box (=physical page size)
     * @throws ResultException Thrown on error.
     */
    public void addPageToEnd(@NotNull PDRectangle mediaBox) throws ResultException {
        // The new page is overwritten, so its content starts empty.
        setProcessedPage(new PDFPage(getDocument(), this.document.addPage(mediaBox)), PDPageContentStream.AppendMode.OVERWRITE);
    }

    /**
     * @param page       The new page to process.
     * @param appendMode APPEND, PREPEND or OVERWRITE flag.
     * @throws ResultException Thrown on error.
     */
    public void setProcessedPage(@Nullable PDFPage page, @NotNull PDPageContentStream.AppendMode appendMode) throws ResultException {
        if (page == null) {
            return;
        }
        try {
            // The previous stream is closed first, so its operators are flushed before another
            // stream opens.
            this.closeCurrentPage();
            this.currentPage = page;
            if (PDPageContentStream.AppendMode.OVERWRITE.equals(appendMode)) {
                // OVERWRITE drops every existing content stream before a new one is attached.
                this.currentPage.getPage().setContents(new ArrayList<>());
            }
            this.contentStream = new PDPageContentStream(this.document.getDocument(), this.currentPage.getPage(), appendMode, true);
            // This is the distance from the media box top down to the crop box top. For example, a
            // media top of 842 and a crop top of 800 give a y offset of 42, so writing starts at
            // the visible top edge.
            this.yOffset = this.currentPage.getPage().getMediaBox().getUpperRightY() - this.currentPage.getPage().getCropBox().getUpperRightY();
            // The left margin of the crop box within the media box. For example, 10 minus 0 gives
            // 10.
            this.xOffset = this.currentPage.getPage().getCropBox().getLowerLeftX() - this.currentPage.getPage().getMediaBox().getLowerLeftX();
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    @Nullable
    public PDRectangle getMediaBox() {
        return this.currentPage == null ? null : this.currentPage.getPage().getMediaBox();
    }

    /**
     * @return Line height of the selected font at the current size.
     */
    private float getLineHeight() {
        // Uses cap height instead of ascent plus descent. For example, a cap height of 718 at size
        // 8 gives about 5.7 points. Descenders are not included.
        return (this.font.getFontDescriptor().getCapHeight() / 1000f) * fontSize;
    }

    public float getyOffset() {
        return yOffset;
    }

    /**
     * @param string The String to render with the current font and point size.
     * @return The width of the rendered string.
     * @throws ResultException Thrown on error.
     */
    private float getTextWidth(@Nullable String string) throws ResultException {
        try {
            // Font widths are given in thousandths of the font size. For example, 500 at size 8
            // gives 4 points.
            return string == null ? 0f : (this.font.getStringWidth(string) / 1000f) * fontSize;
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * @param string The String to render with the current font and point size.
     * @return The bounding box of the String in the page.
     * @throws ResultException Thrown on error.
     */
    public float[] determineTextBoundingBox(@NotNull String string) throws ResultException {
        float width = this.getTextWidth(string);
        float height = this.getLineHeight();
        // The remaining horizontal space is used only when centering. Without a page it is 0.
        float xOffset = this.determineXOffset(this.getMediaBox() == null ? 0f : (this.getMediaBox().getWidth() - width));
        // The baseline y is measured downward: the current offset plus the line height plus the
        // top spacing.
        float yOffset = this.yOffset + this.getLineHeight() + this.lineSpacing[0];
        return new float[]{xOffset, yOffset, width, height};
    }

    public void setFont(@Nullable PDFont font) {
        if (font != null) {
            this.font = font;
        }
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }


    /**
     * A positive value moves down the page.
     */
    public void moveY(float yOffset) {
        this.yOffset += yOffset;
    }

    public void setNonStrokingColor(@Nullable Color nonStrokingColor) {
        if (nonStrokingColor != null) {
            this.nonStrokingColor = nonStrokingColor;
        }
    }

    public void setLineSpacing(float top, float bottom) {
        this.lineSpacing[0] = top;
        this.lineSpacing[1] = bottom;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Nullable
    private PDImageXObject prepareImageXObject(@Nullable BufferedImage bufferedImage) throws ResultException {
        try {
            return bufferedImage == null ? null : LosslessFactory.createFromImage(this.document.getDocument(), bufferedImage);
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * @param string The String to render with the current font and point size.
     * @throws ResultException Thrown on error.
     */
    public void write(@Nullable String string) throws ResultException {
        PDRectangle mediaBox = this.getMediaBox();
        // Blank or whitespace-only text is skipped and does not advance the y offset.
        if (this.contentStream == null || this.currentPage == null || mediaBox == null || string == null || string.trim().isEmpty()) {
            return;
        }
        try {
            this.contentStream.beginText();
            this.contentStream.setFont(this.font, this.fontSize);
            this.contentStream.setNonStrokingColor(this.nonStrokingColor);
            float[] bBox = this.determineTextBoundingBox(string);
            // yOffset moves to the baseline before drawing, so the next line stacks below this
            // one.
            this.yOffset = bBox[1];
            // Converts the downward y offset into PDF coordinates, which run upward from the
            // bottom.
            this.contentStream.newLineAtOffset(bBox[0], mediaBox.getHeight() - bBox[1]);
            this.contentStream.showText(string);
            this.contentStream.endText();
            this.yOffset += this.lineSpacing[1];
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * Centering uses the media box width but also adds the crop box x offset, so centered items
     * are shifted right by that margin.
     */
    private float determineXOffset(float remainderX) {
        return this.xOffset + (this.centered ? remainderX / 2f : 0f);
    }

    private float determineYOffset() {
        PDRectangle mediaBox = this.getMediaBox();
        return mediaBox == null ? 0f : mediaBox.getHeight() - this.yOffset;
    }

    /**
     * @param bufferedImage Image to render at the current position.
     * @param width         Width in the PDF's points of the document.
     * @param height        Height in the PDF's points of the document.
     * @throws ResultException Thrown on error.
     */
    public void drawImage(@Nullable BufferedImage bufferedImage, float width, float height) throws ResultException {
        drawImage(this.prepareImageXObject(bufferedImage), width, height);
    }

    /**
     * @param xObject Image to render at the current position.
     * @param width   Width in the PDF's points of the document.
     * @param height  Height in the PDF's points of the document.
     * @throws ResultException Thrown on error.
     */
    public void drawImage(@Nullable PDImageXObject xObject, float width, float height) throws ResultException {
        PDRectangle mediaBox = this.getMediaBox();
        if (xObject == null || this.currentPage == null || this.contentStream == null || mediaBox == null) {
            return;
        }
        try {
            PDFMatrix matrix = new PDFMatrix();
            matrix.setScale(width, height);
            // The offset advances before placement, because images are drawn upward from their
            // bottom edge.
            this.yOffset += height;
            float xOffset = this.determineXOffset(mediaBox.getWidth() - width);
            float yOffset = this.determineYOffset();
            matrix.setTranslation(xOffset, yOffset);
            this.contentStream.drawImage(xObject, matrix.toPDMatrix());
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * @param width  Width in the PDF's points of the document.
     * @param height Height in the PDF's points of the document.
     * @param stroke If true, draw the rect as non-filled and only stroked. The stroking color will be set.
     * @throws ResultException Thrown on error.
     */
    public void drawRectangle(float width, float height, boolean stroke) throws ResultException {
        PDRectangle mediaBox = this.getMediaBox();
        if (this.currentPage == null || this.contentStream == null || mediaBox == null) {
            return;
        }
        try {
            float xOffset = this.determineXOffset(mediaBox.getWidth() - width);
            // The offset advances by the height first, so the rectangle's lower-left corner sits
            // at the new offset.
            this.yOffset += height;
            this.contentStream.addRect(xOffset, this.getMediaBox().getHeight() - this.yOffset, width, height);
            if (stroke) {
                // The stroking color is never changed by any setter here, so strokes always use
                // black.
                this.contentStream.setStrokingColor(this.strokingColor);
                this.contentStream.stroke();
            } else {
                this.contentStream.setNonStrokingColor(this.nonStrokingColor);
                this.contentStream.fill();
            }
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    @Nullable
    public PDFPage getCurrentPage() {
        return currentPage;
    }

    public void save(@NotNull File file, @NotNull net.mimefen.parameter.settings.Settings settings) throws ResultException, IOException {
        // The stream is closed but not cleared, so a later close or page change calls close on it
        // again.
        if (this.contentStream != null) {
            this.contentStream.close();
        }
        // The settings may replace the document before saving, and the result is what gets
        // written.
        settings.updateDocument(this.document).save(file);
    }

    @NotNull
    public net.mimefen.pdf.PDFDocument getDocument() {
        return document;
    }

    private void closeCurrentPage() throws ResultException {
        try {
            if (this.contentStream != null) {
                this.contentStream.close();
            }
        } catch (IOException ex) {
            throw new ResultException(net.mimefen.result.Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    @Override
    public void close() throws ResultException {
        this.closeCurrentPage();
    }
}
