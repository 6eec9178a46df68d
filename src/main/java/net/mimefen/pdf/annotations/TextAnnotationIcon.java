/*
 * Draws the appearance of each PDF text-annotation icon as content-stream operators, and maps icon
 * names to those drawings. Each constant carries its icon name, a default width and height that
 * bound its coordinates, a flag saying whether it is a standard icon, and a lambda that builds the
 * drawing. drawAppearance forwards to that lambda. The lambda first calls initDrawing to set
 * opacity, colours, line width, miter limit and the caller's matrix, then appends path operators
 * to the returned geometry segment and ends with a paint or clip operator. findValue resolves a
 * name to a constant without regard to case.
 */
package net.mimefen.pdf.annotations;

import static net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator.CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE;
import static net.mimefen.system.image.ImageHelper.ANNOTATION_COLOR;
import static net.mimefen.system.image.ImageHelper.toRGBColor;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.ContentSegmentGeometry;
import net.mimefen.pdf.streams.content.LineJoinStyle;
import net.mimefen.pdf.streams.content.api.DrawInstruction;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceElliptical;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceLine;
import net.mimefen.pdf.streams.content.shapes.ContentSpacePoint;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceRectangular;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceRoundedRectangle;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceTriangular;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enumeration of all text annotation icons supported by PDF. See spec "Appearance Streams" and "Annotation Types"
 */
public enum TextAnnotationIcon implements DrawInstruction<PDAnnotationText> {

   //@formatter:off
    CHECK            ("Check",         20f, 19f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(7.5, 1))
                                                  .appendLine(new ContentSpacePoint(19, 18))
                                                  .appendLine(new ContentSpacePoint(15, 18))
                                                  .appendLine(new ContentSpacePoint(7.5, 6))
                                                  .appendLine(new ContentSpacePoint(5.5, 9.5))
                                                  .appendLine(new ContentSpacePoint(1, 9.5))
                                                  .appendLine(new ContentSpacePoint(7.5, 1))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * Same outline as CHECK, with slightly different inner points such as (15.5,18), (7.5,5.5) and
     * (5,9.5). Stroke and fill are both DARK_GRAY here, so the annotation's colour has no effect
     * on this icon and only its constant opacity is used. From (7.5,1) the path rises to the long
     * stroke's tip at (19,18), drops to the notch at (7.5,5.5), goes out to the short stroke's end
     * at (1,9.5), and returns to the start.
     */
    CHECKMARK        ("Checkmark",     20f, 20f, false, (t, s, m) -> initDrawing(s, Color.DARK_GRAY, Color.DARK_GRAY, 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(7.5, 1))
                                                  .appendLine(new ContentSpacePoint(19, 18))
                                                  .appendLine(new ContentSpacePoint(15.5, 18))
                                                  .appendLine(new ContentSpacePoint(7.5, 5.5))
                                                  .appendLine(new ContentSpacePoint(5, 9.5))
                                                  .appendLine(new ContentSpacePoint(1, 9.5))
                                                  .appendLine(new ContentSpacePoint(7.5, 1))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * Two ellipses with the same centre are appended to one path and filled with the even-odd
     * rule. Points inside the inner ellipse are crossed twice, so they stay unpainted, and the
     * result is a ring in the annotation colour with black outlines.
     */
    CIRCLE           ("Circle",        20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceElliptical(1f, 1f, 18f, 18f))
                                                  .appendShape(new ContentSpaceElliptical(4f, 4f, 12f, 12f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The speech-bubble outline is closed and combined with the rounded rectangle around it, then
     * filled without stroking. Under the even-odd rule the bubble becomes a hole in the filled
     * rectangle, and the black stroking colour from initDrawing is never drawn. The stroking
     * colour is then switched to the annotation colour. The two lines at y 12.25 and y 10.25 fall
     * inside the bubble (y 6.5 to 15.5), so they are stroked in that colour across the opening.
     */
    COMMENT          ("Comment",       20f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .setLineJoinStyle(LineJoinStyle.ROUND_JOIN)
                                                  .movePath(new ContentSpacePoint(4.5f,6.5f))
                                                  .appendLine(new ContentSpacePoint(7.5f, 6.5f))
                                                  .appendLine(new ContentSpacePoint(7.5f, 3f))
                                                  .appendLine(new ContentSpacePoint(11f,6.5f))
                                                  .appendLine(new ContentSpacePoint(15.5f,6.5f))
                                                  .appendLine(new ContentSpacePoint(15.5f,15.5f))
                                                  .appendLine(new ContentSpacePoint(4.5f,15.5f))
                                                  .appendLine(new ContentSpacePoint(4.5f,6.5f))
                                                  .closeSubPath()
                                                  .appendShape(new ContentSpaceRoundedRectangle(1f, 1f, 18f, 18f, 1f, 1f))
                                                  .drawOrClipPath(PathDrawOrClipOperator.FILL_CURRENT_PATH_EVEN_ODD_RULE)
                                                  .setStrokingColor(toRGBColor(t.getColor(), ANNOTATION_COLOR))
                                                  //line 1
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(6.5f, 12.25f), new ContentSpacePoint(13.5f, 12.25f)))
                                                  //line 2
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(6.5f, 10.25f), new ContentSpacePoint(12.25f, 10.25f)))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)
    ),
    /**
     * Twelve-vertex outline of an X. Each arm ends in a 2.5-unit edge, such as (16.5,1) to
     * (19,3.5). The four inner corners sit 2.5 units from the centre (10,10), for example (10,7.5)
     * and (12.5,10). The path returns explicitly to (3.5,1) before the closing fill-and-stroke
     * operator.
     */
    CROSS            ("Cross",         20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(3.5, 1))
                                                  .appendLine(new ContentSpacePoint(10, 7.5))
                                                  .appendLine(new ContentSpacePoint(16.5, 1))
                                                  .appendLine(new ContentSpacePoint(19, 3.5))
                                                  .appendLine(new ContentSpacePoint(12.5, 10))
                                                  .appendLine(new ContentSpacePoint(19, 16.5))
                                                  .appendLine(new ContentSpacePoint(16.5, 19))
                                                  .appendLine(new ContentSpacePoint(10, 12.5))
                                                  .appendLine(new ContentSpacePoint(3.5, 19))
                                                  .appendLine(new ContentSpacePoint(1, 16.5))
                                                  .appendLine(new ContentSpacePoint(7.5, 10))
                                                  .appendLine(new ContentSpacePoint(1, 3.5))
                                                  .appendLine(new ContentSpacePoint(3.5, 1))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * Both ellipses and the plus outline go into one path painted with the even-odd rule. The band
     * between the two ellipses is filled and the area inside the inner ellipse is left open. The
     * plus shape lies inside the inner ellipse, so it is crossed a third time and is filled again.
     * Its arms are 1.5 units wide (9.25 to 10.75) and reach from 5.5 to 14.5 on both axes.
     */
    CROSS_HAIR       ("CrossHairs",    20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceElliptical(1, 1, 18, 18))
                                                  .appendShape(new ContentSpaceElliptical(3, 3, 14, 14))
                                                  .movePath(new ContentSpacePoint(9.25, 5.5))
                                                  .appendLine(new ContentSpacePoint(10.75, 5.5))
                                                  .appendLine(new ContentSpacePoint(10.75, 9.25))
                                                  .appendLine(new ContentSpacePoint(14.5, 9.25))
                                                  .appendLine(new ContentSpacePoint(14.5, 10.75))
                                                  .appendLine(new ContentSpacePoint(10.75, 10.75))
                                                  .appendLine(new ContentSpacePoint(10.75, 14.5))
                                                  .appendLine(new ContentSpacePoint(9.25, 14.5))
                                                  .appendLine(new ContentSpacePoint(9.25, 10.75))
                                                  .appendLine(new ContentSpacePoint(5.5, 10.75))
                                                  .appendLine(new ContentSpacePoint(5.5, 9.25))
                                                  .appendLine(new ContentSpacePoint(9.25, 9.25))
                                                  .appendLine(new ContentSpacePoint(9.25, 5.5))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * A single closed triangle, with its base along y = 1 from x 2 to x 18 and its apex at
     * (10,19), filled in the annotation colour and outlined in black.
     */
    INSERT           ("Insert",        20f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceTriangular(new ContentSpacePoint(2f, 1f),
                                                                                 new ContentSpacePoint(18f, 1f),
                                                                                 new ContentSpacePoint(10f, 19f)))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The box is narrower (13 by 18). The small ellipse lies inside the head outline, so the
     * even-odd fill leaves it as a hole in the head. The two-point and three-point curve calls
     * trace the rounded head from (4.5,8.5) round to (8.25,8.5). The line calls then run down the
     * shaft to (6.5,0.75) and back up a zigzag between x 4.75 and x 5.5. Round joins soften the
     * corners of that zigzag.
     */
    KEY              ("Key",           13f, 18f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .setLineJoinStyle(LineJoinStyle.ROUND_JOIN)
                                                  .appendShape(new ContentSpaceElliptical(4.75f, 11.75f, 3.5f, 3.5f))
                                                  .movePath(new ContentSpacePoint(4.5f, 8.5f))
                                                  .appendCubicCurveTerminusOrientation(new ContentSpacePoint(2f, 10f),  new ContentSpacePoint(2f, 12.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(2f, 14.75f), new ContentSpacePoint(4.25f, 17f), new ContentSpacePoint(6.5f, 17f))
                                                  .appendCubicCurve(new ContentSpacePoint(8.75f, 17f), new ContentSpacePoint(11f, 14.75f), new ContentSpacePoint(11f, 12.5f))
                                                  .appendCubicCurveOffsetOrientation(new ContentSpacePoint(11f, 10),  new ContentSpacePoint(8.25f, 8.5f))
                                                  .appendLine(new ContentSpacePoint(8.25f, 2.5f))
                                                  .appendLine(new ContentSpacePoint(6.5f, 0.75f))
                                                  .appendLine(new ContentSpacePoint(4.75f, 2f))
                                                  .appendLine(new ContentSpacePoint(5.5f, 3.25f))
                                                  .appendLine(new ContentSpacePoint(4.75f, 4.5f))
                                                  .appendLine(new ContentSpacePoint(5.5f, 5.75f))
                                                  .appendLine(new ContentSpacePoint(4.75f, 7f))
                                                  .appendLine(new ContentSpacePoint(5.25f, 8.25f))
                                                  .appendLine(new ContentSpacePoint(4.5f, 8.5f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The box is 18 by 20. The rounded rectangle is filled and stroked first. Each of the four
     * horizontal lines is then stroked by its own operator, in the black stroking colour left by
     * initDrawing, because that colour is never changed here. The lines run from x 4 to x 14 and
     * are spaced 3 units apart, from y 14.5 down to y 5.5.
     */
    NOTE             ("Note",          18f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .setLineJoinStyle(LineJoinStyle.ROUND_JOIN)
                                                  .appendShape(new ContentSpaceRoundedRectangle(1f, 1f, 16f, 18f, 1f, 1f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(4, 14.5), new ContentSpacePoint(14, 14.5)))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(4, 11.5), new ContentSpacePoint(14, 11.5)))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(4, 8.5), new ContentSpacePoint(14, 8.5)))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)
                                                  .appendShape(new ContentSpaceLine(new ContentSpacePoint(4, 5.5), new ContentSpacePoint(14, 5.5)))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)),
    /**
     * The small ellipse near the bottom, the large circle and the question-mark outline share one
     * path. With the even-odd fill, the dot and the question mark are cut out of the coloured
     * disk. The subpath is closed explicitly by closeSubPath, so the final operator is the
     * non-closing fill-and-stroke variant.
     */
    HELP             ("Help",          20f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .setLineJoinStyle(LineJoinStyle.ROUND_JOIN)
                                                  .appendShape(new ContentSpaceElliptical(8.25f, 2.5f, 3.5f, 3.5f))
                                                  .appendShape(new ContentSpaceElliptical(1f, 1f, 18f, 18f))
                                                  .movePath(new ContentSpacePoint(8.75f, 7.5f))
                                                  .appendLine(new ContentSpacePoint(11.25f, 7.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(11.25f, 11f), new ContentSpacePoint(13.75f, 11f), new ContentSpacePoint(14f, 13.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(14, 15), new ContentSpacePoint(12.5f, 17f), new ContentSpacePoint(10f, 17f))
                                                  .appendCubicCurveTerminusOrientation(new ContentSpacePoint(8.25f, 17), new ContentSpacePoint(6.75f, 15.5f))
                                                  .appendLine(new ContentSpacePoint(7.25f, 13.5f))
                                                  .appendCubicCurveOffsetOrientation(new ContentSpacePoint(8.25f, 15), new ContentSpacePoint(10, 15))
                                                  .appendCubicCurve(new ContentSpacePoint(11, 15), new ContentSpacePoint(11.75f, 14.25f), new ContentSpacePoint(11.75f, 13.75f))
                                                  .appendCubicCurve(new ContentSpacePoint(11.75f, 11.5f), new ContentSpacePoint(8.75f, 11.5f), new ContentSpacePoint(8.75f, 7.5f))
                                                  .closeSubPath()
                                                  .drawOrClipPath(PathDrawOrClipOperator.FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The triangle occupies the upper part of the 14-by-20 box (y 7.5 to 19) and is painted first.
     * The rectangle below it is then used as a non-zero clip, which limits the later strokes to
     * that lower band. Before the strokes, the stroking colour is switched to the annotation
     * colour and the line width is raised from 0.61 to 1. The strokes are an N-shaped polyline
     * from (2.5,0.5) to (6.5,6.5), then a stem at x 8.75 with a curved bowl reaching x 12, each
     * stroked on its own.
     */
    NEW_PARAGRAPH    ("NewParagraph",  14f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceTriangular(new ContentSpacePoint(1f, 7.5f),
                                                                                    new ContentSpacePoint(13f, 7.5f),
                                                                                    new ContentSpacePoint(7f, 19f)))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)
                                                  .setStrokingColor(toRGBColor(t.getColor(), ANNOTATION_COLOR))
                                                  .appendShape(new ContentSpaceRectangular( 0.5f, 0.5f, 13.5f, 6f))
                                                  .drawOrClipPath(PathDrawOrClipOperator.CLIP_NON_ZERO_WINDING_RULE)

                                                  .setLineWidth(1f)
                                                  .movePath(new ContentSpacePoint(2.5f, 0.5f))
                                                  .appendLine(new ContentSpacePoint(2.5f, 6.5f))
                                                  .appendLine(new ContentSpacePoint(6.5f, 0.5f))
                                                  .appendLine(new ContentSpacePoint(6.5f, 6.5f))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)

                                                  .movePath(new ContentSpacePoint(8.75f, 0.5f))
                                                  .appendLine(new ContentSpacePoint(8.75f, 6f))
                                                  .appendCubicCurve(new ContentSpacePoint(11.25f, 6f), new ContentSpacePoint(12, 5.55f), new ContentSpacePoint(12, 4.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(12, 3.45f), new ContentSpacePoint(11.25f, 2.75f), new ContentSpacePoint(8.75f, 2.75f))
                                                  .drawOrClipPath(PathDrawOrClipOperator.STROKE_CURRENT_PATH)),
    /**
     * Here initDrawing fills with WHITE, so the circle becomes a white disk with a black outline.
     * The fill colour is then switched to the annotation colour. The glyph outline drawn next, a
     * stem at x 10.5 to 12 joined to a curved bowl reaching x 5.5, is therefore filled in the
     * annotation colour and stroked in black over the white background.
     */
    PARAGRAPH        ("Paragraph",     20f, 20f, true,  (t, s, m) -> initDrawing(s, Color.BLACK, Color.WHITE, 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceElliptical(1f, 1f, 18f, 18f))
                                                  .drawOrClipPath(PathDrawOrClipOperator.FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)
                                                  .setFillColor(toRGBColor(t.getColor(), ANNOTATION_COLOR))
                                                  .movePath(new ContentSpacePoint(12f, 5f))
                                                  .setLineJoinStyle(LineJoinStyle.ROUND_JOIN)
                                                  .appendLine(new ContentSpacePoint(12f, 14f))
                                                  .appendCubicCurveOffsetOrientation(new ContentSpacePoint(12f, 16.25f), new ContentSpacePoint(12.75f, 16.75f))
                                                  .appendLine(new ContentSpacePoint(11f, 17f))
                                                  .appendCubicCurveTerminusOrientation(new ContentSpacePoint(10.5f, 16.5f), new ContentSpacePoint(10.5f, 15.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(6.5f, 15.5f), new ContentSpacePoint(5.5f, 13.5f), new ContentSpacePoint(5.5f, 11.5f))
                                                  .appendCubicCurve(new ContentSpacePoint(5.5f, 9.5f), new ContentSpacePoint(6.5f, 7.5f), new ContentSpacePoint(10.5f, 7.5f))
                                                  .appendLine(new ContentSpacePoint(10.5f, 5.25f))
                                                  .appendCubicCurveOffsetOrientation(new ContentSpacePoint(10.35f, 3.5f), new ContentSpacePoint(9.5f, 3f))
                                                  .appendLine(new ContentSpacePoint(11.25f, 2.75f))
                                                  .appendCubicCurveTerminusOrientation(new ContentSpacePoint(12f, 3.5f), new ContentSpacePoint(12f, 5f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The circle and the arrow outline share one path filled with the even-odd rule. The arrow
     * lies fully inside the circle (its tip (16,10) is 6 units from the centre), so it is cut out
     * of the coloured disk. The shaft spans y 8.6 to 11.4 and the head widens to y 4.5 to 15.5.
     */
    RIGHT_ARROW      ("RightArrow",    20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .appendShape(new ContentSpaceElliptical(1f, 1f, 18f, 18f))
                                                  .movePath(new ContentSpacePoint(4, 8.6))
                                                  .appendLine(new ContentSpacePoint(12.25, 8.6))
                                                  .appendLine(new ContentSpacePoint(9.75, 6))
                                                  .appendLine(new ContentSpacePoint(11.25, 4.5))
                                                  .appendLine(new ContentSpacePoint(16f, 10f))
                                                  .appendLine(new ContentSpacePoint(11.25, 15.5))
                                                  .appendLine(new ContentSpacePoint(9.75, 14))
                                                  .appendLine(new ContentSpacePoint(12.25, 11.4))
                                                  .appendLine(new ContentSpacePoint(4, 11.4))
                                                  .appendLine(new ContentSpacePoint(4, 8.6))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * Four-vertex arrowhead. The tip is at (19,10), the back corners are at (1,2) and (1,18), and
     * the notch at (5,10) is where the path starts and ends.
     */
    RIGHT_POINTER    ("RightPointer",  20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(5f, 10f))
                                                  .appendLine(new ContentSpacePoint(1f, 2f))
                                                  .appendLine(new ContentSpacePoint(19f, 10f))
                                                  .appendLine(new ContentSpacePoint(1f, 18f))
                                                  .appendLine(new ContentSpacePoint(5f, 10f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * Ten vertices that alternate between the five outer points (10,18), (2,11.5), (4.5,2),
     * (15.5,2) and (18,11.5) and the five inner corners between them. The outline never crosses
     * itself, so the even-odd fill paints the whole star solid.
     */
    STAR             ("Star",          20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(10f, 18f))
                                                  .appendLine(new ContentSpacePoint(7, 12.5))
                                                  .appendLine(new ContentSpacePoint(2, 11.5))
                                                  .appendLine(new ContentSpacePoint(5.5, 7.5))
                                                  .appendLine(new ContentSpacePoint(4.5, 2))
                                                  .appendLine(new ContentSpacePoint(10, 4.5))
                                                  .appendLine(new ContentSpacePoint(15.5, 2))
                                                  .appendLine(new ContentSpacePoint(14.5, 7.5))
                                                  .appendLine(new ContentSpacePoint(18, 11.5))
                                                  .appendLine(new ContentSpacePoint(13, 12.5))
                                                  .appendLine(new ContentSpacePoint(10f, 18f))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * The shaft spans x 6.75 to 13.25 from y 1 to y 7. The head widens to x 3.5 and x 16.5 at y 7
     * and narrows to the tip at (10,19).
     */
    UP_ARROW         ("UpArrow",       20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(3.5, 7))
                                                  .appendLine(new ContentSpacePoint(6.75, 7))
                                                  .appendLine(new ContentSpacePoint(6.75, 1))
                                                  .appendLine(new ContentSpacePoint(13.25, 1))
                                                  .appendLine(new ContentSpacePoint(13.25, 7))
                                                  .appendLine(new ContentSpacePoint(16.5, 7))
                                                  .appendLine(new ContentSpacePoint(10f, 19f))
                                                  .appendLine(new ContentSpacePoint(3.5, 7))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * A diagonal arrow with its tip at (3.687,16.385), pointing toward the upper left. Its shaft
     * ends in the edge from (14.117,1.359) to (18.713,5.955). The path starts and ends at
     * (16.769,12.496).
     */
    UP_LEFT_ARROW    ("UpLeftArrow",   20f, 20f, false, (t, s, m) -> initDrawing(s, Color.BLACK, toRGBColor(t.getColor(), ANNOTATION_COLOR), 0.61f, 4, t.getConstantOpacity(), m)
                                                  .movePath(new ContentSpacePoint(16.769, 12.496))
                                                  .appendLine(new ContentSpacePoint(14.471, 10.198))
                                                  .appendLine(new ContentSpacePoint(18.713, 5.955))
                                                  .appendLine(new ContentSpacePoint(14.117, 1.359))
                                                  .appendLine(new ContentSpacePoint(9.875, 5.602))
                                                  .appendLine(new ContentSpacePoint(7.577, 3.304))
                                                  .appendLine(new ContentSpacePoint(3.687, 16.385))
                                                  .appendLine(new ContentSpacePoint(16.769, 12.496))
                                                  .drawOrClipPath(CLOSE_FILL_AND_STROKE_CURRENT_PATH_EVEN_ODD_RULE)),
    /**
     * values() returns the constants in this order, so findValue tests them in this order. The
     * icon names are all distinct, so at most one constant can match and the order never changes
     * the result.
     */
    ;
    //@formatter:on

    private final @NotNull String name;
    /**
     * The lambda from the constant table. The enum itself implements DrawInstruction only by
     * forwarding to this field.
     */
    private final @NotNull DrawInstruction<PDAnnotationText> drawInstruction;
    /**
     * Width of the coordinate box each drawing is laid out in. For example, NEW_PARAGRAPH uses 14
     * and keeps its x coordinates between 0.5 and 14.
     */
    private final float defaultWidth;
    /**
     * Height of the same box. For example, KEY uses 18, and its points run from y 0.75 to y 17.
     */
    private final float defaultHeight;
    /**
     * True for exactly seven constants: COMMENT, INSERT, KEY, NOTE, HELP, NEW_PARAGRAPH and
     * PARAGRAPH. These are the icon names the PDF specification defines for text annotations. The
     * other ten constants are extra icons.
     */
    private final boolean standardIcon;

    /**
     * The arguments follow the column order of the constant table: icon name, width, height,
     * standard flag, then the drawing lambda.
     */
    TextAnnotationIcon(@NotNull String name, float defaultWidth, float defaultHeight, boolean standardIcon,
                                              @NotNull DrawInstruction<PDAnnotationText> drawInstruction) {
        this.name = name;
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
        this.drawInstruction = drawInstruction;
        this.standardIcon = standardIcon;
    }

    /**
     * Returns the PDF icon name, which differs from the enum's name(). For example, CROSS_HAIR
     * returns "CrossHairs" and UP_LEFT_ARROW returns "UpLeftArrow".
     */
    public @NotNull String getName() {
        return name;
    }

    public float getDefaultWidth() {
        return defaultWidth;
    }

    public float getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * @return Whether this icon is a standard icon
     */
    public boolean isStandardIcon() {
        return standardIcon;
    }

    /**
     * Forwards to this constant's lambda, which writes its operators into graphicsState with
     * matrix applied by initDrawing. Any IOException raised while building the segments propagates
     * to the caller unchanged.
     */
    @Override
    public void drawAppearance(@NotNull PDAnnotationText drawnItem, @NotNull ContentGraphicsState graphicsState, @NotNull PDFMatrix matrix)
            throws IOException {
        this.drawInstruction.drawAppearance(drawnItem, graphicsState, matrix);
    }

    /**
     * Find TextAnnotationIcon by case insensitive name
     *
     * @param name Name to find
     * @return Icon with according name or null
     */
    public static @Nullable TextAnnotationIcon findValue(@NotNull String name) {
        // Linear scan over all seventeen constants.
        for (TextAnnotationIcon subtype : TextAnnotationIcon.values()) {
            // Matching uses getName, not the constant name. "crosshairs" finds CROSS_HAIR, but
            // "CROSS_HAIR" matches nothing, because no icon name contains an underscore.
            if (subtype.getName().equalsIgnoreCase(name)) {
                return subtype;
            }
        }

        // Reached when nothing matches, including for an empty string, so callers must handle a
        // null result.
        return null;
    }

    /**
     * Shared setup for every icon. Each lambda passes line width 0.61, miter limit 4 and the
     * annotation's constant opacity, plus its own stroke and fill colours. The returned geometry
     * segment is still open; the lambdas continue appending path operators to it and do not call
     * closeSegment on it.
     */
    private static @NotNull ContentSegmentGeometry initDrawing(@NotNull ContentGraphicsState graphicsState, @NotNull Color strokeColor, @NotNull Color fillColor,
                                                               float lineWidth, float miterLimit, float opacity, @NotNull PDFMatrix matrix) throws IOException {

        // The opacity goes into its own parameters segment, applied equally to stroking and
        // filling, and that segment is closed before the geometry segment begins. The caller's
        // matrix is set last, before any path operator, so every coordinate in the icon table is
        // mapped by it.
        return graphicsState.beginParametersSegment()
                            .setStrokingAlphaConstant(opacity)
                            .setFillAlphaConstant(opacity)
                            .closeSegment()

                            .beginGeometrySegment()
                            .setStrokingColor(strokeColor)
                            .setFillColor(fillColor)
                            .setLineWidth(lineWidth)
                            .setMiterLimit(miterLimit)
                            .setTransformationMatrix(matrix);
    }
}
