package net.mimefen.pdf.streams.content.operand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.operator.FlowOperator;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Matrix operand
 */
public class MatrixOperand implements ContentStreamOperand<PDFMatrix> {

  /**
   * The value  to be converted into a Content Stream operand
   */
  @NotNull
  private final PDFMatrix value;

  /**
   * Sole constructor.
   *
   * @param value The ContentStream operand which should be represented
   */
  public MatrixOperand(@NotNull final PDFMatrix value) {
    this.value = value;
  }

  /**
   * @return The given operand in {@link ContentStreamOperand#getOperand()} represented content
   */
  @Override
  @NotNull
  public PDFMatrix getValue() {
    return this.value;
  }

  /**
   * @return A byte array representation of the defined operand
   * @throws IOException Thrown in case the operator could not be written in the stream
   */
  @Override
  public byte @NotNull [] getOperand() throws IOException {
    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      // The matrix is written as its six float values a b c d e f, separated by blanks and without
      // brackets, as text matrix operators expect.
      Iterator<Float> itr = Arrays.stream(ArrayUtils.toObject(getValue().toPDMatrix().toCOSArray().toFloatArray())).iterator();
      while (itr.hasNext()) {
        // Each value goes through NumberOperand, so the same US locale number format applies to
        // matrix entries.
        outputStream.write(new NumberOperand(itr.next()).getOperand());
        if (itr.hasNext()) {
          outputStream.write(FlowOperator.STREAM_BLANK.getOperator());
        }
      }
      return outputStream.toByteArray();
    }
  }
}
