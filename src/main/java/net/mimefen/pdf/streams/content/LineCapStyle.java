package net.mimefen.pdf.streams.content;

/**
 * The line cap style specifies the shape to be used at the ends of open subpaths (and dashes,
 * if any) when they are stroked.
 */
public enum LineCapStyle {
  /**
   * The stroke is squared of at the endpoint of the path. There is no projection beyond the end of the path.
   */
  BUTT_CAP(0),
  /**
   * A semicircular arc with a diameter equal to the line width is drawn around the endpoint and filled in.
   */
  ROUND_CAP(1),
  /**
   * The stroke continues beyond the endpoint of the path for a distance equal to half the line width and
   * is squared off.
   */
  SQUARE_CAP(2);

  /**
   * The numeric value written as operand of the PDF line cap operator; 0, 1 and 2 are the only
   * values defined.
   */
  private final int style;

  LineCapStyle(int style) {
    this.style = style;
  }

  public int getStyle() {
    return style;
  }
}
