package net.mimefen.pdf.streams.content.operand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.mimefen.pdf.streams.content.operator.FlowOperator;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * Name operand
 */
public class NameOperand implements ContentStreamOperand<COSName> {

  /**
   * The value  to be converted into a Content Stream operand
   */
  @NotNull
  private final COSName value;

  /**
   * Creates a name operand from a string.
   *
   * @param value The ContentStream operand which should be represented
   */
  public NameOperand(@NotNull final String value) {
    // This uses the name as given; the PDF name is looked up or created by the library.
    this(COSName.getPDFName(value));
  }

  /**
   * Creates a name operand from a {@link COSName}.
   *
   * @param value The ContentStream operand which should be represented
   */
  public NameOperand(@NotNull final COSName value) {
    this.value = value;
  }

  /**
   * @return The given operand in {@link ContentStreamOperand#getOperand()} represented content
   */
  @Override
  @NotNull
  public COSName getValue() {
    return this.value;
  }

  /**
   * @return A byte array representation of the defined operand
   * @throws IOException Thrown in case the operator could not be written in the stream
   */
  @Override
  public byte @NotNull [] getOperand() throws IOException {
    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      // The name is written with its leading slash, for example "/F1" for the name F1.
      outputStream.write(FlowOperator.STREAM_ESCAPE_NAME.getOperator());
      // The name is written as raw US-ASCII without escaping, so characters outside that range or
      // PDF delimiter characters in a name would give an invalid name token.
      outputStream.write(this.value.getName().getBytes(StandardCharsets.US_ASCII));
      return outputStream.toByteArray();
    }
  }
}
