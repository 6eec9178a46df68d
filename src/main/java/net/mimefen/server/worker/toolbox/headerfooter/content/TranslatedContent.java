package net.mimefen.server.worker.toolbox.headerfooter.content;

import java.io.IOException;

import net.mimefen.pdf.adobe.PdfFont;
import net.mimefen.pdf.coordinates.PreparedPosition;
import net.mimefen.pdf.coordinates.PreparedPositionTranslator;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterPosition;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translated information element: <br> Each header or footer in a PDF document has a specific position and dimension
 * related information. <br> This encapsulates this information
 */
public class TranslatedContent implements HeaderFooterAttributes {

    /**
     * Predefined strength of the underline
     */
    private static final float UNDERLINE_STRENGTH = 0.337f;

    /**
     * Content of a header or footer
     */
    private final @NotNull String formattedContent;

    /**
     * Position of a header or footer
     */
    private final @NotNull HeaderFooterPosition headerFooterPosition;

    /**
     * PDFBox font to use
     */
    private final @NotNull PdfFont font;

    /**
     * Dimension of the bounding box of this header or footer
     */
    private @Nullable PDRectangle boundingBox;

    /**
     * Dimension of the glyph box of this header or footer
     */
    private @Nullable PDRectangle glyphBox;

    /**
     * Dimension of the underline element of this header or footer;
     */
    private @Nullable PDRectangle underlineBox;

    /**
     * Constructor for a translated information element
     *
     * @param formattedContent The content of the header or footer
     * @param font             The PDFBox font to use
     * @param position         The position of the header or footer
     * @param margins          Page margins of the document, left-right-top-bottom
     * @param page             The current page of the document
     * @throws ResultException If the dimensions of the content cannot be determined
     */
    TranslatedContent(final @NotNull String formattedContent, final @NotNull PdfFont font,
                      final @NotNull HeaderFooterPosition position, final float[] margins,
                      @NotNull PDPage page)
            throws ResultException {
        this.formattedContent = formattedContent;
        this.headerFooterPosition = position;

        PDRectangle bBox = null;
        try {
            // The dimensions of the whole joined string are measured; a font read failure is
            // turned into a ResultException.
            bBox = font.determineDimensions(formattedContent);
        } catch (IOException ex) {
            throw new ResultException(
                    Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE, ex));
        }

        // The font field is assigned after the boxes are computed, so a failure while measuring
        // leaves no partly built object in use.
        determineBoxes(position, margins, font.getDescent(), bBox, page);
        this.font = font;
    }

    /**
     * Gets the position of this header or footer object
     *
     * @return The position of this header or footer object
     */
    public @NotNull HeaderFooterPosition getHeaderFooterPosition() {
        return this.headerFooterPosition;
    }

    @Override
    public @NotNull String getContent() {
        return this.formattedContent;
    }

    @Override
    public @Nullable PDRectangle getBoundingBox() {
        return this.boundingBox;
    }

    @Override
    public @Nullable PDRectangle getGlyphBox() {
        return this.glyphBox;
    }

    @Override
    public @Nullable PDRectangle getUnderlineBox() {
        return this.underlineBox;
    }

    @Override
    public @NotNull PdfFont getFont() {
        return this.font;
    }

    @Override
    public float getUnderlineStrength() {
        return UNDERLINE_STRENGTH;
    }

    /**
     * Determines the bounding, glyph and underline dimensions
     *
     * @param position current header or footer position
     * @param margins  Page margins of current page
     * @param bBox     Bounding box information of content
     */
    private void determineBoxes(final @NotNull HeaderFooterPosition position, final float[] margins,
                                float descent, final @NotNull PDRectangle bBox, final @Nullable PDPage page) {
        // Left header needs no switch change, so its anchor is the default here.
        PreparedPosition preparedPosition = PreparedPosition.TOP_LEFT;

        // The bounding box height includes the descent, while the glyph box uses the measured
        // height only.
        float[] boundingBoxTmp = new float[]{0f, 0f, bBox.getWidth(), bBox.getHeight() + descent};
        float[] glypBoxTmp = new float[]{0f, 0f, bBox.getWidth(), bBox.getHeight()};
        float[] underlineTmp = new float[]{0f, 0f, bBox.getWidth(), 0};
        // The underline sits two thirds of the descent away from the text; a descent of 3 gives an
        // offset of 2.
        float underlineOffset = 2f * (descent / 3f);

        switch (position) {
            case LEFT_HEAD:
                // Margins index as left, right, top, bottom: 0 and 1 shift horizontally, 2 and 3
                // vertically.
                boundingBoxTmp[0] += margins[0];
                glypBoxTmp[0] += margins[0];
                underlineTmp[0] += margins[0];
                boundingBoxTmp[1] += margins[2];
                glypBoxTmp[1] += margins[2];
                // For headers the underline is placed below the top margin by the bounding box
                // height, less the offset; for example a top margin of 20, a bounding height of 12
                // and an offset of 2 give 30.
                underlineTmp[1] += margins[2] - underlineOffset + boundingBoxTmp[3];
                break;
            // Centered positions take no horizontal margin; only the vertical one applies.
            case CENTER_HEAD:
                preparedPosition = PreparedPosition.TOP_CENTER;
                boundingBoxTmp[1] += margins[2];
                glypBoxTmp[1] += margins[2];
                underlineTmp[1] += margins[2] - underlineOffset + boundingBoxTmp[3];
                break;
            case RIGHT_HEAD:
                preparedPosition = PreparedPosition.TOP_RIGHT;
                // The right margin is added to x, and the translator then resolves it against the
                // right page edge.
                boundingBoxTmp[0] += margins[1];
                glypBoxTmp[0] += margins[1];
                underlineTmp[0] += margins[1];
                boundingBoxTmp[1] += margins[2];
                glypBoxTmp[1] += margins[2];
                underlineTmp[1] += margins[2] - underlineOffset + boundingBoxTmp[3];
                break;
            case LEFT_FOOT:
                preparedPosition = PreparedPosition.BOTTOM_LEFT;
                boundingBoxTmp[0] += margins[0];
                glypBoxTmp[0] += margins[0];
                underlineTmp[0] += margins[0];
                boundingBoxTmp[1] += margins[3];
                // In footers only the glyph box is shifted by the descent, so the glyphs line up
                // on the baseline inside the larger bounding box.
                glypBoxTmp[1] += margins[3] + descent;
                // A footer underline is lifted by the offset above the bottom margin, the reverse
                // of the header case.
                underlineTmp[1] += margins[3] + underlineOffset;
                break;
            case CENTER_FOOT:
                preparedPosition = PreparedPosition.BOTTOM_CENTER;
                boundingBoxTmp[1] += margins[3];
                glypBoxTmp[1] += margins[3] + descent;
                underlineTmp[1] += margins[3] + underlineOffset;
                break;
            case RIGHT_FOOT:
                preparedPosition = PreparedPosition.BOTTOM_RIGHT;
                boundingBoxTmp[0] += margins[1];
                glypBoxTmp[0] += margins[1];
                underlineTmp[0] += margins[1];
                boundingBoxTmp[1] += margins[3];
                glypBoxTmp[1] += margins[3] + descent;
                underlineTmp[1] += margins[3] + underlineOffset;
        }

        // All three boxes go through the same anchor and page, so they stay aligned with each
        // other once in page coordinates.
        this.boundingBox =
                new PreparedPositionTranslator()
                        .adaptUserCoordinates(preparedPosition, page, boundingBoxTmp[0], boundingBoxTmp[1],
                                boundingBoxTmp[2], boundingBoxTmp[3], true);
        this.glyphBox = new PreparedPositionTranslator()
                .adaptUserCoordinates(preparedPosition, page, glypBoxTmp[0], glypBoxTmp[1], glypBoxTmp[2],
                        glypBoxTmp[3], true);
        this.underlineBox = new PreparedPositionTranslator()
                .adaptUserCoordinates(preparedPosition, page, underlineTmp[0], underlineTmp[1], underlineTmp[2],
                        underlineTmp[3], true);
    }
}
