package net.mimefen.pdf.coordinates.geometry;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a path of quadrilaterals in PDF coordinates.
 */
@SuppressWarnings("unused")
public class PDFQuadrilateralPath implements COSObjectable, Iterable<PDFQuadrilateral> {

    /** A list of quads */
    @NotNull
    private final List<PDFQuadrilateral> quadrilaterals = new ArrayList<>();

    /**
     * Create new & empty quad path
     */
    public PDFQuadrilateralPath() {}

    /**
     * Create new quad path from {@link COSArray} (quad coordinates, 8 floats per quadrilateral)
     *
     * @param quadPoints - an array of floats, every 8 of them defining a quadrilateral
     */
    public PDFQuadrilateralPath(@NotNull COSArray quadPoints) {
        // Only complete groups of 8 are read; with 20 entries, indices 0-15 give two quads and the
        // last 4 are ignored.
        for(int i = 0; i + 7 < quadPoints.size(); i = i + 8) {
            COSArray quads = new COSArray();
            quads.add(quadPoints.get(i));
            quads.add(quadPoints.get(i + 1));
            quads.add(quadPoints.get(i + 2));
            quads.add(quadPoints.get(i + 3));
            quads.add(quadPoints.get(i + 4));
            quads.add(quadPoints.get(i + 5));
            quads.add(quadPoints.get(i + 6));
            quads.add(quadPoints.get(i + 7));
            // Each group becomes one quadrilateral, so the order of quads follows the source
            // array.
            quadrilaterals.add(new PDFQuadrilateral(quads));
        }
    }

    /**
     * Create new quad path from rectangles (used rectangle coordinates)
     *
     * @param quadPath - rectangles to define the quad path - each rectangle produces its own quad segment
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public PDFQuadrilateralPath(@NotNull PDRectangle... quadPath) {
        for(PDRectangle rectangle : quadPath)
            quadrilaterals.add(new PDFQuadrilateral(rectangle));
    }

    @Override
    @NotNull
    public COSArray getCOSObject() {
        COSArray quads = new COSArray();

        // Quads are appended in list order, so a path read from an array writes its groups back in
        // the same order.
        for(PDFQuadrilateral quad : this)
            quads.addAll(quad.getCOSObject());

        return quads;
    }

    /**
     * @return the list of quadrilaterals
     */
    @NotNull
    public List<PDFQuadrilateral> getQuadrilaterals() {
        // The live list is returned, so callers changing it change this path.
        return quadrilaterals;
    }

    /**
     * @return the bounding box
     */
    @Nullable
    public PDRectangle getBoundingBox() {
        // The box starts unset, so an empty path returns null rather than a zero-size rectangle.
        Rectangle2D bbox = null;
        for(PDFQuadrilateral quad : this.getQuadrilaterals()) {
            if(bbox == null) {
                bbox = quad.toArea().getBounds2D();
                continue;
            }
            // Each quad's bounds widen the union in place.
            bbox.add(quad.toArea().getBounds2D());
        }
        if(bbox == null)
            return null;
        return new PDRectangle((float) bbox.getMinX(), (float) bbox.getMinY(), (float) bbox.getWidth(), (float)bbox.getHeight());
    }

    @Override
    @NotNull
    public Iterator<PDFQuadrilateral> iterator() {
        return getQuadrilaterals().iterator();
    }

    /**
     * @return true if no quad is in this path
     */
    public boolean isEmpty() {
        // A path whose quads all write no coordinates counts as empty, even when the list is not.
        return getCOSObject().size() <= 0;
    }

    public PDFQuadrilateralPath add(@NotNull PDFQuadrilateral... quadrilateral) {
        // Quads are appended in argument order; the path itself is returned so calls can be
        // chained.
        quadrilaterals.addAll(Arrays.asList(quadrilateral));
        return this;
    }

}
