package net.mimefen.pdf.streams.content;

/**
 * Selects how paths are filled or clipped when their segments overlap or intersect.
 */
public enum ContentStreamWindingRule {
  /**
   * The nonzero winding number rule determines whether a given point is inside a path by
   * conceptually drawing a ray from that point to infinity in any direction and then examining
   * the places where a segment of the path crosses the ray. Starting with a count of 0, the rule
   * adds 1 each time a path segment crosses the ray from left to right and subtracts 1 each time
   * a path segment crosses the ray from right to left. After counting the crossings, if the result
   * is 0, the point is outside the path. Otherwise, it is inside.
   */
  NON_ZERO_WINDING_RULE,
  /**
   * The even-odd rule determines whether a point is inside a path by drawing a ray from that
   * point in any direction and simply counting the number of path segments that cross the ray,
   * regardless of direction. If this number is odd, the point is inside; if even, the point is outside.
   */
  EVEN_ODD_RULE
}
