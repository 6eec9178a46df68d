package net.mimefen.pdf.streams.content.operand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import net.mimefen.pdf.streams.content.operator.FlowOperator;

import org.jetbrains.annotations.NotNull;

/**
 * Array operand
 */
public class ArrayOperand implements ContentStreamOperand<ContentStreamOperand<?>[]> {

  /**
   * The value  to be converted into a Content Stream operand
   */
  @NotNull
  private final ContentStreamOperand<?>[] value;

  /**
   * Sole constructor.
   *
   * @param value The ContentStream operands which should be represented
   */
  public ArrayOperand(@NotNull final ContentStreamOperand<?>... value) {
    // The array is stored as given, so later changes to it show up in the output.
    this.value = value;
  }

  /**
   * @return The given operand in {@link ContentStreamOperand#getOperand()} represented content
   */
  @Override
  public ContentStreamOperand<?> @NotNull [] getValue() {
    return this.value;
  }

  /**
   * @return A byte array representation of the defined operand
   * @throws IOException Thrown in case the operator could not be written in the stream
   */
  @Override
  public byte @NotNull [] getOperand() throws IOException {
    // The output is "[a b c]": operands are separated by single blanks with none after the last.
    // An empty array gives "[]".
    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      outputStream.write(FlowOperator.STREAM_ARRAY_OPEN.getOperator());
      Iterator<ContentStreamOperand<?>> itr = Arrays.stream(this.value).iterator();
      while (itr.hasNext()) {
        outputStream.write(itr.next().getOperand());
        if (itr.hasNext()) {
          outputStream.write(FlowOperator.STREAM_BLANK.getOperator());
        }
      }
      outputStream.write(FlowOperator.STREAM_ARRAY_CLOSE.getOperator());
      return outputStream.toByteArray();
    }
  }
}
