package net.mimefen.pdf.streams.content.operand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.mimefen.pdf.streams.content.operator.FlowOperator;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;

/**
 * Text operand
 */
public class TextOperand implements ContentStreamOperand<String> {

  /**
   * The font which is used to encode the text value
   */
  @NotNull
  private final PDFont font;

  /**
   * The value  to be converted into a Content Stream operand
   */
  @NotNull
  private final String value;

  /**
   * Sole constructor.
   *
   * @param font  The font which knows the text, so the text can be encoded by this font
   * @param value The ContentStream operand which should be represented
   */
  public TextOperand(@NotNull final PDFont font, @NotNull final String value) {
    this.font = font;
    this.value = value;
  }

  /**
   * @return The font which was passed in the constructor
   */
  @NotNull
  public PDFont getFont() {
    return this.font;
  }


  /**
   * @return The given operand in {@link ContentStreamOperand#getOperand()} represented content.
   *         This is the original string.
   */
  @Override
  @NotNull
  public String getValue() {
    return this.value;
  }

  /**
   * @return A byte array representation of the defined operand
   * @throws IOException Thrown in case the operator could not be written in the stream
   */
  @Override
  public byte @NotNull [] getOperand() throws IOException {
    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      outputStream.write(FlowOperator.STREAM_SEQUENCE_OPEN.getOperator());
      // The text is encoded by the font into its own byte codes and written inside parentheses,
      // with encoded bytes that equal parentheses or backslashes escaped by a backslash.
      // Characters the font cannot encode make encode throw.
      for (byte b : font.encode(value)) {
        if (b == '(' || b == ')' || b == '\\') {
          outputStream.write('\\');
        }
        outputStream.write(b);
      }
      outputStream.write(FlowOperator.STREAM_SEQUENCE_CLOSE.getOperator());
      return outputStream.toByteArray();
    }
  }
}
