package net.mimefen.server.worker.toolbox.annotation;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.parameter.schema.operation.FreeTextFontType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.Justification;
import net.mimefen.pdf.richtext.PDFRichText;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.fonts.FontEntry;
import net.mimefen.system.fonts.FontFormat;
import net.mimefen.system.fonts.FontStyle;
import net.mimefen.system.image.ImageHelper;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Storage for all font parameters of free text annotations.
 */
public class FreeTextFont {

  protected static final @NotNull Logger LOGGER = LoggerFactory.getLogger(FreeTextFont.class);

  @NotNull
  private Color color = Color.BLACK;
  @NotNull
  private String fontName = "Helvetica";
  @NotNull
  private PDFont font = PDType1Font.HELVETICA;
  @NotNull
  private Justification justification = Justification.LEFT_JUSTIFIED;
  private boolean bold = false;
  private boolean italic = false;
  private int fontSize = 10;
  /**
   * Holds fontSize / 1000, converting glyph-space units (1000 per em) to text units; with the
   * default size 10 this is 0.01.
   */
  private float fontScaleY = 0.01f;


  public FreeTextFont() {
    // do nothing
  }

  /**
   * Creates font for free text
   *
   * @param document         PDF document
   * @param justification    justification of text
   * @param freeTextFontType Toolbox parameter
   * @param operationData    operation data
   * @throws ResultException on failure
   */
  public FreeTextFont(@NotNull PDFDocument document, @NotNull Justification justification,
      @NotNull FreeTextFontType freeTextFontType, @NotNull OperationData operationData)
      throws ResultException {
    setJustification(justification);
    // An unparsable color falls back to black.
    setColor(ImageHelper.hexColorToARGB(freeTextFontType.getColor(), Color.BLACK));
    setFontSize(freeTextFontType.getSize());
    setBold(freeTextFontType.isBold());
    setItalic(freeTextFontType.isItalic());
    setFontName(freeTextFontType.getName());
    // Must run after setBold and setItalic, because the font style lookup reads those flags.
    loadFont(document, freeTextFontType.getName(), operationData);
  }

  /**
   * Get justification
   *
   * @return justification of text
   */
  public @NotNull Justification getJustification() {
    return justification;
  }

  /**
   * Set justification
   *
   * @param justification of text
   */
  public void setJustification(@NotNull Justification justification) {
    this.justification = justification;
  }

  /**
   * Font color
   *
   * @return color
   */
  public @NotNull Color getColor() {
    return color;
  }

  /**
   * Font color
   *
   * @param color of text
   */
  public void setColor(@NotNull Color color) {
    this.color = color;
  }

  /**
   * Font name
   *
   * @return name
   */
  public @NotNull String getFontName() {
    return fontName;
  }

  /**
   * Font name
   *
   * @param fontName name of font
   */
  public void setFontName(@NotNull String fontName) {
    this.fontName = fontName;
  }

  /**
   * Font object
   *
   * @return font
   */
  public @NotNull PDFont getFont() {
    return font;
  }

  /**
   * Font object
   *
   * @param font pdfbox object
   */
  public void setFont(@NotNull PDFont font) {
    this.font = font;
  }

  /**
   * Bold style
   *
   * @return is bold
   */
  public boolean isBold() {
    return bold;
  }

  /**
   * Bold style
   *
   * @param bold mark as bold
   */
  public void setBold(boolean bold) {
    this.bold = bold;
  }

  /**
   * Italic style
   *
   * @return is italic
   */
  public boolean isItalic() {
    return italic;
  }

  /**
   * Italic style
   *
   * @param italic mark as italic
   */
  public void setItalic(boolean italic) {
    this.italic = italic;
  }

  /**
   * Font size
   *
   * @return font pixel size
   */
  public int getFontSize() {
    return fontSize;
  }

  /**
   * Font size
   *
   * @param fontSize pixel size
   */
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
    // Kept in step with fontSize; for example, size 12 gives a scale of 0.012.
    this.fontScaleY = fontSize / 1000f;
  }

  /**
   * Determine width of given text
   *
   * @param content text
   * @return width in pixel
   * @throws ResultException on failure
   */
  public float determineWidth(String content) throws ResultException {
    try {
      // Glyph-space width scaled to font size and rounded to two decimals. For example, width 2500
      // at size 12 gives 30.0.
      return Math.abs(Math.round(font.getStringWidth(content) / 1000f * fontSize * 100f) / 100f);
    } catch (IOException ex) {
      throw new ResultException(
          Result.build(Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, ex));
    }
  }

  /**
   * Ascent of the font
   *
   * @return ascent
   * @throws ResultException on failure
   */
  public float determineAscent() throws ResultException {
    // Derived as line height minus descent, both absolute, so it is never negative.
    return Math.abs(determineLineHeight() - determineDescent());
  }

  /**
   * Descent of the font
   *
   * @return descent
   */
  public float determineDescent() {
    // Font descriptors give descent as a negative value; abs makes it a positive distance, rounded
    // to two decimals.
    return Math.abs(Math.round(fontScaleY * font.getFontDescriptor().getDescent() * 100f) / 100f);
  }

  /**
   * Determine line height of the font
   *
   * @return line height
   * @throws ResultException on failure
   */
  public float determineLineHeight() throws ResultException {
    try {
      // Uses the full bounding box height as the line height; for example, height 1000 at size 10
      // gives 10.0.
      return Math.abs(Math.round(fontScaleY * font.getBoundingBox().getHeight() * 100f) / 100f);
    } catch (IOException ex) {
      throw new ResultException(
          Result.build(Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, ex));
    }
  }

  /**
   * Builds a rich text out of the font parameters
   *
   * @return rich text
   * @throws ResultException on failure
   */
  public @NotNull PDFRichText toRichText() throws ResultException {
    return new PDFRichText()
        .setFontName(getFontName())
        .setFontSize(getFontSize())
        .setBold(isBold())
        .setItalic(isItalic())
        .setColor(getColor())
        .setJustification(getJustification())
        .setLineHeight(determineLineHeight());
  }

  /**
   * Loads the font based on the name
   *
   * @param document      PDF document
   * @param name          name of the font
   * @param operationData operation data
   * @throws ResultException on failure
   */
  private void loadFont(@NotNull PDFDocument document, @NotNull String name,
      @NotNull OperationData operationData) throws ResultException {
    // An empty name keeps the default Helvetica Type 1 font.
    if (name.isEmpty()) {
      return;
    }

    FontDirectories fontDirectories = operationData.getFontDirectories();
    if (fontDirectories == null) {
      throw new ResultException(Result.build(Error.TOOLBOX_ANNOTATION_INVALID_FONT_SELECTION));
    }

    FontStyle fontStyle = FontStyle.PLAIN;
    if (isBold() && isItalic()) {
      fontStyle = FontStyle.BOLD_ITALIC;
    } else if (isBold()) {
      fontStyle = FontStyle.BOLD;
    } else if (isItalic()) {
      fontStyle = FontStyle.ITALIC;
    }

    // Bold and italic flags choose the style variant that is looked up.
    FontEntry fontEntry = fontDirectories.findFont(name, fontStyle, true);
    if (fontEntry == null) {
      throw new ResultException(Result.build(Error.TOOLBOX_ANNOTATION_INVALID_FONT_SELECTION));
    }
    // Only TrueType and TrueType collection files are accepted, because loading goes through a
    // TrueTypeFont.
    if (!fontEntry.getFontFormat().equals(FontFormat.TTC) && !fontEntry.getFontFormat()
        .equals(FontFormat.TTF)) {
      throw new ResultException(
          Result.build(Error.TOOLBOX_ANNOTATION_UNSUPPORTED_FONT_FORMAT));
    }
    try {
      TrueTypeFont trueTypeFont = fontEntry.getTrueTypeFont();
      // Registers the font with the document before loading it as an embedded, subset Type 0 font.
      document.addUsedTTFFont(trueTypeFont);
      // load font
      font = PDType0Font.load(document.getDocument(), trueTypeFont, true);
    } catch (IOException ex) {
      throw new ResultException(
          Result.build(Error.TOOLBOX_ANNOTATION_FONT_LOAD_ERROR, ex));
    }
  }
}
