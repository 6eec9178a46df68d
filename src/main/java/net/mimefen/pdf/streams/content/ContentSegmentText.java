package net.mimefen.pdf.streams.content;

import java.awt.Color;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.operand.MatrixOperand;
import net.mimefen.pdf.streams.content.operand.NameOperand;
import net.mimefen.pdf.streams.content.operand.NumberOperand;
import net.mimefen.pdf.streams.content.operand.TextOperand;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Content segment for text block
 */
public class ContentSegmentText implements ContentSegment {

  /**
   * Writer
   */
  @Nullable
  private PDFContentStreamWriter writer;

  /**
   * Graphics state
   */
  @Nullable
  private ContentGraphicsState graphicsState;

  /**
   * Currently set font
   */
  @Nullable
  private PDFont currentFont;

  /**
   * Current text lead in graphics system units
   */
  @Nullable
  private Double currentTextLead;

  /**
   * Instantiates a new text segment
   *
   * @param writer        Current writer
   * @param graphicsState The current graphics state
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  ContentSegmentText(@NotNull final PDFContentStreamWriter writer, @NotNull final ContentGraphicsState graphicsState) throws IOException {
    // The writer is kept only while the segment is open; every method treats a null writer or
    // graphics state as "already closed".
    this.writer = writer;
    this.graphicsState = graphicsState;
    // The begin-text operator is written on construction, so creating a segment always opens a
    // text object that closeSegment must end.
    this.writer.write(FunctionOperator.BEGIN_TEXT);
  }

  /**
   * Sets the text font color
   *
   * @param color The text font color
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  @NotNull
  public ContentSegmentText setFontColor(@NotNull final Color color) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    // Only red, green and blue are passed on, so the alpha of the given color is ignored.
    this.graphicsState.setFillColor(color.getRed(), color.getGreen(), color.getBlue());
    return this;
  }

  /**
   * Sets the font to be used for following text operations.
   *
   * @param font     The font to use
   * @param fontSize The related font size in graphics system units
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  @NotNull
  public ContentSegmentText setFont(@NotNull final PDFont font, final int fontSize) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    COSName fontName;
    // The font must be registered in the resources before use, because the content stream can only
    // refer to it by the returned resource name. Without resources the call always fails.
    if (this.writer.getResources() == null || (fontName = this.writer.getResources().add(font)) == null) {
      throw new IOException("Adding the font to a resources dictionary failed.");
    }

    // The font is remembered only after it was registered, so writeText, moveTextLine and
    // setTextLead keep failing until a font has been set successfully.
    this.currentFont = font;
    // The font size is passed as an int, so fractional sizes cannot be set through this method.
    this.writer.write(FunctionOperator.SET_TEXT_FONT_AND_SIZE, new NameOperand(fontName), new NumberOperand(fontSize));
    return this;
  }

  /**
   * Sets the text matrix for the current text line<br />
   * This replaces the existing text line matrix.
   *
   * @param matrix The text line matrix to set
   * @return Returns self for method chaining
   * @throws IOException Thrown if writing to the stream fails
   */
  public @NotNull ContentSegmentText setTextMatrix(@NotNull PDFMatrix matrix) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    // The matrix replaces the text and line matrix instead of being combined with the existing
    // one.
    this.writer.write(FunctionOperator.SET_TEXT_MATRIX, new MatrixOperand(matrix));
    return this;
  }

  /**
   * Sets the text lead, which is applied by using {@link #moveToNextTextLine()}, in graphics system units
   *
   * @param textLead The text lead, which is applied by using {@link #moveToNextTextLine()}
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  @NotNull
  public ContentSegmentText setTextLead(final double textLead) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    // A font is required here as well, although the lead itself does not depend on it.
    if (this.currentFont == null) {
      throw new IOException("Set a font before writing text to a text segment.");
    }

    // The lead is recorded so moveToNextTextLine can check that one was set; the value itself is
    // used only by the emitted operator.
    this.currentTextLead = textLead;
    this.writer.write(FunctionOperator.SET_TEXT_LEAD, new NumberOperand(textLead));
    return this;
  }

  /**
   * Writes text into the content stream. Line breaks in the text move
   * to the next text line.
   *
   * @param segmentText The text to write
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  @NotNull
  public ContentSegmentText writeText(@NotNull final String segmentText) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    if (this.currentFont == null) {
      throw new IOException("Set a font before writing text to a text segment.");
    }

    // Both LF and CRLF separate lines. For example "a\r\nb\n" gives ["a", "b"], because split
    // drops trailing empty strings, so a final line break adds no extra line move. An empty input
    // still yields one empty string and draws an empty text string.
    String[] lines = segmentText.split("\\r?\\n");
    Iterator<String> itr = Arrays.stream(lines).iterator();
    while (itr.hasNext()) {
      this.writer.write(FunctionOperator.DRAW_TEXT_STRING, new TextOperand(this.currentFont, itr.next()));
      // The line move goes only between lines, so this needs a text lead whenever the text
      // contains a line break, otherwise the call fails after the first line was already drawn.
      if (itr.hasNext()) {
        // Text contains new line, means, we need to move to the next text line
        moveToNextTextLine();
      }
    }
    return this;
  }

  /**
   * Moves the text cursor by the given offsets.<br />
   * This is commonly required after {@link #writeText(String)} as
   * {@link #writeText(String)} wrote the current text line without
   * any line break.
   *
   * @param xOffset The x axis offset the next text line
   * @param yOffset The y axis offset the next text line
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   * @see #moveToNextTextLine()
   */
  @NotNull
  public ContentSegmentText moveTextLine(final double xOffset, final double yOffset) throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    if (this.currentFont == null) {
      throw new IOException("Set a font before writing text to a text segment.");
    }

    // The offsets are relative to the start of the current line, not to the end of the text drawn
    // last.
    this.writer.write(FunctionOperator.MOVE_TEXT_LINE, new NumberOperand(xOffset), new NumberOperand(yOffset));
    return this;
  }

  /**
   * Moves the text cursor to display the next line.<br />
   * This is commonly required after {@link #writeText(String)} as
   * {@link #writeText(String)} wrote the current text line without
   * any line break.<br />
   * Attention: Make sure to use {@link #setTextLead(double)} to set
   * a text line offset, when using this function.
   *
   * @return Returns self for method chaining
   * @throws IOException Thrown in case writing to the stream went wrong
   * @see #moveTextLine(double, double)
   */
  @NotNull
  public ContentSegmentText moveToNextTextLine() throws IOException {
    if (this.graphicsState == null || this.writer == null) {
      throw new IOException("The text segment has already been closed.");
    }

    if (this.currentFont == null) {
      throw new IOException("Set a font before writing text to a text segment.");
    }

    // Without a lead the PDF operator would move by the lead in effect in the graphics state, so a
    // lead set through this segment is required first.
    if (this.currentTextLead == null) {
      throw new IOException("Set a 'text lead' before attempting to move to the next text line.");
    }

    this.writer.write(FunctionOperator.MOVE_TO_NEXT_TEXT_LINE);
    return this;
  }

  /**
   * Closes the current segment and returns to the previous graphics
   * state context
   *
   * @return The previous context graphics state
   * @throws IOException Thrown in case writing to the stream went wrong
   */
  @Override
  @NotNull
  public ContentGraphicsState closeSegment() throws IOException {
    if (this.writer == null || this.graphicsState == null) {
      throw new IOException("The text segment has already been closed.");
    }

    // The state is saved first because the field is cleared before returning.
    ContentGraphicsState graphicsState = this.graphicsState;
    // The end-text operator is written before the fields are cleared, so a write failure leaves
    // the segment open and the call can be repeated.
    this.writer.write(FunctionOperator.END_TEXT);
    this.writer = null;
    // This detaches the segment from its graphics state so that state can start a new segment.
    this.graphicsState.clearCurrentContentSegment();
    this.graphicsState = null;
    return graphicsState;
  }
}
