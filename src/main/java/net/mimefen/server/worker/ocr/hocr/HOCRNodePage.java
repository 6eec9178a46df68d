package net.mimefen.server.worker.ocr.hocr;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One page of an hOCR result ({@code div.ocr_page}): the recognised image and the words found on it.
 */
public class HOCRNodePage {

    @NotNull
    private final Rectangle bbox;
    /**
     * Filled by the parser after construction, in document order across all lines of the page; it
     * is returned as is, not copied.
     */
    @NotNull
    private final List<HOCRNodeWord> hocrNodeWordList = new ArrayList<>();

    /**
     * @param bbox the size of the recognised image in pixels
     */
    HOCRNodePage(@NotNull Rectangle bbox) {
        this.bbox = bbox;
    }

    /**
     * @return the size of the recognised image in pixels (empty if the hOCR gave none)
     */
    @NotNull
    public Rectangle getBBox() {
        return bbox;
    }

    /**
     * @return the words of the page in reading order
     */
    @NotNull
    public List<HOCRNodeWord> getHocrNodeWordList() {
        return hocrNodeWordList;
    }
}
