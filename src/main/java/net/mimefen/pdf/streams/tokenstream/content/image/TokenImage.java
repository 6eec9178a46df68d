package net.mimefen.pdf.streams.tokenstream.content.image;

import java.awt.geom.Area;

import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.streams.tokenstream.COSOperator;

import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

/**
 * One image drawn by a content stream, with the operator that drew it and its place on the page.
 */
public class TokenImage {

    @NotNull
    private final COSOperator imageOperator;
    @NotNull
    private final PDImage image;
    @NotNull
    private final Matrix matrix;
    @NotNull
    private final PDFQuadrilateral quadrilateral;

    /**
     * The matrix is kept as given. Example: with matrix 200 0 0 100 50 60 the unit square maps to
     * (50,60), (250,60), (250,160) and (50,160).
     */
    TokenImage(@NotNull COSOperator imageOperator, @NotNull PDImage image, @NotNull Matrix matrix) {
        this.imageOperator = imageOperator;
        this.image = image;
        this.matrix = matrix;
        // An image fills the unit square of the current transformation matrix.
        this.quadrilateral = new PDFQuadrilateral(matrix.transformPoint(0, 0), matrix.transformPoint(1, 0),
                matrix.transformPoint(1, 1), matrix.transformPoint(0, 1));
    }

    /**
     * @return The operator that drew the image: {@code Do} with the XObject name as operand, or
     * {@code BI} of an inline image
     */
    @NotNull
    public COSOperator getImageOperator() {
        return imageOperator;
    }

    @NotNull
    public PDImage getImage() {
        return image;
    }

    /**
     * @return The current transformation matrix the image was drawn with
     */
    @NotNull
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * @return The image area in page space
     */
    @NotNull
    public PDFQuadrilateral getQuadrilateral() {
        return quadrilateral;
    }

    /**
     * @param area Area in page space
     * @return true if the image and the area overlap
     */
    public boolean intersects(@NotNull Area area) {
        // intersect changes the area it is called on, so the image's own area is cut and the
        // argument stays unchanged.
        Area imageArea = quadrilateral.toArea();
        imageArea.intersect(area);
        return !imageArea.isEmpty();
    }
}
