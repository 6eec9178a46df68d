/*
 * Holds literal header or footer text, giving the same string as its single PDF/UA piece-info
 * element and as its translated output on every page.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;

/**
 * Text representation of HeaderFooterContent
 */
public class TextContent extends AbstractHeaderFooterContent {

    /**
     * Constructor of the text representation of HeaderFooterContent
     */
    public TextContent(final @NotNull String content) {
        super(content, HeaderFooterContentType.TEXT);
    }

    @Override
    public @NotNull List<Serializable> getPieceInfoElements() {
        // The list holds exactly one element, the stored text.
        return Collections.singletonList(getContent());
    }

    @Override
    public @NotNull String getTranslatedContent(final @NotNull PDDocument doc, final int pageIdx) {
        // Neither doc nor pageIdx is used, because fixed text does not change from page to page.
        return getContent();
    }
}
