package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * All barcode elements have a number of basic attributes in common. These
 * attributes are described via this base type.
 * 
 * <p>
 * Java class for BaseBarcodeType complex type.
 *
 */
// @formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseBarcodeType", propOrder = {

})
@XmlSeeAlso({
    // Every concrete barcode type must be listed for JAXB to bind it through this base. The empty
    // propOrder leaves the order of child elements unspecified.
    QrBarcodeType.class,
    Pdf417BarcodeType.class,
    DataMatrixBarcodeType.class,
    AztecBarcodeType.class,
    CodabarBarcodeType.class,
    Code128BarcodeType.class,
    Code39BarcodeType.class,
    Ean13BarcodeType.class,
    Ean8BarcodeType.class,
    ItfBarcodeType.class,
    UpcaBarcodeType.class
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(description = "All barcode elements have a number of basic attributes in common. These attributes are described via this base type.", name = "Operation_BaseBarcode")
// @formatter:on
public class BaseBarcodeType {

  /**
   * The position and size of the barcode.
   *
   */
  @JsonProperty(value = "position")
  @Schema(
      name = "position"
  )
  protected RectangleType position;

  /**
   * The encoding of the value specified.
   * 
   */
  @XmlAttribute(name = "charset")
  @JsonProperty(
      value = "charset",
      defaultValue = "utf-8"
  )
  @Schema(
      name = "charset",
      defaultValue = "utf-8",
      description = "Used to specify the character set in which the barcode contents should be stored."
  )
  protected String charset;

  /**
   * The contents of the barcode.
   * 
   */
  @XmlAttribute(name = "value",
      required = true)
  @JsonProperty(value = "value",
      required = true)
  @Schema(name = "value",
      required = true,
      description = "Contains the value that should be encoded in the barcode. Depending on the selected barcode format, there may be specific criteria for the data"
          + " structure. For a description, please refer to the chapter \"Barcodes\"")
  protected String value;

  /**
   * The barcode's rotation in 90 degrees per step.
   * 
   */
  @XmlAttribute(name = "rotation")
  @JsonProperty(
      value = "rotation",
      defaultValue = "0"
  )
  @Schema(
      name = "rotation",
      defaultValue = "0",
      description = "Used to specify the barcode's rotation in 90-degree increments. When there is a value that falls under a full 90-degree increment, the next "
          + "higher increment will be automatically selected.",
      minimum = "0"
  )
  protected Integer rotation;

  /**
   * The margin for the barcode, by default, this shall use the same metrics as
   * the position - if no position is present, the default (mm) shall be assumed.
   * 
   */
  @XmlAttribute(name = "margin")
  @JsonProperty(
      value = "margin",
      defaultValue = "0"
  )
  @Schema(
      name = "margin",
      defaultValue = "0",
      description = "Used to specify the width of the empty frame that should be generated around the barcode. This shall use the same metrics as the position "
          + "- if no position is present, the default (mm) shall be assumed.",
      minimum = "0"
  )
  protected Integer margin;

  /**
   * The page range for generating barcodes.
   * 
   */
  @XmlAttribute(name = "pages")
  @JsonProperty(value = "pages",
      defaultValue = "")
  @Schema(name = "pages",
      defaultValue = "",
      description = "The page range for generating barcodes. Individual pages or a range of pages can be defined here. If the text is empty, the entire file will "
          + "be exported (e.g.: \"1-10\" or \"1,2,5-10\")")
  protected String pages;

  /**
   * Gets the value of the position property.
   *
   * @return possible object is {@link RectangleType }
   * 
   */
  public RectangleType getPosition() {
    // There is no fallback, so this returns null when no position was given. Without
    // @XmlAttribute, JAXB maps position as a child element rather than an attribute.
    return this.position;
  }

  /**
   * Sets the value of the position property.
   * 
   * @param value
   *          allowed object is {@link RectangleType }
   * 
   */
  public void setPosition(RectangleType value) {
    this.position = value;
  }

  /**
   * Checks if position is set.
   *
   * @return returns true if property is set
   * 
   */
  public boolean isSetPosition() {
    return (this.position != null);
  }

  /**
   * Gets the value of the charset property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCharset() {
    // This falls back to "utf-8", the declared default. Any other name is stored without checking.
    if (charset == null) {
      return "utf-8";
    } else {
      return charset;
    }
  }

  /**
   * Sets the value of the charset property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setCharset(String value) {
    this.charset = value;
  }

  /**
   * Checks if charset is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetCharset() {
    return (this.charset != null);
  }

  /**
   * Gets the value of the value property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getValue() {
    // The value is declared required, yet there is no fallback, so this returns null when missing.
    // What content is valid depends on the barcode subtype.
    return value;
  }

  /**
   * Sets the value of the value property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Checks if value is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetValue() {
    return (this.value != null);
  }

  /**
   * Gets the value of the rotation property.
   * 
   */
  public int getRotation() {
    // Rotation goes in 90-degree steps. Per the schema, a value between steps is raised to the
    // next one, so 100 becomes 180. An absent value means 0.
    if (rotation == null) {
      return 0;
    } else {
      return rotation;
    }
  }

  /**
   * Sets the value of the rotation property.
   * 
   */
  public void setRotation(int value) {
    // No rounding or range check happens here, so 100 is stored as 100.
    this.rotation = value;
  }

  /**
   * Checks if rotation is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetRotation() {
    return (this.rotation != null);
  }

  /**
   * Unsets the value of the rotation property.
   * 
   */
  public void unsetRotation() {
    this.rotation = null;
  }

  /**
   * Gets the value of the margin property.
   * 
   */
  public int getMargin() {
    // This is the width of the empty frame around the barcode, in the same units as position, or
    // millimetres when no position is given. An absent value means 0.
    if (margin == null) {
      return 0;
    } else {
      return margin;
    }
  }

  /**
   * Sets the value of the margin property.
   * 
   */
  public void setMargin(int value) {
    this.margin = value;
  }

  /**
   * Checks if margin is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetMargin() {
    return (this.margin != null);
  }

  /**
   * Unsets the value of the margin property.
   * 
   */
  public void unsetMargin() {
    this.margin = null;
  }

  /**
   * Gets the value of the pages property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPages() {
    // An empty range means every page; otherwise it is a list such as "1,2,5-10". The string is
    // not parsed here.
    if (pages == null) {
      return "";
    } else {
      return pages;
    }
  }

  /**
   * Sets the value of the pages property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPages(String value) {
    this.pages = value;
  }

  /**
   * Checks if pages is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetPages() {
    return (this.pages != null);
  }
}
