package net.mimefen.pdf.attachment;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.parameter.schema.operation.CoordinatesType;
import net.mimefen.parameter.schema.operation.IconsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operator.PathDrawOrClipOperator;
import net.mimefen.pdf.streams.content.shapes.ContentSpaceRectangular;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 * Represents the appearance of an attachment
 *
 */
public class PDFAttachmentAnnotation {

  /**
   * Icon name marking an attachment annotation without icon
   */
  private static final String ATTACHMENT_NAME_NONE = "NONE";

  //Data for positioning

  private final int pageNr;
  /**
   * The document is needed to create the COS streams for the appearance of an attachment without
   * an icon.
   */
  private final PDFDocument document;

  /**
   * Position and size stay null until set. apply() sets a rectangle only if all four are set.
   */
  @Nullable
  private Float xPos;

  @Nullable
  private Float yPos;

  @Nullable
  private Float width;

  @Nullable
  private Float height;

  @Nullable
  private Float opacity;

  @Nullable
  private String attachmentName;

  @Nullable
  private String subject;

  @Nullable
  private String contents;

  @Nullable
  private String intents;

  @Nullable
  private String annotationName;

  @Nullable
  private Boolean hidden;

  @Nullable
  private Boolean invisible;

  @Nullable
  private Boolean locked;

  @Nullable
  private Boolean noRotate;

  @Nullable
  private Boolean noView;

  @Nullable
  private Boolean toggleNoView;

  @Nullable
  private Boolean noZoom;

  @Nullable
  private Boolean printed;

  @Nullable
  private Boolean readOnly;

  /**
   * Stored as RGB components in the range 0..1, or null if no color was set.
   */
  private float[] color;

  @Nullable
  private CoordinatesType coordinateSpace;

  /**
   * Both rollover fields must be set before apply() adds a rollover appearance.
   * setNoIconRolloverAppearance() sets them together.
   */
  @Nullable
  private Color noIconRolloverColor = null;

  @Nullable
  private Float noIconRolloverTransparency = null;

  /**
   * Constructs an empty attachment annotation
   *
   * @param document document the annotation belongs to
   * @param pageNr number of page where the annotation appears
   */
  public PDFAttachmentAnnotation(@NotNull final PDFDocument document, final int pageNr) {
    this.document = document;
    this.pageNr = pageNr;
  }


  /**
   *
   * @param document document the attachment belongs to
   * @param pageNr number of page where the annotation appears
   * @param annotation offers static annotation data not set by the attachment annotation
   */
  PDFAttachmentAnnotation(@NotNull final PDFDocument document,
                          final int pageNr,
                          @NotNull final PDAnnotationFileAttachment annotation) {
    this(document, pageNr);
    // Converts the PDF rectangle to a top-based y value: the media box height minus the lower-left
    // y. Example: page height 842 and lower-left y 100 give yPos 742.
    this.setXPos(annotation.getRectangle().getLowerLeftX());
    // Page numbers go to the page tree as given. The page may be null, and then the height 0 is
    // used.
    final PDFPage page = document.getPageTree().selectByPageNumber(pageNr);

    final PDRectangle annotationPosition = annotation.getRectangle();

    this.setYPos(
            (page != null ? page.getBoxes().getBox(PageBoxType.MEDIA_BOX).getHeight() : 0)
                    - (annotationPosition != null
                    ? annotationPosition.getLowerLeftY() : 0)
    );
    // A missing rectangle gives width and height 0. These count as "not custom", so setting the
    // icon name next may apply the default icon size.
    this.setWidth(annotationPosition != null ? annotation.getRectangle().getWidth() : 0);
    this.setHeight(annotationPosition != null ? annotation.getRectangle().getHeight() : 0);
    // Reads the raw /Name. Unknown icon names are ignored by the string overload.
    this.setAttachmentName(annotation.getCOSObject().getNameAsString(COSName.NAME));
    this.setSubject(annotation.getSubject());
    this.setContents(annotation.getContents());
    this.setIntents(annotation.getIntent());
    this.setOpacity(annotation.getConstantOpacity());
    this.setAnnotationName(annotation.getAnnotationName());

    this.setHidden(annotation.isHidden());
    this.setInvisible(annotation.isInvisible());
    this.setLocked(annotation.isLocked());
    this.setNoRotate(annotation.isNoRotate());
    this.setNoView(annotation.isNoView());
    this.setToggleNoView(annotation.isToggleNoView());
    this.setNoZoom(annotation.isNoZoom());
    this.setPrinted(annotation.isPrinted());
    this.setReadOnly(annotation.isReadOnly());
    if (annotation.getColor() != null) {
      // getComponents() of a PDF color is already in the range 0..1, so it is stored as is.
      this.color = annotation.getColor().getComponents();
    }
  }

  /**
   * @return x position of lower left corner, or null, if not set
   */
  @Nullable
  public Float getXPos() {
    return xPos;
  }

  /**
   * @param xPos x position of lower left corner (in PDF coordinate system)
   */
  public void setXPos(final float xPos) {
    this.xPos = xPos;
  }

  /**
   * @return y position of lower left corner, or null, if not set
   */
  @Nullable
  public Float getYPos() {
    return yPos;
  }

  /**
   * @param yPos y position of lower left corner (in PDF coordinate system)
   */
  public void setYPos(final float yPos) {
    this.yPos = yPos;
  }

  /**
   * @return width of the annotation, or null, if not set
   */
  @Nullable
  public Float getWidth() {
    return width;
  }

  /**
   * @param width width of the annotation (in PDF coordinate system)
   */
  public void setWidth(final float width) {
    this.width = width;
  }

  /**
   * @return height of the annotation, or null, if not set
   */
  @Nullable
  public Float getHeight() {
    return height;
  }

  /**
   * @param height height of the annotation (in PDF coordinate system)
   */
  public void setHeight(final float height) {
    this.height = height;
  }

  /**
   * @param coordinateSpace the coordinate space the x and y position and the width
   *                        and height are interpreted in
   */
  public void setCoordinateSpace(@Nullable final CoordinatesType coordinateSpace) {
    this.coordinateSpace = coordinateSpace;
  }

  /**
   * @return number of page where the annotation appears
   */
  public int getPageNr() {
    return pageNr;
  }

  /**
   * @return name of file attachment annotation icon name, or null if none is set or no icon is used
   */
  @Nullable
  public String getAttachmentName() {
    // The NONE marker is stored internally but reported to callers as null.
    return ATTACHMENT_NAME_NONE.equals(attachmentName) ? null : attachmentName;
  }

  /**
   *
   * @param attachmentName name of file attachment annotation icon
   */
  public void setAttachmentName(@NotNull final IconsType attachmentName) {

    //check for customized height and width
    final boolean customDimensions =
        getWidth() != null && getHeight() != null && getWidth() > 0 && getHeight() > 0;

    switch (attachmentName) {
      case TAG:
        this.attachmentName = "Tag";
        if (!customDimensions) {
          setWidth(20);
          setHeight(16);
        }
        break;
      case GRAPH:
        this.attachmentName = "Graph";
        if (!customDimensions) {
          setWidth(20);
          setHeight(20);
        }
        break;
      case PUSH_PIN:
        this.attachmentName = "PushPin";
        if (!customDimensions) {
          setWidth(14);
          setHeight(20);
        }
        break;
      case NONE:
        this.attachmentName = ATTACHMENT_NAME_NONE;
        break;
      // Paperclip is the default for any other value of IconsType.
      default:
        this.attachmentName = "Paperclip";
        if (!customDimensions) {
          setWidth(7);
          setHeight(17);
        }
        break;
    }
  }

  /**
   *
   * @param attachmentName the attachment name string representation to be translated into
   *                       an {@link IconsType}, if no {@link IconsType} matches to the name, the
   *                       attachment name remains unchanged
   */
  void setAttachmentName(@Nullable final String attachmentName){
    if(attachmentName == null){
      return;
    }
    // The match ignores case. Without a match, the current icon and size stay unchanged.
    for(final IconsType iconsType : IconsType.values()){
      if(iconsType.value().equalsIgnoreCase(attachmentName)){
        this.setAttachmentName(iconsType);
      }
    }
  }

  /**
   * @return annotation subject (see ISO 32000, "12.5.6.2 Common Entries")
   */
  @Nullable
  public String getSubject() {
    return subject;
  }

  /**
   * @param subject annotation subject (see ISO 32000, "12.5.6.2 Common Entries")
   */
  public void setSubject(@Nullable final String subject) {
    this.subject = subject;
  }

  /**
   *
   * @return annotation contents or null, if not set (see ISO 32000, "12.5.6.2 Common Entries")
   */
  @Nullable
  public String getContents() {
    return contents;
  }

  /**
   *
   * @param contents Text that shall be displayed for the annotation or,
   *                 if this annotation is a markup annotation, the text that shall be
   *                 replaced when modifying the contents feature (see ISO 32000, "12.5.6.2 Common Entries")
   */
  public void setContents(@Nullable final String contents) {
    this.contents = contents;
  }

  /**
   *
   * @return annotation intent, or null, if not set (see ISO 32000, "12.5.6.2 Common Entries")
   */
  @Nullable
  String getIntents() {
    return intents;
  }

  /**
   *
   * @param intents additional information about the markup intent (see ISO 32000, "12.5.6.2 Common Entries")
   */
  public void setIntents(@Nullable final String intents) {
    this.intents = intents;
  }

  /**
   * @return annotation opacity, or null, if not set. If not null, values are in range 0...1.
   */
  @Nullable
  public Float getOpacity() {
    return opacity;
  }

  /**
   * @param opacity constant opacity value to be used in rendering the annotation
   *                (affects both the annotation’s border and its interior)
   */
  public void setOpacity(final float opacity) {
    this.opacity = opacity;
  }

  /**
   * @return annotation name, or null, if not set (see ISO 32000, "12.5.6.2 Common Entries")
   */
  @Nullable
  String getAnnotationName() {
    return annotationName;
  }

  /**
   * @param annotationName Name shall uniquely identify the annotation among all annotations on its page
   *                       (see ISO 32000, "12.5.6.2 Common Entries")
   */
  void setAnnotationName(@Nullable final String annotationName) {
    this.annotationName = annotationName;
  }

  /**
   *
   * @param hidden If true, do not display the annotation or allow user interaction with it
   *               (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setHidden(final boolean hidden) {
    this.hidden = hidden;
  }

  /**
   *
   * @return If true, do not display the annotation or allow user interaction with it,
   *              or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isHidden() {
    return hidden;
  }

  /**
   *
   * @param invisible If true, if no appearance stream is defined, do not display the annotation
   *                  or allow user interaction with it (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setInvisible(final boolean invisible) {
    this.invisible = invisible;
  }

  /**
   *
   * @return If true, if no appearance stream is defined, do not display the annotation
   *         or allow user interaction with it,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isInvisible() {
    return invisible;
  }

  /**
   *
   * @param locked If true, ignore any action assigned to the annotation and do not allow to
   *               delete or change its properties (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setLocked(final boolean locked) {
    this.locked = locked;
  }

  /**
   *
   * @return If true, ignore any action assigned to the annotation and do not allow to
   *         delete or change its properties,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isLocked() {
    return locked;
  }

  /**
   *
   * @param noRotate If true, do not rotate the annotation when viewer rotates
   *                 (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setNoRotate(final boolean noRotate) {
    this.noRotate = noRotate;
  }

  /**
   *
   * @return If true, do not rotate the annotation when viewer rotates,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isNoRotate() {
    return noRotate;
  }

  /**
   *
   * @param noView If true, do not display the annotation on the screen or allow user interaction with it
   *               (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setNoView(final boolean noView) {
    this.noView = noView;
  }

  /**
   *
   * @return If true, do not display the annotation on the screen or allow user interaction with it,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isNoView() {
    return noView;
  }

  /**
   *
   * @param toggleNoView If true, invert the interpretation of the NoView flag for annotation types
   *                     that don’t meet the definition of a markup annotation
   *                     (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setToggleNoView(final boolean toggleNoView) {
    this.toggleNoView = toggleNoView;
  }

  /**
   *
   * @return If true, invert the interpretation of the NoView flag for annotation types
   *              that don’t meet the definition of a markup annotation,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isToggleNoView() {
    return toggleNoView;
  }

  /**
   *
   * @param noZoom If true, do not scale the annotation's appearance to match the magnification
   *               of the page (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setNoZoom(final boolean noZoom) {
    this.noZoom = noZoom;
  }

  /**
   *
   * @return If true, do not scale the annotation's appearance to match the magnification
   *              of the page,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isNoZoom() {
    return noZoom;
  }

  /**
   *
   * @param printed If true, print the annotation when the page is printed
   *                (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setPrinted(final boolean printed) {
    this.printed = printed;
  }

  /**
   *
   * @return If true, print the annotation when the page is printed,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isPrinted() {
    return printed;
  }

  /**
   *
   * @param readOnly If true, treat the annotation as read-only. In this case, do not allow
   *                 user interaction with it, but display its appearance
   *                 (see ISO 32000, "Table 165 — Annotation flags")
   */
  public void setReadOnly(final boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   *
   * @return If true, treat the annotation as read-only. In this case, do not allow
   *              user interaction with it, but display its appearance,
   *         or null, if not set (see ISO 32000, "Table 165 — Annotation flags")
   */
  @Nullable
  Boolean isReadOnly() {
    return readOnly;
  }

  /**
   *
   * @return color components scaled to the range 0...1, or null if not set
   */
  public float[] getColor() {
    return color;
  }

  /**
   *
   * @param color color components in the range 0...255, each divided by 255 when stored
   */
  public void setColor(final float[] color) {
    // Expects values in the range 0..255 and divides each by 255. Example: 255 gives 1.0 and 51
    // gives 0.2.
    if (color == null) {
      return;
    }
    final float[] rgbValues = new float[color.length];
    for (int i = 0; i < color.length; i++) {
      rgbValues[i] = color[i] / 255.0f;
    }
    this.color = rgbValues;
  }

  /**
   *
   * @param color annotation background color, or null, if not set
   */
  public void setColor(@Nullable final Color color) {
    if (color == null) {
      return;
    }
    // The AWT color's alpha is dropped. Only RGB is passed on.
    this.setColor(new float[]{color.getRed(), color.getGreen(), color.getBlue()});
  }

  /**
   *
   * Applies the configuration of this attachment annotation to a PDAnnotationFileAttachment
   *
   * @param annotation PDAnnotationFileAttachment representation of this attachment configuration
   * @param page page the attachment belongs to
   * @param fileSpecification file specification of the attached file
   * @param attachment the attachment bound to this annotation
   * @throws ResultException on errors building the annotation
   */
  void apply(@NotNull final PDAnnotationFileAttachment annotation,
             @NotNull final PDPage page,
             @NotNull final PDFileSpecification fileSpecification,
             @NotNull  final PDFAttachment attachment)
          throws ResultException {
    annotation.setPage(page);
    annotation.setFile(fileSpecification);
    annotation.setCreationDate(attachment.getCreationDate());
    annotation.setModifiedDate(attachment.getModificationDate());
    // This sets the file description as the contents. It is replaced below if contents was set
    // explicitly.
    annotation.setContents(attachment.getFileDescription());
    annotation.setTitlePopup(attachment.getCreator());

    if(!this.isIconlessAttachment()) {
      // For icon-less attachments no /Name is written, so the appearance stream built below sets
      // the look.
      annotation.setAttachmentName(attachmentName);
    }
    if(opacity != null) {
      annotation.setConstantOpacity(opacity);
    }
    if(xPos != null && yPos != null && width != null && height != null) {
      PDRectangle rect = new PDRectangle(xPos, yPos, width, height);

      // A null coordinate space is treated as USER. Only an explicit non-USER value keeps the raw
      // PDF rectangle.
      if ((this.coordinateSpace == null || this.coordinateSpace.equals(CoordinatesType.USER))) {
        // On pages rotated by 90 or 270 degrees, width and height are swapped before the user
        // coordinates are translated.
        final boolean switchWidthHeight = page.getRotation() % 180  != 0;
        final UserCoordinateTranslator coordTranslator = new UserCoordinateTranslator(page, this.xPos, this.yPos,
                switchWidthHeight ? this.height : this.width,
                switchWidthHeight ? this.width : this.height);
        rect = coordTranslator.translate();
      }

      if(!this.isIconlessAttachment()) {
        //shift icon annotations according to the page rotation
        switch (page.getRotation()) {
          case 90:
            this.translate(rect, 0, -rect.getHeight());
            break;
          case 180:
            this.translate(rect, rect.getWidth(), -rect.getHeight());
            break;
          case 270:
            this.translate(rect, rect.getWidth(), 0);
            break;
          case 0:
          default:
            break; //no necessity
        }
      }
      annotation.setRectangle(rect);
      if(this.isIconlessAttachment()) {
        final PDAppearanceDictionary rectAppearance = new PDAppearanceDictionary();
        // The normal appearance only sets the bounding box and draws nothing, so the area stays
        // clickable but invisible.
        rectAppearance.setNormalAppearance(this.createBoundingBoxOnly(rect));
        if(this.noIconRolloverColor != null && this.noIconRolloverTransparency != null) {
          rectAppearance.setRolloverAppearance(
              this.createRectangleAppearance(this.noIconRolloverColor, this.noIconRolloverTransparency, rect));
        }
        annotation.setAppearance(rectAppearance);
      }
    }
    if(printed != null) {
      annotation.setPrinted(printed);
    }
    if(hidden != null) {
      annotation.setHidden(hidden);
    }
    if(invisible != null) {
      annotation.setInvisible(invisible);
    }
    if(locked != null) {
      annotation.setLocked(locked);
    }
    if(noRotate != null) {
      annotation.setNoRotate(noRotate);
    }
    if(noView != null) {
      annotation.setNoView(noView);
    }
    if(toggleNoView != null) {
      annotation.setToggleNoView(toggleNoView);
    }
    if(noZoom != null) {
      annotation.setNoZoom(noZoom);
    }
    if(readOnly != null) {
      annotation.setReadOnly(readOnly);
    }
    if(subject != null) {
      annotation.setSubject(subject);
    }
    if(contents != null) {
      annotation.setContents(contents);
    }
    if(intents != null) {
      annotation.setIntent(intents);
    }
    if(annotationName != null) {
      annotation.setAnnotationName(annotationName);
    }
    if(color != null) {
      // The color must hold three components to match DeviceRGB.
      annotation.setColor(new PDColor(this.color, PDDeviceRGB.INSTANCE));
    }
  }

  /**
   *
   * @return true if no icon was set or icon was set to {@value ATTACHMENT_NAME_NONE}
   */
  private boolean isIconlessAttachment() {
    return this.attachmentName == null || this.attachmentName.equals(ATTACHMENT_NAME_NONE);
  }

  /**
   * Moves all four corners of the rectangle in place by (tx, ty). The size does not change.
   */
  private void translate(@NotNull final PDRectangle rectangle, final float tx, final float ty) {
    rectangle.setLowerLeftX(rectangle.getLowerLeftX() + tx);
    rectangle.setLowerLeftY(rectangle.getLowerLeftY() + ty);
    rectangle.setUpperRightX(rectangle.getUpperRightX() + tx);
    rectangle.setUpperRightY(rectangle.getUpperRightY() + ty);
  }

  /**
   * Creates a {@link PDAppearanceStream} instance which has no resources and just
   * contains the bounding box (see {@link #setWidth(float)} and {@link #setHeight(float)})
   *
   * @param position lower left and upper right position of the bounding box of the annotation
   * @return {@link PDAppearanceStream} containing only the bounding box
   * @throws ResultException on errors creating the appearance stream
   */
  private PDAppearanceStream createBoundingBoxOnly(@NotNull final PDRectangle position)
          throws ResultException {
    return this.createRectangleAppearance(null, 1f, position);
  }


  /**
   * @param color fill color of the rectangle, may be null
   * @param alpha constant fill alpha value
   * @param position lower left and upper right position of the bounding box of the annotation
   * @return PDAppearanceStream Appearance stream containing only the bounding box
   *                   if color is null - else a rectangle filled with the color and transparency
   * @throws ResultException Filling the {@link PDAppearanceStream} instance with dictionary data
   *                         and creating a {@link PDFContentStreamWriter} instance for the
   *                         filling process can lead to I/O errors
   * @see PDAnnotationFileAttachment#setAppearance(PDAppearanceDictionary)
   */
  private PDAppearanceStream createRectangleAppearance(
          @Nullable final Color color,
          final float alpha,
          @NotNull final PDRectangle position) throws ResultException {
    // Builds a form XObject with the given rectangle as its bounding box. Without a color, there
    // is no content stream and no resources.
    final PDStream appearance = new PDStream(document.getDocument().getDocument().createCOSStream());

    appearance.getCOSObject().setItem(COSName.TYPE,COSName.XOBJECT);
    appearance.getCOSObject().setItem(COSName.SUBTYPE,COSName.FORM);
    appearance.getCOSObject().setItem(COSName.BBOX, position.getCOSArray());


    if(color != null) {
      final PDResources resources = new PDResources();
      appearance.getCOSObject().setItem(COSName.RESOURCES, resources);
      try (PDFContentStreamWriter rolloverAppearanceWriter = new PDFContentStreamWriter(document, appearance, resources)) {
        // Fills the rectangle with the given alpha and no stroke, using the non-zero winding rule.
        rolloverAppearanceWriter.start()
                .beginParametersSegment()
                .setFillAlphaConstant(alpha)
                .setLineWidth(0)
                .closeSegment()
                .beginGeometrySegment()
                .setFillColor(color)
                .appendShape(new ContentSpaceRectangular(position))
                .drawOrClipPath(PathDrawOrClipOperator.FILL_CURRENT_PATH_NON_ZERO_WINDING_RULE);
      } catch (IOException ex) {
        // I/O errors are passed on as a PDF_WRITE result.
        throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
      }
    }
    return  new PDAppearanceStream(appearance.getCOSObject());
  }

  /**
   * Causes {@link #apply(PDAnnotationFileAttachment, PDPage, PDFileSpecification, PDFAttachment)} to generate
   * a rectangle rollover appearance in case of the attachment annotation's icon is set to {@link #ATTACHMENT_NAME_NONE}
   */
  void setNoIconRolloverAppearance() {
    // A blue rollover at 10% opacity.
    this.noIconRolloverColor = Color.BLUE;
    this.noIconRolloverTransparency = 0.1f;
  }
}
