package net.mimefen.server.worker.toolbox.headerfooter.content;

import net.mimefen.pdf.adobe.PdfFont;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attributes related to a header or footer. <br> See also: {@link TranslatedContent}
 */
public interface HeaderFooterAttributes {

    /**
     * Gets the content of a header or footer
     *
     * @return The complete content of a header or footer
     */
    @NotNull
    String getContent();

    /**
     * Gets the dimension of the bounding box of this header or footer
     *
     * @return The dimension of the bounding box of this header or footer
     */
    @Nullable
    PDRectangle getBoundingBox();

    /**
     * Gets the dimension of the glyph box of this header or footer
     *
     * @return The dimension of the glyph box of this header or footer
     */
    @Nullable
    PDRectangle getGlyphBox();

    /**
     * Gets the dimension of the underline element of this header or footer
     *
     * @return The dimension of the underline element of this header or footer
     */
    @Nullable
    PDRectangle getUnderlineBox();

    /**
     * Gets the information about the font to use
     *
     * @return The information about the font to use
     */
    @NotNull
    PdfFont getFont();

    /**
     * Gets the strength of the underline used
     *
     * @return The strength of the underline used
     */
    float getUnderlineStrength();
}
