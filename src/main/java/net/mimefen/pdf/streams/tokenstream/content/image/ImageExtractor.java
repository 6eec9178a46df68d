package net.mimefen.pdf.streams.tokenstream.content.image;

import java.util.List;

import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.content.AbstractContentExtractionOperator;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.jetbrains.annotations.NotNull;

/**
 * Extracts the images drawn by {@code Do} (image XObjects) and {@code BI} (inline images) as
 * {@link TokenImage}s. Forms drawn by {@code Do} are processed by the stream extractor, so the images
 * inside them are found in the form's own tokens.
 */
public class ImageExtractor extends AbstractContentExtractionOperator<TokenImage> {

    @Override
    public boolean processOperator(@NotNull COSOperator operator, @NotNull List<COSBase> operands) {
        // Every Do is taken, whether it names an image or a form; only a following drawImage call
        // records an image.
        if (getContext() == null || !("Do".equals(operator.getOperatorName()) || "BI".equals(operator.getOperatorName()))) {
            return false;
        }
        setCurrentOperator(operator);
        return true;
    }

    @Override
    public void drawImage(@NotNull PDImage image) {
        if (getCurrentOperator() == null || getContext() == null) {
            return;
        }
        TokenImage tokenImage = new TokenImage(getCurrentOperator(), image,
                getContext().getGraphicsState().getCurrentTransformationMatrix().clone());
        setCurrentTokenContent(tokenImage);
        addTokenContent(tokenImage);
    }
}
