package net.mimefen.pdf.streams.content;

/**
 * The line join style specifies the shape to be used at the corners of paths that are stroked.
 */
public enum LineJoinStyle {
  /**
   * The outer edges of the strokes for the two segments are extended until they meet at an angle,
   * as in a picture frame. If the segments meet at too sharp an angle, a bevel join is used instead.
   */
  MITER_JOIN(0),
  /**
   * An arc of a circle with a diameter equal to the line width is drawn around the point where
   * the two segments meet connecting the outer edges of the strokes for the two segments. This
   * pieslice-shaped figure is filled in, producing a round corner.
   */
  ROUND_JOIN(1),
  /**
   * The two segments are finished with butt caps and the resulting notch beyond the ends of the segments is filled
   * with a triangle.
   */
  BEVEL_JOIN(2);

  /**
   * The numeric value written as operand of the PDF line join operator; 0, 1 and 2 are the only
   * values defined.
   */
  private final int style;

  LineJoinStyle(int style) {
    this.style = style;
  }

  public int getStyle() {
    return style;
  }
}
