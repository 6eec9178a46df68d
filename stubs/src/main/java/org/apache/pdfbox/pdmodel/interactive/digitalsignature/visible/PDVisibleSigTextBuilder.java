/*
 * Own helper (written from its caller PDFSignatureHelper) standing in for what no released PDFBox 2.0
 * has: PDVisibleSignDesigner.formatterRectangleParameters(float[]), setImagePosition(...) and
 * signatureAdditionalText(String), a working signatureText(String) (the stock one throws
 * UnsupportedOperationException), and a builder that draws the signature texts beside the image
 * (the stock PDVisibleSigBuilder draws the image only). It extends the stock builder through its
 * public API and is handed to the stock PDFTemplateCreator.
 */
package org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Builds the appearance of a visible signature: the image at the chosen position and the two texts
 * (the signature text and the additional text) in the rest of the box.
 * <p>
 * Layout: with the image centred, it is drawn behind both texts, the signature text in the left half
 * and the additional text in the right half. With the image left or right, it fills that half and the
 * texts are stacked in the other half. Each text is split at line breaks and set in Helvetica at the
 * largest size (at most 12 pt) that fits its area.
 */
public class PDVisibleSigTextBuilder extends PDVisibleSigBuilder {

    private static final float MAX_FONT_SIZE = 12f;
    private static final float LEADING = 1.2f;
    private static final float PADDING = 2f;

    private PDVisibleSigImagePosition imagePosition = PDVisibleSigImagePosition.CENTER;
    private float[] rectangle;
    private String text;
    private PDRectangle layoutBox;
    private String additionalText;

    /**
     * Sets the appearance box with fractional sizes (the stock designer takes whole numbers only).
     *
     * @param parameters the corners of the appearance box: lower left x and y, upper right x and y
     * @return this builder
     */
    public PDVisibleSigTextBuilder formatterRectangleParameters(float[] parameters) {
        // copyOf pads a shorter array with zeros and drops entries past the fourth. A later change
        // to the caller's array has no effect here.
        this.rectangle = Arrays.copyOf(parameters, 4);
        return this;
    }

    /**
     * @param imagePosition where the image sits in the box
     * @return this builder
     */
    public PDVisibleSigTextBuilder setImagePosition(PDVisibleSigImagePosition imagePosition) {
        this.imagePosition = imagePosition == null ? PDVisibleSigImagePosition.CENTER : imagePosition;
        return this;
    }

    /**
     * @param text the first text block
     * @return this builder
     */
    public PDVisibleSigTextBuilder signatureText(String text) {
        this.text = text;
        return this;
    }

    /**
     * @param text the second text block, beside the first
     * @return this builder
     */
    public PDVisibleSigTextBuilder signatureAdditionalText(String text) {
        this.additionalText = text;
        return this;
    }

    /**
     * Builds the visible signature template of the properties' designer with this builder and stores
     * it in the properties, as {@link PDVisibleSigProperties#buildSignature()} does with the stock one.
     *
     * @param properties the visible signature properties, with their designer set
     * @throws IOException if the template cannot be built
     */
    public void buildSignature(PDVisibleSigProperties properties) throws IOException {
        properties.setVisibleSignature(new PDFTemplateCreator(this).buildPDF(properties.getPdVisibleSignature()));
    }

    @Override
    public void createFormatterRectangle(int[] params) {
        // Once formatterRectangleParameters was called, params is ignored, and the corners may
        // come in any order; for example {100, 50, 10, 20} gives a box from 10,20 to 100,50.
        if (rectangle == null) {
            super.createFormatterRectangle(params);
            return;
        }
        final PDRectangle formatterRectangle = new PDRectangle();
        formatterRectangle.setLowerLeftX(Math.min(rectangle[0], rectangle[2]));
        formatterRectangle.setLowerLeftY(Math.min(rectangle[1], rectangle[3]));
        formatterRectangle.setUpperRightX(Math.max(rectangle[0], rectangle[2]));
        formatterRectangle.setUpperRightY(Math.max(rectangle[1], rectangle[3]));
        getStructure().setFormatterRectangle(formatterRectangle);
    }

    /**
     * Sets up the image form so that its content is drawn upright on the page as shown: its box is the
     * appearance box as shown (width and height swapped on a page turned by 90 or 270 degrees) and its
     * matrix turns it onto the unrotated appearance box. The page rotation is read from the transform
     * the designer's adjustForRotation() made.
     */
    @Override
    public void createImageForm(PDResources imageFormResources, PDResources innerFormResource, PDStream imageFormStream,
                                PDRectangle formRect, AffineTransform affineTransform, PDImageXObject img)
            throws IOException {
        final float width = formRect.getWidth();
        final float height = formRect.getHeight();
        final AffineTransform turn;
        if (affineTransform.getShearY() > 0) {
            // 90 degrees: shown right is up the page, shown up is to the left
            turn = new AffineTransform(0, 1, -1, 0, width, 0);
            layoutBox = new PDRectangle(height, width);
        } else if (affineTransform.getShearY() < 0) {
            // 270 degrees
            turn = new AffineTransform(0, -1, 1, 0, 0, height);
            layoutBox = new PDRectangle(height, width);
        } else if (affineTransform.getScaleX() < 0) {
            // 180 degrees
            turn = new AffineTransform(-1, 0, 0, -1, width, height);
            layoutBox = new PDRectangle(width, height);
        } else {
            turn = new AffineTransform();
            layoutBox = new PDRectangle(width, height);
        }
        super.createImageForm(imageFormResources, innerFormResource, imageFormStream, layoutBox, turn, img);
    }

    @Override
    public void injectAppearanceStreams(PDStream holderFormStream, PDStream innerFormStream, PDStream imageFormStream,
                                        COSName imageFormName, COSName imageName, COSName innerFormName,
                                        PDVisibleSignDesigner properties) throws IOException {
        // the streams are taken from the structure: the template creator passes the image form stream
        // in place of the inner form stream
        try (OutputStream holder = getStructure().getHolderFormStream().createOutputStream()) {
            appendRawCommands(holder, "q 1 0 0 1 0 0 cm /" + innerFormName.getName() + " Do Q\n");
        }
        try (OutputStream inner = getStructure().getInnerFormStream().createOutputStream()) {
            appendRawCommands(inner, "q 1 0 0 1 0 0 cm /n0 Do Q q 1 0 0 1 0 0 cm /" + imageFormName.getName() + " Do Q\n");
        }

        // layoutBox is null only if createImageForm has not run before this call; the unrotated
        // formatter rectangle is used then.
        final PDRectangle box = layoutBox != null ? layoutBox : getStructure().getFormatterRectangle();
        final float x = box.getLowerLeftX();
        final float y = box.getLowerLeftY();
        final float width = box.getWidth();
        final float height = box.getHeight();
        final float half = width / 2;
        final PDFormXObject imageForm = getStructure().getImageForm();
        final PDImageXObject image = getStructure().getImage();

        try (PDPageContentStream content = new PDPageContentStream(getStructure().getTemplate(), imageForm,
                getStructure().getImageFormStream().createOutputStream())) {
            switch (imagePosition) {
                case LEFT:
                    drawImage(content, image, x, y, half, height);
                    drawTexts(content, x + half, y, half, height, text, additionalText);
                    break;
                case RIGHT:
                    drawImage(content, image, x + half, y, half, height);
                    drawTexts(content, x, y, half, height, text, additionalText);
                    break;
                default:
                    drawImage(content, image, x, y, width, height);
                    if (isEmpty(text) || isEmpty(additionalText)) {
                        drawTexts(content, x, y, width, height, text, additionalText);
                    } else {
                        drawTexts(content, x, y, half, height, text, null);
                        drawTexts(content, x + half, y, half, height, additionalText, null);
                    }
                    break;
            }
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Draws the image as large as fits into the area, keeping its proportions, centred.
     */
    private static void drawImage(PDPageContentStream content, PDImageXObject image, float x, float y,
                                  float width, float height) throws IOException {
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        final float scale = Math.min(width / image.getWidth(), height / image.getHeight());
        final float w = image.getWidth() * scale;
        final float h = image.getHeight() * scale;
        content.drawImage(image, x + (width - w) / 2, y + (height - h) / 2, w, h);
    }

    /**
     * Draws the lines of both texts, one after the other, from the top of the area.
     */
    private static void drawTexts(PDPageContentStream content, float x, float y, float width, float height,
                                  String first, String second) throws IOException {
        final PDFont font = PDType1Font.HELVETICA;
        final List<String> lines = new ArrayList<>();
        for (String text : new String[]{first, second}) {
            if (!isEmpty(text)) {
                for (String line : text.split("\\r?\\n")) {
                    lines.add(encodable(font, line));
                }
            }
        }
        final float areaWidth = width - 2 * PADDING;
        final float areaHeight = height - 2 * PADDING;
        if (lines.isEmpty() || areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        // The size is the smallest of 12 pt, the height per line and the fit of each line's width.
        // For example, 3 lines in an area 40 pt high give 40 / 3.6 ≈ 11.1 pt.
        float fontSize = Math.min(MAX_FONT_SIZE, areaHeight / (lines.size() * LEADING));
        for (String line : lines) {
            final float lineWidth = font.getStringWidth(line) / 1000f;
            if (lineWidth > 0) {
                fontSize = Math.min(fontSize, areaWidth / lineWidth);
            }
        }
        content.beginText();
        content.setFont(font, fontSize);
        content.setLeading(fontSize * LEADING);
        content.newLineAtOffset(x + PADDING, y + height - PADDING - fontSize);
        for (String line : lines) {
            content.showText(line);
            content.newLine();
        }
        content.endText();
    }

    /**
     * Replaces the characters the font cannot encode with a question mark.
     */
    private static String encodable(PDFont font, String line) {
        final StringBuilder result = new StringBuilder();
        line.codePoints().forEach(codePoint -> {
            final String character = new String(Character.toChars(codePoint));
            try {
                font.encode(character);
                result.append(character);
            } catch (IOException | IllegalArgumentException ex) {
                result.append('?');
            }
        });
        return result.toString();
    }
}
