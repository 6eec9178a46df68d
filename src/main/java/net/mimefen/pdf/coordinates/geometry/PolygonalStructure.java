package net.mimefen.pdf.coordinates.geometry;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A geometric structure made of sub elements, e.g. a polygonal chain made of segments or a segment
 * made of shapes, in PDF coordinates.
 *
 * @param <S> Type of the sub elements
 */
public interface PolygonalStructure<S> extends Iterable<S> {

    /**
     * Adds a sub element.
     *
     * @param subElement Element to add
     */
    void add(@Nullable S subElement);

    /**
     * Removes a sub element.
     *
     * @param subElement Element to remove
     */
    void remove(@Nullable S subElement);

    /**
     * @return A copy of the list of sub elements
     */
    @NotNull
    List<S> getSubElements();

    /**
     * @return Number of sub elements
     */
    int size();

    /**
     * @return true if the structure covers nothing
     */
    boolean isEmpty();

    /**
     * @return Bounding box of the structure
     */
    @NotNull
    Rectangle2D getBounds();

    /**
     * @return The structure as path
     */
    @NotNull
    GeneralPath toPath();

    /**
     * @return The area covered by the structure
     */
    @NotNull
    Area toArea();
}
