package net.mimefen.pdf.images;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.DrawObject;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;

/**
 * Finds the images a page draws, in the page content and in the forms it draws, each with the
 * resources it is named in and the transformation matrix it is drawn with.
 */
public final class ImageExtractor extends PDFStreamEngine {

    @NotNull
    private final List<PDFImage> images = new ArrayList<>();

    /**
     * Only these operators run: cm, Do, gs, q and Q, enough to keep the current transformation
     * matrix right. Do also enters form XObjects, so images inside forms are found.
     */
    private ImageExtractor() {
        addOperator(new Concatenate());
        addOperator(new DrawObject());
        addOperator(new SetGraphicsStateParameters());
        addOperator(new Save());
        addOperator(new Restore());
    }

    /**
     * Lists the images the page draws, in drawing order. An image drawn twice is listed twice, with
     * each of its matrices.
     *
     * @param pdPage the page
     * @return the images of the page
     * @throws IOException if the page content cannot be read
     */
    @NotNull
    public static List<PDFImage> getPDFImages(@NotNull final PDPage pdPage) throws IOException {
        // A new extractor per page, so the list holds only this page's images.
        final ImageExtractor extractor = new ImageExtractor();
        extractor.processPage(pdPage);
        return extractor.images;
    }

    @Override
    protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
        // Only Do with a name operand is looked at here. Names that are not images in the current
        // resources (forms) fall through to DrawObject below.
        if ("Do".equals(operator.getName()) && !operands.isEmpty() && operands.get(0) instanceof COSName) {
            final COSName name = (COSName) operands.get(0);
            final PDResources resources = getResources();
            if (resources != null && resources.isImageXObject(name)) {
                final PDXObject xObject = resources.getXObject(name);
                if (xObject instanceof PDImageXObject) {
                    // The matrix is cloned so that later changes to the graphics state do not
                    // alter the stored one.
                    images.add(new PDFImage(resources, name, (PDImageXObject) xObject,
                            getGraphicsState().getCurrentTransformationMatrix().clone()));
                }
                // An image name that does not resolve to a PDImageXObject is dropped here and
                // never reaches DrawObject.
                return;
            }
        }
        super.processOperator(operator, operands);
    }
}
