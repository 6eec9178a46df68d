package net.mimefen.server.worker.ocr;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;

/**
 * A PDF page that goes through OCR, with the images of it that are recognised (one hOCR page each).
 */
public class PageEntry {

    @NotNull
    private final PDPage pdPage;
    private final int pageIndex;
    /**
     * The list is filled through addImages and handed out as is by getImages, so its order is the
     * order the images were added in.
     */
    @NotNull
    private final List<ImageEntry> images = new ArrayList<>();

    /**
     * @param pdPage    the page
     * @param pageIndex its index in the document, 0-based
     */
    public PageEntry(@NotNull PDPage pdPage, int pageIndex) {
        this.pdPage = pdPage;
        this.pageIndex = pageIndex;
    }

    @NotNull
    public PDPage getPdPage() {
        return pdPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return the images of the page, in the order they are passed to OCR
     */
    @NotNull
    public List<ImageEntry> getImages() {
        return images;
    }

    /**
     * Adds an image of the page.
     *
     * @param imageEntry the image
     */
    public void addImages(@NotNull ImageEntry imageEntry) {
        // Duplicates are not checked: the same image added twice is held twice.
        images.add(imageEntry);
    }
}
