package net.mimefen.pdf.types;

import org.apache.pdfbox.pdmodel.PageMode;
import org.jetbrains.annotations.NotNull;

/**
 * The panel a viewer shows when it opens the document (the PageMode entry of the catalog).
 */
public enum PDFInitialView {
    /**
     * No outline, thumbnail or other panel.
     */
    USE_NONE(PageMode.USE_NONE),
    /**
     * The outline (bookmarks) panel.
     */
    USE_OUTLINES(PageMode.USE_OUTLINES),
    /**
     * The page thumbnails panel.
     */
    USE_THUMBS(PageMode.USE_THUMBS),
    /**
     * Full screen, no menu bar and no panels.
     */
    FULL_SCREEN(PageMode.FULL_SCREEN),
    /**
     * The optional content (layers) panel.
     */
    USE_OPTIONAL_CONTENT(PageMode.USE_OPTIONAL_CONTENT),
    /**
     * The attachments panel.
     */
    USE_ATTACHMENTS(PageMode.USE_ATTACHMENTS);

    /**
     * Each constant holds a different PDFBox page mode, so a mode read from a document matches at
     * most one constant.
     */
    @NotNull
    private final PageMode option;

    PDFInitialView(@NotNull PageMode option) {
        this.option = option;
    }

    /**
     * @return the PDFBox page mode of this view
     */
    @NotNull
    public PageMode getOption() {
        return option;
    }
}
