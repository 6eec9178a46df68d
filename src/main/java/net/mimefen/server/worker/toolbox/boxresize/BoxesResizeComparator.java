package net.mimefen.server.worker.toolbox.boxresize;

import java.util.Comparator;

import net.mimefen.parameter.schema.operation.OptionsType;

/**
 * Orders box resize instructions along the box hierarchy (media, crop, bleed, trim, art box), so
 * that a box is set before the boxes that are clipped to it. Instructions without resize data come last.
 */
public class BoxesResizeComparator implements Comparator<OptionsType.Boxes.Resize> {

    @Override
    public int compare(final OptionsType.Boxes.Resize first, final OptionsType.Boxes.Resize second) {
        // Entries without resize data sort after those with it, and two such entries compare
        // equal.
        if (!first.isSetBoxesResize() || !second.isSetBoxesResize()) {
            return Boolean.compare(!first.isSetBoxesResize(), !second.isSetBoxesResize());
        }
        // Relies on the box enum declaring its constants in hierarchy order; reordering them
        // changes the sort.
        return Integer.compare(first.getBoxesResize().getBox().ordinal(), second.getBoxesResize().getBox().ordinal());
    }
}
