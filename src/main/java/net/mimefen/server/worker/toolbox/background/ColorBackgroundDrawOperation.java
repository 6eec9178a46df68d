/*
 * Draws a solid color background sized to the current page: one color XObject is built with the
 * crop box dimensions, placed by the matrix from createTMatrix and drawn as a form inside the
 * marked content opened by drawXObject. The crop box width and height are swapped for pages
 * rotated by 90 or 270 degrees. The color is also written into the piece info as RGB fractions
 * from 0 to 1. When the options are not page-relative, scaling is forced to 1:1 by overwriting the
 * stored scale.
 */
package net.mimefen.server.worker.toolbox.background;

import java.awt.Color;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.mimefen.parameter.schema.adobe.BackgroundSettings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Draw operation for creating solid color background
 */
public class ColorBackgroundDrawOperation extends AbstractBackgroundDrawOperation<PDColorXBackground> {

    /**
     * RGB color range
     */
    private static final float RGB_RANGE = 255.0f;

    /**
     * Constructor
     *
     * @param document Document the draw operation is applied then
     * @param options  Background options
     */
    public ColorBackgroundDrawOperation(@NotNull final PDFDocument document,
                                        @NotNull final BackgroundOptions options) {
        // Shares document and options with the superclass, which reads them in drawXObject and
        // provideAdobePieceInfoType.
        super(document, options);
    }

    @NotNull
    @Override
    protected List<PDColorXBackground> provideAdobeXObjects() throws ResultException {
        // Without a current page an empty list is returned and no XObject is created.
        final PDPage currentPage = getCurrentPage();
        if (currentPage == null) {
            return Collections.emptyList();
        }
        // Determine base values
        final boolean flipDim = currentPage.getRotation() % 180 != 0;
        // For a 595 by 842 crop box on a page rotated 90 degrees this gives 842 by 595, matching
        // the page as displayed.
        final float[] cropBox = new float[]{
                flipDim ? currentPage.getCropBox().getHeight() : currentPage.getCropBox().getWidth(),
                flipDim ? currentPage.getCropBox().getWidth() : currentPage.getCropBox().getHeight()
        };
        // Calculate transformation properties
        final PDFMatrix matrix = createTMatrix(cropBox[0], cropBox[1]);
        // Calculate bounds the same as the transformed page
        final PDRectangle bounds = new PDRectangle(cropBox[0], cropBox[1]);
        // Create
        try {
            // The matrix is turned into an affine transform, and the bounds span the full rotated
            // crop box from the origin.
            PDColorXBackground background =
                    new PDColorXBackground(getDocument(), getOptions().getColor(),
                            matrix.toAffineTransform(), bounds);
            // The content stream is initialized before the XObject is returned; any IOException
            // becomes an XObject creation failure result.
            background.initContentStream(getDocument().getDocument());
            return Collections.singletonList(background);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE, ex));
        }
    }

    @NotNull
    @Override
    protected BackgroundSettings provideAdobePieceInfoType() {
        final BackgroundSettings pdfBackgroundType = super.provideAdobePieceInfoType();
        final Color color = getOptions().getColor();
        final net.mimefen.parameter.schema.adobe.Color bgColor = pdfBackgroundType.getColor();
        // With no color set, the color section keeps the values from the factory.
        if (color != null) {
            // Channels are scaled from 0 to 255 into 0 to 1, for example 255 gives 1.0 and 128
            // gives about 0.502.
            bgColor.setR(color.getRed() / RGB_RANGE);
            bgColor.setG(color.getGreen() / RGB_RANGE);
            bgColor.setB(color.getBlue() / RGB_RANGE);
        }
        return pdfBackgroundType;
    }

    @Override
    protected boolean requiresSetGraphicsState() {
        // A graphics state is then saved and restored only when opacity is not exactly 1.0.
        return false;
    }

    @Override
    protected void writeBackgroundMarkedContent(@NotNull final PDAdobeXObject background,
                                                @NotNull final PDPageContentStream contentStream) throws IOException {
        // The XObject is drawn as a form inside the marked content opened by drawXObject.
        contentStream.drawForm(background);
    }

    @Override
    protected float determinePageRelativeScaling(final float scale, final float[] graphicsDim, final float[] cropBoxDim) {
        // This overwrites the shared piece info scale, so later getScale calls on these options
        // return 1.0.
        if (!getOptions().isRelativeToPage()) {
            // Set raw scale to 100%
            getOptions().getAdobePieceInfo().setScale(100);
            // Return 1:1 scaling
            return 1f;
        }
        else {
            // Page-relative mode fits the rotated graphics into the crop box; graphics of 595 by
            // 842 on a 595 by 842 page at scale 1 give a factor of 1.
            return super.determinePageRelativeScaling(scale, graphicsDim, cropBoxDim);
        }
    }
}
