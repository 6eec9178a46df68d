package net.mimefen.server.worker.toolbox.headerfooter.content;

import java.io.Serializable;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;

/**
 * Information about a header or footer: <br> HeaderFooterContent consists of a header or footer text without any
 * positional information. <br> The positional information can be found in {@link TranslatedContent}
 */
public interface HeaderFooterContent {

    /**
     * Gets the complete content of header or footer
     *
     * @return The complete content of header or footer
     */
    @NotNull
    String getContent();

    /**
     * Gets the object type of this content
     *
     * @return The object type of this content
     */
    @NotNull
    HeaderFooterContentType getType();

    /**
     * Gets the PDF/UA content of a Header or Footer
     *
     * @return The PDF/UA content of a Header or Footer
     */
    @NotNull
    List<Serializable> getPieceInfoElements();

    /**
     * Gets the translated content of a Header or Footer by translating the elements
     *
     * @return The translated content of a Header or Footer
     */
    @NotNull
    String getTranslatedContent(@NotNull PDDocument doc, int pageIdx);
}
