package net.mimefen.pdf.annotations;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.api.DrawInstruction;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceRoundedRectangle;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enumeration of the standard rubber stamp icons of PDF (the /Name entry of a stamp annotation). See
 * spec "Rubber Stamp Annotations".
 * <p>
 * Each icon is drawn as a rounded frame with its label in bold capitals, inside a box of its
 * default size.
 */
public enum RubberStampIcon implements DrawInstruction<PDAnnotationRubberStamp> {

    /**
     * Widths are label widths plus 24. For example, APPROVED is 5612/1000 × 20 ≈ 112.2 wide in
     * Helvetica-Bold, plus 24 is 136.2, stored as 137.
     */
    APPROVED("Approved", "APPROVED", 137f, StampColor.GREEN),
    EXPERIMENTAL("Experimental", "EXPERIMENTAL", 181f, StampColor.BLUE),
    NOT_APPROVED("NotApproved", "NOT APPROVED", 185f, StampColor.RED),
    AS_IS("AsIs", "AS IS", 77f, StampColor.BLUE),
    EXPIRED("Expired", "EXPIRED", 112f, StampColor.RED),
    NOT_FOR_PUBLIC_RELEASE("NotForPublicRelease", "NOT FOR PUBLIC RELEASE", 295f, StampColor.RED),
    CONFIDENTIAL("Confidential", "CONFIDENTIAL", 173f, StampColor.RED),
    FINAL("Final", "FINAL", 83f, StampColor.GREEN),
    SOLD("Sold", "SOLD", 80f, StampColor.GREEN),
    DEPARTMENTAL("Departmental", "DEPARTMENTAL", 190f, StampColor.BLUE),
    FOR_COMMENT("ForComment", "FOR COMMENT", 176f, StampColor.BLUE),
    TOP_SECRET("TopSecret", "TOP SECRET", 152f, StampColor.RED),
    DRAFT("Draft", "DRAFT", 92f, StampColor.BLUE),
    FOR_PUBLIC_RELEASE("ForPublicRelease", "FOR PUBLIC RELEASE", 247f, StampColor.GREEN);

    /**
     * Height of every stamp icon; the label is set in {@link #FONT_SIZE} inside it.
     */
    private static final float DEFAULT_HEIGHT = 40f;
    /**
     * The font size is also the scale used for the label widths, so changing it changes the text
     * centring and the stored widths.
     */
    private static final int FONT_SIZE = 20;
    /**
     * A stroke is centred on its path, so the frame is inset by half the line width. The stroke
     * then spans exactly 0 to defaultWidth and 0 to 40.
     */
    private static final float LINE_WIDTH = 2f;
    /**
     * The corner radius, the same in both directions.
     */
    private static final float CORNER_DISTANCE = 5f;
    /**
     * Baseline of the label, which centres the cap height of the font (about 14.4 at size 20) in
     * the icon height.
     */
    private static final float BASELINE = 13f;

    /**
     * Colours of the stamp families.
     */
    private enum StampColor {
        GREEN(new Color(0, 128, 0)),
        BLUE(new Color(21, 61, 146)),
        RED(new Color(178, 34, 34));

        @NotNull
        private final Color color;

        StampColor(@NotNull Color color) {
            this.color = color;
        }
    }

    @NotNull
    private final String name;
    @NotNull
    private final String label;
    /**
     * The label width in Helvetica-Bold at {@link #FONT_SIZE} plus a margin of 12 on each side.
     */
    private final float defaultWidth;
    @NotNull
    private final StampColor stampColor;

    RubberStampIcon(@NotNull String name, @NotNull String label, float defaultWidth, @NotNull StampColor stampColor) {
        this.name = name;
        this.label = label;
        this.defaultWidth = defaultWidth;
        this.stampColor = stampColor;
    }

    /**
     * @return The PDF name of the icon, as stored in /Name
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * The width of the box that drawAppearance draws into. The caller's matrix maps this box into
     * the annotation appearance.
     */
    public float getDefaultWidth() {
        return defaultWidth;
    }

    /**
     * The height is the same for every icon. Only the width differs.
     */
    public float getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * All icons of this enumeration are the standard names of the PDF specification, which
     * conforming readers are expected to draw themselves.
     *
     * @return Whether this icon is a standard icon
     */
    public boolean isStandardIcon() {
        // This returns true for every constant, since every name here is one of the standard stamp
        // names.
        return true;
    }

    /**
     * Draws the frame and the label into a box of the default size; the given matrix maps that box
     * into the appearance.
     */
    @Override
    public void drawAppearance(@NotNull PDAnnotationRubberStamp drawnItem, @NotNull ContentGraphicsState graphicsState,
                               @NotNull PDFMatrix matrix) throws IOException {
        // The frame and the label share the colour of the stamp family.
        Color color = stampColor.color;
        // The annotation's constant opacity is set for both stroking and filling. Text is filled,
        // so the label follows the same opacity as the frame.
        graphicsState.beginParametersSegment()
                .setStrokingAlphaConstant(drawnItem.getConstantOpacity())
                .setFillAlphaConstant(drawnItem.getConstantOpacity())
                .closeSegment()

                .beginGeometrySegment()
                .setTransformationMatrix(matrix)
                .setStrokingColor(color)
                .setLineWidth(LINE_WIDTH)
                .appendShape(new ContentSpaceRoundedRectangle(LINE_WIDTH / 2f, LINE_WIDTH / 2f,
                        defaultWidth - LINE_WIDTH, DEFAULT_HEIGHT - LINE_WIDTH, CORNER_DISTANCE, CORNER_DISTANCE))
                .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)
                .closeSegment();

        // The label must be measured in the same font as the one used for the stored widths, or
        // the centring is off.
        PDFont font = PDType1Font.HELVETICA_BOLD;
        // getStringWidth is given in thousandths of the font size. APPROVED is 5612 units, which
        // at size 20 is about 112.2.
        float labelWidth = font.getStringWidth(label) / 1000f * FONT_SIZE;
        // The label is drawn after the frame, so it lies on top of it. For APPROVED, the x offset
        // is (137 − 112.2) / 2 ≈ 12.4, close to the 12-unit margin.
        graphicsState.beginTextSegment()
                .setFont(font, FONT_SIZE)
                .setFontColor(color)
                .moveTextLine((defaultWidth - labelWidth) / 2f, BASELINE)
                .writeText(label)
                .closeSegment();
    }

    /**
     * Find the icon by its PDF name or constant name (case insensitive).
     *
     * @param name Name to find
     * @return Icon with according name or null
     */
    public static @Nullable RubberStampIcon findValue(@Nullable String name) {
        for (RubberStampIcon icon : values()) {
            // Both the /Name value and the constant name are accepted, ignoring case, so
            // "NotApproved" and "NOT_APPROVED" both work. A null name returns null.
            if (icon.getName().equalsIgnoreCase(name) || icon.name().equalsIgnoreCase(name)) {
                return icon;
            }
        }
        return null;
    }
}
