/*
 * Writes drawing commands into a form XObject's content stream: images, filled rectangles, text
 * and lines. The constructor finds or creates the XObject resource dictionary, then opens a
 * Flate-encoded output stream on the form and wraps it in a PDFBox content stream. Named images
 * bypass the content stream's own image drawing: they are registered under the caller's name in
 * that resource dictionary, and their operands go straight to the raw output. close finishes both
 * streams.
 */
package net.mimefen.pdf.streams;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Charsets;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDXObjectContentStreamWriter implements AutoCloseable {

    @NotNull
    private final OutputStream output;
    @NotNull
    private final PDPageContentStream contentStream;
    @NotNull
    private final COSDictionary resources;

    public PDXObjectContentStreamWriter(@NotNull PDDocument targetDocument, @NotNull PDFormXObject formXObject) throws IOException {
        // getDictionaryObject resolves indirect references; when the XObject entry is missing, a
        // new dictionary is attached so later named images land in the form's resources.
        COSDictionary resourcesDictionary = (COSDictionary) formXObject.getResources().getCOSObject().getDictionaryObject(COSName.XOBJECT);
        if (resourcesDictionary == null) {
            this.resources = new COSDictionary();
            formXObject.getResources().getCOSObject().setItem(COSName.XOBJECT, (COSBase) this.resources);
        } else {
            this.resources = resourcesDictionary;
        }
        this.output = formXObject.getCOSObject().createOutputStream(COSName.FLATE_DECODE);
        // The content stream writes into the same output that writeOperand and writeOperator use,
        // so both paths feed one stream.
        this.contentStream = new PDPageContentStream(targetDocument, formXObject, this.output);
    }

    public void writeImage(@Nullable COSName imageName, @NotNull PDImageXObject image, @NotNull AffineTransform matrix) throws IOException {
        this.contentStream.saveGraphicsState();
        // Without a name, PDFBox draws the image and picks its resource name itself.
        if (imageName == null) {
            this.contentStream.drawImage(image, new Matrix(matrix));
        } else {
            // Nested inside the outer save so the transform is undone before the outer restore.
            contentStream.saveGraphicsState();
            this.contentStream.transform(new Matrix(matrix));
            // Registering under the given name replaces any image already stored there, so reusing
            // a name also changes what earlier Do calls with that name show.
            this.resources.setItem(imageName, (COSBase) image.getCOSObject());
            this.writeOperand(imageName);
            // Together with the operand this writes, for a name Img1, the line "/Img1 Do".
            this.writeOperator("Do");
            contentStream.restoreGraphicsState();
        }
        this.contentStream.restoreGraphicsState();
    }

    public void writeRectangle(@NotNull Color color, @NotNull PDRectangle dimensions) throws IOException {
        this.contentStream.saveGraphicsState();
        // Components are scaled from 0–255 to 0–1, e.g. red 255 gives 1.0; alpha is ignored.
        this.contentStream.setNonStrokingColor(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
        this.contentStream.addRect(dimensions.getLowerLeftX(), dimensions.getLowerLeftY(), dimensions.getWidth(), dimensions.getHeight());
        this.contentStream.fill();
        this.contentStream.restoreGraphicsState();
    }

    public void writeText(@NotNull String text, @NotNull PDFont font, float fontSize, @NotNull Color color, @NotNull Matrix matrix) throws IOException {
        this.contentStream.beginText();
        // No save or restore surrounds this, so the fill colour stays in effect for later drawing.
        this.contentStream.setNonStrokingColor(color);
        this.contentStream.setFont(font, fontSize);
        // The matrix places the text absolutely, not relative to earlier text.
        this.contentStream.setTextMatrix(matrix);
        this.contentStream.showText(text);
        this.contentStream.endText();
    }

    public void writeLine(float offsetX, float targetX, float offsetY, float targetY, float lineStrength, @NotNull Color color) throws IOException {
        // No save or restore here either, so stroking colour and line width remain set for
        // whatever is drawn next.
        this.contentStream.setStrokingColor(color);
        this.contentStream.setLineWidth(lineStrength);
        // Arguments arrive as an x pair then a y pair, so the start point is (offsetX, offsetY)
        // and the end point (targetX, targetY).
        this.contentStream.moveTo(offsetX, offsetY);
        this.contentStream.lineTo(targetX, targetY);
        this.contentStream.stroke();
    }

    private void writeOperand(@NotNull COSName name) throws IOException {
        name.writePDF(this.output);
        // The trailing space separates the name from the operator that follows.
        this.output.write(' ');
    }

    private void writeOperator(@NotNull String text) throws IOException {
        this.output.write(text.getBytes(Charsets.US_ASCII));
        this.output.write('\n');
    }

    @Override
    public void close() throws IOException {
        this.output.close();
        this.contentStream.close();
    }
}
