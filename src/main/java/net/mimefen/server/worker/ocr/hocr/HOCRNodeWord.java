package net.mimefen.server.worker.ocr.hocr;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

/**
 * One recognised word of an hOCR page ({@code span.ocrx_word}).
 */
public class HOCRNodeWord {

    /**
     * The element text as jsoup gives it, with whitespace collapsed and trimmed; it may be empty.
     */
    @NotNull
    private final String text;
    @NotNull
    private final Rectangle bbox;
    @NotNull
    private final HOCRNodeLine line;

    /**
     * Package-private, so words are built within this package, as HOCRParser does.
     */
    HOCRNodeWord(@NotNull String text, @NotNull Rectangle bbox, @NotNull HOCRNodeLine line) {
        this.text = text;
        this.bbox = bbox;
        // Shared: all words of one ocr_line hold the same line instance.
        this.line = line;
    }

    /**
     * @return the recognised text
     */
    @NotNull
    public String getText() {
        return text;
    }

    /**
     * @return the bounding box of the word in pixels (origin top left)
     */
    @NotNull
    public Rectangle getBBox() {
        return bbox;
    }

    /**
     * @return the line the word belongs to
     */
    @NotNull
    public HOCRNodeLine getLine() {
        return line;
    }
}
