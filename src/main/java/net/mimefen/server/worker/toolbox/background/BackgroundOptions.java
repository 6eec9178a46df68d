/*
 * Turns background schema settings into the values the background draw operations use: positions
 * in points, scale and opacity as factors, rotation in degrees, a page interval, visibility flags
 * and either a decoded image or a color. The constructor falls back to freshly built schema
 * objects when the visibility, position or page range sections are not set. Scale, rotation,
 * opacity, replace and page-relative values are read from getAdobePieceInfo() of the superclass,
 * while the COSName getters return fixed background names. The optional content subtype from
 * getOcSubType is written into the marked-content property dictionary by the draw operation.
 */
package net.mimefen.server.worker.toolbox.background;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.BackgroundBaseSettingsType;
import net.mimefen.parameter.schema.operation.BackgroundBaseType;
import net.mimefen.parameter.schema.operation.BackgroundPositionModeType;
import net.mimefen.parameter.schema.operation.ColorBackgroundType;
import net.mimefen.parameter.schema.operation.ImageBackgroundType;
import net.mimefen.parameter.schema.operation.PageIntervalType;
import net.mimefen.pdf.adobe.AbstractAdobeObjectCreatorOptions;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.system.PageInterval;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options object for background drawing operations
 */
public class BackgroundOptions extends AbstractAdobeObjectCreatorOptions<BackgroundBaseSettingsType> {

    /**
     * Factor from hundredths to scale values
     */
    private static final float HUNDREDTHS = 100.0f;

    /**
     * Degrees of a full circle
     */
    private static final int FULL_CIRCLE = 360;

    /**
     * Supplies the x and y values and their metrics unit that getPosition converts to points.
     */
    @NotNull
    private final BackgroundBaseSettingsType.Position position;

    @NotNull
    private final BackgroundBaseSettingsType.Visibility visibility;

    @NotNull
    private final PageIntervalType pageRange;

    /**
     * Captured once from the position section at construction time.
     */
    @NotNull
    private final BackgroundPositionModeType positionModeType;

    /**
     * Stays null for non-image backgrounds and when fetching or decoding the image fails.
     */
    @Nullable
    /**
     * The background image, if set
     */
    private BufferedImage image;

    /**
     * Stays null unless the background type is a color background.
     */
    @Nullable
    /**
     * The background color, if set
     */
    private Color color;

    /**
     * The runtime type of backgroundBaseType decides whether an image or a color is loaded;
     * httpOptions is used only to fetch image file data.
     */
    public BackgroundOptions(@NotNull final BackgroundBaseType backgroundBaseType,
                             @NotNull final BackgroundBaseSettingsType settings,
                             @NotNull final HTTPOptions httpOptions) {
        super(settings);
        this.visibility = settings.isSetVisibility() ? settings.getVisibility() :
                new BackgroundBaseSettingsType.Visibility();
        this.position = settings.isSetPosition() ? settings.getPosition() :
                new BackgroundBaseSettingsType.Position();
        this.positionModeType = position.getPosition();
        // The interval is taken only when both the pages section and its interval are set;
        // otherwise an empty interval object is used.
        this.pageRange = settings.isSetPages() && settings.getPages().isSetPageInterval() ?
                settings.getPages().getPageInterval() : new PageIntervalType();
        if (backgroundBaseType instanceof ImageBackgroundType) {
            // The fetched file data is wrapped in a byte stream so ImageIO can decode it, and
            // try-with-resources closes the stream.
            try (InputStream data = new ByteArrayInputStream(ParameterSetHelper.getFileData(
                    ((ImageBackgroundType) backgroundBaseType).getImage(), httpOptions).toByte()
            )) {
                this.image = ImageIO.read(data);
            } catch (ResultException | IOException e) {
                // Fetch and decode failures are absorbed here, so callers must handle a null
                // image.
                this.image = null;
            }
        }
        if (backgroundBaseType instanceof ColorBackgroundType) {
            // White is passed to the hex conversion as its fallback color.
            this.color = ImageHelper.hexColorToARGB(
                    ((ColorBackgroundType) backgroundBaseType).getColor(), Color.WHITE);
        }
    }

    @Override
    public boolean isReplaceExisting() {
        return getAdobePieceInfo().isReplaceExisting();
    }

    /**
     * Returns a new two-element array on each call, x at index 0 and y at index 1, both converted
     * from the configured metrics unit to points.
     */
    public float[] getPosition() {
        return new float[]{
                Measurement.from(this.position.getX(),
                        this.position.getMetrics()).toPoints(),
                Measurement.from(this.position.getY(),
                        this.position.getMetrics()).toPoints()
        };
    }

    @NotNull
    public BackgroundPositionModeType getPositionMode() {
        return positionModeType;
    }

    @Override
    public boolean isOnPrint() {
        return visibility.isOnPrint();
    }

    @Override
    public boolean isOnScreen() {
        return visibility.isOnScreen();
    }

    @NotNull
    @Override
    public AdobeXObjectType getXObjectType() {
        return AdobeXObjectType.BACKGROUND;
    }

    @NotNull
    @Override
    public COSName getSubType() {
        return COSName.BACKGROUND;
    }

    @NotNull
    @Override
    public COSName getPrivateType() {
        return COSName.BACKGROUND;
    }

    @NotNull
    @Override
    public COSName getOcSubType() {
        return COSName.BG;
    }

    @NotNull
    @Override
    public PageInterval getPageInterval() {
        // A new PageInterval is built on every call from the stored range, even and odd flags.
        return new PageInterval(pageRange.getPages(), pageRange.isEven(), pageRange.isOdd());
    }

    public boolean isRelativeToPage() {
        return getAdobePieceInfo().isRelativeToPage();
    }

    /**
     * Get Scale value
     *
     * @param absolute True for absolute measures
     * @return Returns the scale as factor
     */
    public float getScale(final boolean absolute) {
        // The raw scale is stored in hundredths.
        final int scale = getAdobePieceInfo().getScale();
        // The sign marks the mode: page-relative gives a non-positive factor, otherwise
        // non-negative; for example 50 becomes -0.5 when relative and -50 becomes 0.5 when not.
        final float scaling = (isRelativeToPage() ? (scale <= 0 ? scale : -scale) : (scale < 0 ? -scale : scale)) /
                HUNDREDTHS;
        // With absolute set only the magnitude is returned, so both examples yield 0.5;
        // createTMatrix requests this form, while the piece info receives the signed one.
        return absolute ? Math.abs(scaling) : scaling;
    }

    /**
     * Returns the rotation in degrees
     *
     * @return Returns the rotation in degrees
     */
    public int getRotation() {
        // Rotates 'backwards'
        return FULL_CIRCLE - (Math.abs(getAdobePieceInfo().getRotation() % FULL_CIRCLE));
    }

    /**
     * Returns the opacity factor
     *
     * @return Returns the opacity as factor value
     */
    public float getOpacity() {
        // The sign of the stored opacity is ignored, so 50 and -50 both give 0.5; the draw
        // operation treats any value other than exactly 1.0 as transparent.
        return Math.abs(getAdobePieceInfo().getOpacity()) / HUNDREDTHS;
    }

    /**
     * Returns the image, if set
     *
     * @return Image
     */
    @Nullable
    public BufferedImage getImage() {
        return image;
    }

    /**
     * Returns the color, if set
     *
     * @return Color
     */
    @Nullable
    public Color getColor() {
        return color;
    }
}
