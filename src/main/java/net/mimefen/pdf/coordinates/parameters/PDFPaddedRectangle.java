package net.mimefen.pdf.coordinates.parameters;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * PDFPaddedRectangle contains the dimensions of a bound area as well as the padded dimensions within the area.
 */
public class PDFPaddedRectangle {

    /**
     * Dimensions of the bounding area
     */
    public @NotNull PDRectangle bounds;

    /**
     * Padded area within the dimensions of the area.
     */
    public @NotNull PDRectangle paddedRectangle;

    /**
     * Create a new PDFPaddedRectangle
     *
     * @param dimensions Dimensions of the bounding area
     * @param padding    Padded area within the dimensions
     */
    public PDFPaddedRectangle(@NotNull PDRectangle dimensions, @NotNull PDRectangle padding) {
        this.bounds = dimensions;
        this.paddedRectangle = padding;
    }

    /**
     * Set the dimensions of the bound area
     *
     * @param dimensions Dimensions of the bounding area
     */
    public void setBounds(@NotNull PDRectangle dimensions) {
        this.bounds = dimensions;
    }

    /**
     * Get the dimensions of the bound area
     *
     * @return Dimensions of the bounding area
     */
    public @NotNull PDRectangle getBounds() {
        return bounds;
    }

    /**
     * Set the padded area within the dimensions of the bounding area
     *
     * @param padding Padded area within the dimensions
     */
    public void setPaddedRectangle(@NotNull PDRectangle padding) {
        this.paddedRectangle = padding;
    }

    /**
     * Get the dimensions of the padded area within the dimensions of the bounding area
     *
     * @return Padded area within the dimensions
     */
    public @NotNull PDRectangle getPaddedRectangle() {
        return paddedRectangle;
    }

    /**
     * Get the bounding area width
     *
     * @return New bounds width
     */
    public float getBoundsWidth() {
        // Clamped to at least 1 so a caller dividing by the width never divides by zero; an empty
        // or inverted rectangle reports 1.
        return Math.max(1f, bounds.getWidth());
    }

    /**
     * Get the bounding area height
     *
     * @return New bounds height
     */
    public float getBoundsHeight() {
        // Clamped to at least 1 for the same reason as the width; a zero-height bounds reports 1,
        // not 0.
        return Math.max(1f, bounds.getHeight());
    }

    /**
     * Get the width of the padded dimension
     *
     * @return New padded width
     */
    public float getPaddedAreaWidth() {
        // The padded width is clamped to 1 as well, so padding larger than the bounds still yields
        // a positive width.
        return Math.max(1f, paddedRectangle.getWidth());
    }

    /**
     * Get the height of the padded dimension
     *
     * @return New padded height
     */
    public float getPaddedAreaHeight() {
        return Math.max(1f, paddedRectangle.getHeight());
    }

    /**
     * Get the bottom padding
     *
     * @return New bottom padding
     */
    public float getBottomPadding() {
        // The padded rectangle is expressed relative to the bounds origin, so its lower-left y is
        // the bottom padding; negative values clamp to 0.
        return Math.max(0f, paddedRectangle.getLowerLeftY());
    }

    /**
     * Get the top padding
     *
     * @return New top padding
     */
    public float getTopPadding() {
        // Top padding is whatever remains above the padded area, e.g. bounds height 100, padded y
        // 10 and height 70 gives 20.
        return Math.max(0f, bounds.getHeight() - paddedRectangle.getLowerLeftY() - paddedRectangle.getHeight());
    }

    /**
     * Get the left padding
     *
     * @return New left padding
     */
    public float getLeftPadding() {
        // Left padding is the padded rectangle's lower-left x relative to the bounds, clamped to
        // 0.
        return Math.max(0f, paddedRectangle.getLowerLeftX());
    }

    /**
     * Get the right padding
     *
     * @return New right padding
     */
    public float getRightPadding() {
        // Right padding is the width left of the bounds after the padded area, e.g. 200 - 15 - 150
        // = 35.
        return Math.max(0f, bounds.getWidth() - paddedRectangle.getLowerLeftX() - paddedRectangle.getWidth());
    }

    @Override
    public String toString() {
        // Values are rounded to whole numbers because %d needs an integer; the clamped getters are
        // used, so output can differ from the raw rectangles.
        return String.format("bounds{w=%d | h=%d}; padding{w=%d | h=%d | left=%d | right=%d | bottom=%d | top=%d}",
                Math.round(getBoundsWidth()), Math.round(getBoundsHeight()),
                Math.round(getPaddedAreaWidth()), Math.round(getPaddedAreaHeight()),
                Math.round(getLeftPadding()), Math.round(getRightPadding()),
                Math.round(getBottomPadding()), Math.round(getTopPadding()));
    }
}
