package net.mimefen.pdf.streams.content.operand;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Number operand
 */
public class NumberOperand implements ContentStreamOperand<Double> {

  /**
   * The value  to be converted into a Content Stream operand
   */
  private final double value;

  /**
   * Sole constructor.
   *
   * @param value The ContentStream operand which should be represented
   */
  public NumberOperand(final double value) {
    this.value = value;
  }

  /**
   * @return The given operand in {@link ContentStreamOperand#getOperand()} represented content
   */
  @Override
  @NotNull
  public Double getValue() {
    return this.value;
  }

  /**
   * @return A byte array representation of the defined operand
   */
  @Override
  public byte @NotNull [] getOperand() {
    // The US locale keeps the decimal separator a dot whatever the default locale is, and grouping
    // is turned off so 1234.5 becomes "1234.5" and not "1,234.5".
    NumberFormat decimalFormat = NumberFormat.getNumberInstance(Locale.US);
    decimalFormat.setGroupingUsed(false);
    // The default format keeps at most three fraction digits, so 0.12345 is written as "0.123" and
    // 2.0 as "2".
    return decimalFormat.format(this.value).getBytes(StandardCharsets.US_ASCII);
  }
}
