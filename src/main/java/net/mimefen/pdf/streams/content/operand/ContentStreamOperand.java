package net.mimefen.pdf.streams.content.operand;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for operands defined in PDFs
 */
public interface ContentStreamOperand<T_VALUE> {

  /**
   * @return The given operand in {@link #getOperand()} represented content
   */
  @NotNull
  T_VALUE getValue();

  /**
   * @return A byte array representation of the defined operand
   * @throws IOException Thrown in case the operator could not be written in the stream
   */
  byte @NotNull [] getOperand() throws IOException;
}
