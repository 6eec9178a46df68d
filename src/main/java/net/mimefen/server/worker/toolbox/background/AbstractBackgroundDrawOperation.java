package net.mimefen.server.worker.toolbox.background;

import java.io.IOException;

import net.mimefen.parameter.schema.adobe.BGAlignmentType;
import net.mimefen.parameter.schema.adobe.BackgroundSettings;
import net.mimefen.parameter.schema.adobe.PageRangeType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.AbstractAdobeObjectCreator;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.adobe.pieceinfo.AdobeAlignment;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.PreparedPosition;
import net.mimefen.pdf.coordinates.PreparedPositionTranslator;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageInterval;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;

/**
 * Abstract super class for background drawing operations that separates
 * XObject content from marked content
 *
 * @param <T_ADOBE_X_OBJECT> Inheriting background xobject type
 */
public abstract class AbstractBackgroundDrawOperation<T_ADOBE_X_OBJECT extends PDAdobeXObject>
        extends AbstractAdobeObjectCreator<BackgroundSettings, BackgroundOptions, T_ADOBE_X_OBJECT> {

    /**
     * Constructor
     *
     * @param document Document the drawing operation is applied then
     * @param options  The background options
     */
    public AbstractBackgroundDrawOperation(@NotNull final PDFDocument document,
                                           @NotNull final BackgroundOptions options) {
        super(document, BackgroundSettings.class, options, true);
    }

    /**
     * Draws the background into the current page. Does nothing when no page is current, so no
     * empty marked-content block is written.
     */
    @Override
    protected void drawXObject(@NotNull final PDAdobeXObject background) throws ResultException {
        if (getCurrentPage() == null) {
            return;
        }
        // PREPEND puts the background before the existing page content, so the page is painted
        // over it; compression is on and the graphics context is not reset.
        try (PDPageContentStream contentStream =
                     new PDPageContentStream(this.getDocument().getDocument(),
                             this.getCurrentPage(), PDPageContentStream.AppendMode.PREPEND, true, false)) {
            // The marked-content properties carry the options' OC subtype and the pagination type,
            // and the block is tagged as an artifact.
            final COSDictionary propertiesDictionary = new COSDictionary();
            propertiesDictionary.setItem(COSName.SUBTYPE, getOptions().getOcSubType());
            propertiesDictionary.setItem(COSName.TYPE, ExtendedCOSName.PAGINATION);
            final PDPropertyList propertyList = PDPropertyList.create(propertiesDictionary);
            contentStream.beginMarkedContent(COSName.ARTIFACT, propertyList);
            // An opacity of exactly 1.0 means opaque, and then no extended graphics state is
            // written at all.
            final boolean transparency = getOptions().getOpacity() != 1.0f;
            // Save and restore must use the same condition, because an unmatched q or Q operator
            // breaks the page content.
            if (transparency || this.requiresSetGraphicsState()) {
                contentStream.saveGraphicsState();
            }
            if (transparency) {
                final PDExtendedGraphicsState transparencyState = new PDExtendedGraphicsState();
                // Multiply blending with a fill alpha. It covers only non-stroking painting, so
                // any stroked content keeps full alpha.
                transparencyState.getCOSObject().setItem(COSName.BM, COSName.MULTIPLY);
                transparencyState.setNonStrokingAlphaConstant(getOptions().getOpacity());
                contentStream.setGraphicsStateParameters(transparencyState);
            }
            writeBackgroundMarkedContent(background, contentStream);
            // The restore must come before endMarkedContent so the graphics state nesting stays
            // inside the marked-content nesting.
            if (transparency || this.requiresSetGraphicsState()) {
                contentStream.restoreGraphicsState();
            }
            contentStream.endMarkedContent();
        } catch (final IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE, ex));
        }
    }

    @NotNull
    @Override
    protected BackgroundSettings provideAdobePieceInfoType() {
        // The factory fills every sub-element, so the getters below return objects that are never
        // null.
        final BackgroundSettings pdfBackgroundType = new BackgroundSettingsFactory().createBackgroundSettings();

        // set appearance
        pdfBackgroundType.getAppearance().setOnscreen(getOptions().isOnScreen() ? 1 : 0);
        pdfBackgroundType.getAppearance().setOnprint(getOptions().isOnPrint() ? 1 : 0);
        // Set page ranges
        final PageInterval interval = getOptions().getPageInterval();
        final PageRangeType pageRangeType = pdfBackgroundType.getPageRange();
        // Start and end come from the interval as indexes, not as page numbers.
        pageRangeType.setStart(interval.getStartIndexFromRange());
        pageRangeType.setEnd(interval.getEndIndexFromRange());
        // Set even/Odd parameters
        pageRangeType.setEven(interval.isEven() ? 1 : 0);
        pageRangeType.setOdd(interval.isOdd() ? 1 : 0);
        // Set scale, rotation, opacity
        pdfBackgroundType.getScale().setValue(getOptions().getScale(false));
        pdfBackgroundType.getRotation().setValue(getOptions().getRotation());
        pdfBackgroundType.getOpacity().setValue(getOptions().getOpacity());
        // Set alignment
        final BGAlignmentType alignment = pdfBackgroundType.getAlignment();
        final PreparedPosition mode = PreparedPosition.findMode(getOptions().getPositionMode().value());
        final int[] positionAlignment = AdobeAlignment.determineAlignmentValues(mode);
        final float[] position = getOptions().getPosition();

        alignment.setHorizalign(positionAlignment[0]);
        alignment.setVertalign(positionAlignment[1]);
        // The signs differ per axis. X is negated only when the mode translates negatively; Y is
        // negated unless the mode translates negatively. Keep these inverted exactly as written.
        alignment.setHorizvalue(mode.isXTranslationNegative() ? -position[0] : position[0]);
        alignment.setVertvalue(mode.isYTranslationNegative() ? position[1] : -position[1]);
        return pdfBackgroundType;
    }

    /**
     * Creates a transformation matrix for a given graphics size
     *
     * @param width  Graphics width
     * @param height Graphics height
     * @return Transformation matrix
     */
    @NotNull
    protected PDFMatrix createTMatrix(final float width, final float height) {
        // With no current page, an identity matrix is returned.
        final PDFMatrix matrix = new PDFMatrix();
        if (getCurrentPage() == null) {
            return matrix;
        }
        // The absolute scale is used here because the sign from getScale(false) only marks
        // relative scaling.
        float scale = this.getOptions().getScale(true);
        // The option rotation and the page's own rotation are added, so the drawing follows the
        // displayed orientation.
        final int rotation = getOptions().getRotation() + getCurrentPage().getRotation();
        final float[] cropBoxDim = {getCurrentPage().getCropBox().getWidth(), getCurrentPage().getCropBox().getHeight()};
        float[] graphicsDim = {width, height};
        scale = determinePageRelativeScaling(scale, graphicsDim, cropBoxDim);
        final float[] scaledDim = {graphicsDim[0] * scale, graphicsDim[1] * scale};
        // The anchor is the centre of the scaled graphic, so rotation turns it around its middle.
        // Example: 200x100 at scale 0.5 gives an anchor of (50, 25).
        final float[] anchor = {scaledDim[0] / 2f, scaledDim[1] / 2f};
        final float[] position = getOptions().getPosition();
        // The bounding box is computed from the already scaled size, so its lower left corner is
        // the translation for the scaled graphic.
        final PDRectangle boundingBox = new PreparedPositionTranslator()
                .adaptUserCoordinates(PreparedPosition.findMode(getOptions().getPositionMode().value()),
                        this.getCurrentPage(), position[0], position[1], scaledDim[0], scaledDim[1],
                        true);
        matrix
                .setScale(scale, scale)
                .setTranslation(boundingBox.getLowerLeftX(), boundingBox.getLowerLeftY())
                .setRotationAngle(rotation)
                .setAnchor(anchor[0], anchor[1]);
        return matrix;
    }

    /**
     * Translates a scale value specified relative to page sizes to real pdf user space
     * measures
     *
     * @param scale       Scaling as specified in options
     * @param graphicsDim Width and Height of raw graphics
     * @param cropBoxDim  Width and height of the current page crop box
     * @return Scale value scaling the graphics to appropriate dimensions
     */
    protected float determinePageRelativeScaling(final float scale,
                                                 final float[] graphicsDim,
                                                 final float[] cropBoxDim) {
        // When the scale is not relative to the page, it is returned unchanged.
        float pageRelativeScaling = scale;
        if (getCurrentPage() != null && getOptions().isRelativeToPage()) {
            // The graphic's bounds are taken after the option rotation only, because the page
            // rotation is handled by swapping the crop box sides below.
            final PDRectangle rotatedBounds = new PDFMatrix()
                    .setScale(1f, 1f)
                    .setRotationAngle(getOptions().getRotation())
                    .determineTransformedBoundingBox(new PDRectangle(graphicsDim[0], graphicsDim[1]));
            final boolean flipDim = getCurrentPage().getRotation() % 180 != 0;
            // This fits the graphic inside the page, keeping its aspect ratio. Example: a crop box
            // of 600x800, a scale of 0.5 and a 300x200 graphic give min(600*0.5/300, 800*0.5/200)
            // = 1.0.
            pageRelativeScaling = Math.min((flipDim ? cropBoxDim[1] : cropBoxDim[0]) * scale / rotatedBounds.getWidth(),
                    (flipDim ? cropBoxDim[0] : cropBoxDim[1]) * scale / rotatedBounds.getHeight());
        }
        return pageRelativeScaling;
    }

    /**
     * Returns true, if a graphics state has to be set. This requires that
     * saveGraphicsState() and restoreGraphicsState() is called as well
     *
     * @return True, if set graphics state
     */
    protected abstract boolean requiresSetGraphicsState();

    /**
     * Writes xobject draw command to the marked content in the background
     * pdf page content stream
     *
     * @param background    Background XObject
     * @param contentStream Content stream for background pdf pages
     * @throws IOException If content could not be written
     */
    protected abstract void writeBackgroundMarkedContent(@NotNull PDAdobeXObject background,
                                                         @NotNull PDPageContentStream contentStream) throws IOException;
}
