package net.mimefen.pdf.boxes;

import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;

/**
 * The boxes of a page as the PDF rules give them: the media box and the crop box are inherited from
 * the page tree; the crop box defaults to the media box; bleed, trim and art box default to the crop
 * box; every box is clipped to the media box.
 */
public class PDFPageBoxes {

    /**
     * The page tree is followed up this many levels at most, so a cycle cannot hang it.
     */
    private static final int MAX_TREE_DEPTH = 64;

    /**
     * The wrapped page from the constructor is shared, so every setter below changes that page.
     */
    @NotNull
    private final PDPage page;

    /**
     * @param page the page
     */
    public PDFPageBoxes(@NotNull final PDFPage page) {
        this.page = page.getPage();
    }

    /**
     * @param type the box
     * @return the box as it applies to the page, with inheritance and defaults
     */
    @NotNull
    public PDRectangle getBox(@NotNull final PageBoxType type) {
        // Inheritance and defaults come from the page getters, so a box is returned even when
        // isInitialized is false for it.
        switch (type) {
            case CROP_BOX:
                return page.getCropBox();
            case BLEED_BOX:
                return page.getBleedBox();
            case TRIM_BOX:
                return page.getTrimBox();
            case ART_BOX:
                return page.getArtBox();
            case MEDIA_BOX:
            default:
                return page.getMediaBox();
        }
    }

    /**
     * @param type the box
     * @return true if the box is given in the page dictionary, or for an inheritable box in one of its
     * parents; false if it applies only by default
     */
    public boolean isInitialized(@NotNull final PageBoxType type) {
        // Starts at the page itself, then follows /Parent only for inheritable boxes.
        COSDictionary node = page.getCOSObject();
        // The depth bound stops the walk after 64 nodes even if /Parent links form a loop.
        for (int depth = 0; node != null && depth < MAX_TREE_DEPTH; depth++) {
            // Only an array counts as given; an entry of any other type is treated as absent, as
            // if the box applied by default.
            if (node.getDictionaryObject(type.getKey()) instanceof COSArray) {
                return true;
            }
            // Bleed, trim and art boxes are looked up on the page only, never on its parents.
            if (!type.isInheritable()) {
                return false;
            }
            final COSBase parent = node.getDictionaryObject(COSName.PARENT);
            // A missing or non-dictionary /Parent ends the walk.
            node = parent instanceof COSDictionary ? (COSDictionary) parent : null;
        }
        return false;
    }

    /**
     * Sets the box in the page dictionary, through the page's setters: the page keeps the media box it
     * has read, which a box written into its dictionary directly would leave stale.
     *
     * @param type      the box
     * @param rectangle the box; null removes it from the page dictionary
     */
    public void setBox(@NotNull final PageBoxType type, final PDRectangle rectangle) {
        switch (type) {
            case CROP_BOX:
                page.setCropBox(rectangle);
                break;
            case BLEED_BOX:
                page.setBleedBox(rectangle);
                break;
            case TRIM_BOX:
                page.setTrimBox(rectangle);
                break;
            case ART_BOX:
                page.setArtBox(rectangle);
                break;
            case MEDIA_BOX:
            default:
                page.setMediaBox(rectangle);
        }
    }
}
