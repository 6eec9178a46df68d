package net.mimefen.pdf.richtext;

import java.awt.Color;
import java.util.Locale;

import net.mimefen.pdf.annotations.Justification;

import org.apache.commons.text.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the rich text strings of a free text annotation from one set of font parameters: the
 * default style string (/DS, a CSS declaration list) and the rich text (/RC, an XHTML body with one
 * paragraph per line). See spec "Rich Text Strings".
 */
public class PDFRichText {

    @NotNull
    private String fontName = "Helvetica";
    private float fontSize = 12f;
    private boolean bold = false;
    private boolean italic = false;
    @NotNull
    private Color color = Color.BLACK;
    @NotNull
    private Justification justification = Justification.LEFT_JUSTIFIED;
    /**
     * Line height in points; 0 or less leaves it to the reader.
     */
    private float lineHeight = 0f;

    public @NotNull PDFRichText setFontName(@NotNull String fontName) {
        this.fontName = fontName;
        return this;
    }

    public @NotNull PDFRichText setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public @NotNull PDFRichText setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public @NotNull PDFRichText setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public @NotNull PDFRichText setColor(@NotNull Color color) {
        this.color = color;
        return this;
    }

    public @NotNull PDFRichText setJustification(@NotNull Justification justification) {
        this.justification = justification;
        return this;
    }

    public @NotNull PDFRichText setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

    /**
     * Creates the default style string (/DS), e.g.
     * {@code font: bold Helvetica 12.0pt; text-align:left; color:#000000}.
     *
     * @return Default style string
     */
    public @NotNull String toDefaultStyleString() {
        // Italic is written before bold, then the family and the size. For example, italic and
        // bold Arial at 10.5 give "font: italic bold Arial 10.5pt".
        StringBuilder style = new StringBuilder("font:");
        if (italic) {
            style.append(" italic");
        }
        if (bold) {
            style.append(" bold");
        }
        style.append(' ').append(fontFamily()).append(' ').append(formatNumber(fontSize)).append("pt");
        style.append("; text-align:").append(justification.getName());
        style.append("; color:").append(toHexColor());
        // Line-height is written only for positive values, so the reader chooses it otherwise.
        if (lineHeight > 0) {
            style.append("; line-height:").append(formatNumber(lineHeight)).append("pt");
        }
        return style.toString();
    }

    /**
     * Creates the rich text (/RC): an XHTML body styled like {@link #toDefaultStyleString()}, with
     * one paragraph per line. Empty lines are kept as empty paragraphs.
     *
     * @param lines Lines of the text
     * @return Rich text string
     */
    public @NotNull String toRichText(@Nullable String @NotNull [] lines) {
        // The body style repeats the default style, so readers that render /RC and those that use
        // /DS show the same font, size and color.
        StringBuilder richText = new StringBuilder("<?xml version=\"1.0\"?>")
                .append("<body xmlns=\"http://www.w3.org/1999/xhtml\"")
                .append(" xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"")
                .append(" xfa:APIVersion=\"Acrobat:11.0.0\" xfa:spec=\"2.0.2\"")
                .append(" style=\"").append(toBodyStyle()).append("\">");
        for (String line : lines) {
            richText.append("<p dir=\"ltr\">");
            // A null line is treated like an empty one, so the number of paragraphs always equals
            // the number of lines.
            if (line == null || line.isEmpty()) {
                // An empty paragraph would collapse, so an empty line is kept by a line break.
                richText.append("<br/>");
            } else {
                // escapeXml10 escapes &, <, >, quotes and apostrophes, and drops characters that
                // XML 1.0 does not allow, so no line can break the markup.
                richText.append("<span>").append(StringEscapeUtils.escapeXml10(line)).append("</span>");
            }
            richText.append("</p>");
        }
        return richText.append("</body>").toString();
    }

    @NotNull
    private String toBodyStyle() {
        StringBuilder style = new StringBuilder()
                .append("font-size:").append(formatNumber(fontSize)).append("pt")
                .append(";text-align:").append(justification.getName())
                .append(";color:").append(toHexColor())
                .append(";font-weight:").append(bold ? "bold" : "normal")
                .append(";font-style:").append(italic ? "italic" : "normal")
                .append(";font-family:").append(StringEscapeUtils.escapeXml10(fontFamily()))
                .append(";font-stretch:normal");
        if (lineHeight > 0) {
            style.append(";line-height:").append(formatNumber(lineHeight)).append("pt");
        }
        return style.toString();
    }

    /**
     * Font names with spaces or other characters outside of CSS identifiers are quoted.
     */
    @NotNull
    private String fontFamily() {
        // Names made only of letters, digits, underscores and hyphens stay unquoted. Other names
        // lose their own single quotes and are wrapped in single quotes, so Times New Roman
        // becomes 'Times New Roman'. An empty name gives ''.
        return fontName.matches("[A-Za-z0-9_-]+") ? fontName : "'" + fontName.replace("'", "") + "'";
    }

    @NotNull
    private String toHexColor() {
        // Alpha is ignored and each channel is written as two uppercase hex digits, so (255, 128,
        // 0) gives #FF8000.
        return String.format(Locale.ROOT, "#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    @NotNull
    private static String formatNumber(float value) {
        // Locale.ROOT keeps the decimal separator a dot in every locale. One decimal with half-up
        // rounding turns 12 into 12.0 and 10.25 into 10.3.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
