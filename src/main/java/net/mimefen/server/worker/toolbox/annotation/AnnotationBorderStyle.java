/*
 * Holds an annotation's border style, dash and gap lengths and width. The constructor reads them
 * from the annotation's border style dictionary, or keeps the defaults (solid, width 1, no dash)
 * when the annotation has none. load replaces the annotation's dictionary with one built from
 * parameter set values, so the getters report whichever of the two ran last.
 */
package net.mimefen.server.worker.toolbox.annotation;

import java.util.Objects;

import net.mimefen.parameter.schema.operation.BorderType;
import net.mimefen.pdf.annotations.border.BorderStyle;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.jetbrains.annotations.NotNull;

/**
 * Storage for border style
 */
public class AnnotationBorderStyle {
  @NotNull
  private final PDAnnotationMarkup markupAnnotation;

  @NotNull
  private BorderStyle borderStyle = BorderStyle.SOLID;
  private int dashLength = 0;
  private int gapLength = 0;
  private float borderWidth = 1f;

  /**
   * Read the border style from the annotation
   *
   * @param markupAnnotation annotation
   */
  public AnnotationBorderStyle(@NotNull final PDAnnotationMarkup markupAnnotation) {
    this.markupAnnotation = markupAnnotation;

    if (markupAnnotation.getBorderStyle() != null) {
      PDBorderStyleDictionary borderStyleDict = markupAnnotation.getBorderStyle();

      borderWidth = borderStyleDict.getWidth();
      // When find returns null for an unknown style name, the solid default is kept.
      borderStyle = Objects.requireNonNullElse(BorderStyle.find(borderStyleDict.getStyle()), borderStyle);

      if (borderStyleDict.getDashStyle() != null) {
        float[] dashArray = borderStyleDict.getDashStyle().getDashArray();

        // A two-entry dash array gives the dash and gap in that order. A single entry, e.g. [3],
        // is used for both, giving dash 3 and gap 3. Any other length leaves both at 0.
        if (dashArray.length == 2) {
          dashLength = Math.round(dashArray[0]);
          gapLength = Math.round(dashArray[1]);
        } else if (dashArray.length == 1) {
          dashLength = Math.round(dashArray[0]);
          gapLength = Math.round(dashArray[0]);
        }
      }
    }
  }

  /**
   * Load border settings from parameter set
   *
   * @param borderType parameter set
   */
  public void load(@NotNull BorderType borderType) {
    // A new dictionary is built on each call, so any earlier dash style is dropped unless the
    // DASHED case sets it again.
    PDBorderStyleDictionary borderStyleDict = new PDBorderStyleDictionary();
    switch (borderType.getBorderStyle()) {
      case SOLID:
        borderStyle = BorderStyle.SOLID;
        break;
      case DASHED:
        borderStyle = BorderStyle.DASHED;
        dashLength = borderType.getDashLength();
        gapLength = borderType.getGapLength();

        COSArray dashStyle = new COSArray();
        dashStyle.add(COSInteger.get(dashLength));
        dashStyle.add(COSInteger.get(gapLength));

        borderStyleDict.setDashStyle(dashStyle);
        break;
      // Other style values leave borderStyle and the dash and gap fields as they were.
      default:
    }
    // Zero or negative widths fall back to 1, e.g. -2 becomes 1f.
    borderWidth = borderType.getBorderWidth() <= 0 ? 1f : borderType.getBorderWidth();
    borderStyleDict.setStyle(borderStyle.getName());
    borderStyleDict.setWidth(borderWidth);
    markupAnnotation.setBorderStyle(borderStyleDict);
  }

  @NotNull
  public PDAnnotationMarkup getMarkupAnnotation() {
    return markupAnnotation;
  }

  @NotNull
  public BorderStyle getBorderStyle() {
    return borderStyle;
  }

  public int getDashLength() {
    return dashLength;
  }

  public int getGapLength() {
    return gapLength;
  }

  public float getBorderWidth() {
    return borderWidth;
  }
}
