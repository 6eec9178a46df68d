package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines an image resource of a PDF document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageType")
@JsonAutoDetect(
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
    name = "Metadata_Image",
    description = "Defines an image resource of a PDF document."
)
public class ImageType {

  /**
   * Null means absent, but getObjectKey returns "" instead, so only isSetObjectKey tells the two
   * apart.
   */
  @XmlAttribute(name = "objectKey")
  @JsonProperty(value = "objectKey", defaultValue = "")
  @Schema(
      name = "objectKey",
      defaultValue = "",
      description = "The object ID of the image resource definition. **Info:** "
          + "A PDF object ID consists of two numbers, where the first number selects the object's number "
          + "and the second the \"generation\" of the object. The object ID shall always be unique "
          + "within the context of the document and can be used to select a specific object."
  )
  protected String objectKey;

  /**
   * Boxed so an unset width stays distinct from 0, although getWidth reports both as 0. The unit
   * is points, per the description.
   */
  @XmlAttribute(name = "width")
  @JsonProperty(value = "width", defaultValue = "0")
  @Schema(
      name = "width",
      defaultValue = "0",
      description = "The width of the image in points."
  )
  protected Integer width;

  /**
   * Like width, height is null when unset and reads as 0; no lower bound is declared or checked.
   */
  @XmlAttribute(name = "height")
  @JsonProperty(value = "height", defaultValue = "0")
  @Schema(
      name = "height",
      defaultValue = "0",
      description = "The height of the image in points."
  )
  protected Integer height;

  /**
   * An absent suffix reads as "" through getSuffix; isSetSuffix tells it apart from an empty
   * suffix.
   */
  @XmlAttribute(name = "suffix")
  @JsonProperty(value = "suffix", defaultValue = "")
  @Schema(
      name = "suffix",
      defaultValue = "",
      description = "Returns the file type suffix of the image. "
          + "(This suffix depends on the used image encoding and therefore is highly reliable.)"
  )
  protected String suffix;

  /**
   * The schema minimum of 0 is declared only; setPage stores negative values unchanged.
   */
  @XmlAttribute(name = "page")
  @JsonProperty(value = "page", defaultValue = "0")
  @Schema(
      name = "page",
      defaultValue = "0",
      minimum = "0",
      description = "The number of the page containing the image resource."
  )
  protected Integer page;

  /**
   * The minimum of 0 is schema metadata only; setBitsPerComponent does not validate, and a 0 from
   * the getter may mean unset.
   */
  @XmlAttribute(name = "bitsPerComponent")
  @JsonProperty(value = "bitsPerComponent", defaultValue = "0")
  @Schema(
      name = "bitsPerComponent",
      defaultValue = "0",
      minimum = "0",
      description = "The number of bits used to encode one color component."
  )
  protected Integer bitsPerComponent;

  /**
   * Gets the value of the objectKey property.
   *
   * @return possible object is {@link String }
   */
  public String getObjectKey() {
    if (objectKey == null) {
      return "";
    }
    else {
      return objectKey;
    }
  }

  /**
   * Sets the value of the objectKey property.
   *
   * @param value allowed object is {@link String }
   */
  public void setObjectKey(String value) {
    this.objectKey = value;
  }

  /**
   * Returns if the property "objectKey" is set (filled)
   */
  public boolean isSetObjectKey() {
    return this.objectKey != null;
  }

  /**
   * Gets the value of the width property.
   */
  public int getWidth() {
    // This guard avoids a NullPointerException from unboxing a null width.
    if (width == null) {
      return 0;
    }
    else {
      return width;
    }
  }

  /**
   * Sets the value of the width property.
   */
  public void setWidth(int value) {
    // The int parameter cannot be null, so unsetWidth is the only way back to the unset state.
    this.width = value;
  }

  /**
   * Returns if the property "width" is set (filled)
   */
  public boolean isSetWidth() {
    return this.width != null;
  }

  /**
   * Undo the setting of the property "width"
   */
  public void unsetWidth() {
    this.width = null;
  }

  /**
   * Gets the value of the height property.
   */
  public int getHeight() {
    if (height == null) {
      return 0;
    }
    else {
      return height;
    }
  }

  /**
   * Sets the value of the height property.
   */
  public void setHeight(int value) {
    this.height = value;
  }

  /**
   * Returns if the property "height" is set (filled)
   */
  public boolean isSetHeight() {
    return this.height != null;
  }

  /**
   * Undo the setting of the property "height"
   */
  public void unsetHeight() {
    this.height = null;
  }

  /**
   * Gets the value of the suffix property.
   *
   * @return possible object is {@link String }
   */
  public String getSuffix() {
    if (suffix == null) {
      return "";
    }
    else {
      return suffix;
    }
  }

  /**
   * Sets the value of the suffix property.
   *
   * @param value allowed object is {@link String }
   */
  public void setSuffix(String value) {
    this.suffix = value;
  }

  /**
   * Returns if the property "suffix" is set (filled)
   */
  public boolean isSetSuffix() {
    return this.suffix != null;
  }

  /**
   * Gets the value of the page property.
   */
  public int getPage() {
    if (page == null) {
      return 0;
    }
    else {
      return page;
    }
  }

  /**
   * Sets the value of the page property.
   */
  public void setPage(int value) {
    this.page = value;
  }

  /**
   * Returns if the property "page" is set (filled)
   */
  public boolean isSetPage() {
    return this.page != null;
  }

  /**
   * Undo the setting of the property "page"
   */
  public void unsetPage() {
    this.page = null;
  }

  /**
   * Gets the value of the bitsPerComponent property.
   */
  public int getBitsPerComponent() {
    if (bitsPerComponent == null) {
      return 0;
    }
    else {
      return bitsPerComponent;
    }
  }

  /**
   * Sets the value of the bitsPerComponent property.
   */
  public void setBitsPerComponent(int value) {
    this.bitsPerComponent = value;
  }

  /**
   * Returns if the property "bitsPerComponent" is set (filled)
   */
  public boolean isSetBitsPerComponent() {
    return this.bitsPerComponent != null;
  }

  /**
   * Undo the setting of the property "bitsPerComponent"
   */
  public void unsetBitsPerComponent() {
    this.bitsPerComponent = null;
  }

}
