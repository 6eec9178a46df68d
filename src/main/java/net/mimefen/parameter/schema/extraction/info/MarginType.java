/*
 * Stores the four margins of page content, in points, as optional Float values bound to XML
 * attributes and JSON properties through the fields themselves. A null field means that side was
 * not given: its getter then reports 0.0 and its isSet method reports false. The unset methods
 * return a side to that state, which the primitive setters cannot do. Only sides that are set
 * appear in the serialized output.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarginType")
@JsonAutoDetect(
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
  description = "Defines a margin for a displayble page content.",
  name = "Metadata_Margin"
)
public class MarginType {

  /**
   * The four sides are independent; setting left leaves the other three absent, and no relation
   * between them is checked.
   */
  @XmlAttribute(name = "left")
  @JsonProperty(value = "left", defaultValue = "0")
  @Schema(
    name = "left",
    defaultValue = "0",
    description = "The left margin in points."
  )
  protected Float left;
  @XmlAttribute(name = "right")
  @JsonProperty(value = "right", defaultValue = "0")
  @Schema(
    name = "right",
    defaultValue = "0",
    description = "The right margin in points."
  )
  protected Float right;
  @XmlAttribute(name = "top")
  @JsonProperty(value = "top", defaultValue = "0")
  @Schema(
    name = "top",
    defaultValue = "0",
    description = "The top margin in points."
  )
  protected Float top;
  @XmlAttribute(name = "bottom")
  @JsonProperty(value = "bottom", defaultValue = "0")
  @Schema(
    name = "bottom",
    defaultValue = "0",
    description = "The bottom margin in points."
  )
  protected Float bottom;

  /**
   * For example, after setLeft(12f) this returns 12.0; after unsetLeft it returns 0.0 again and
   * isSetLeft is false.
   */
  public float getLeft() {
    if (left == null) {
      return 0.0F;
    } else {
      return left;
    }
  }

  /**
   * Negative values are stored unchanged; no range is enforced.
   */
  public void setLeft(float value) {
    this.left = value;
  }

  public boolean isSetLeft() {
    return (this.left != null);
  }

  public void unsetLeft() {
    this.left = null;
  }

  public float getRight() {
    if (right == null) {
      return 0.0F;
    } else {
      return right;
    }
  }

  public void setRight(float value) {
    this.right = value;
  }

  public boolean isSetRight() {
    return (this.right != null);
  }

  public void unsetRight() {
    this.right = null;
  }

  public float getTop() {
    if (top == null) {
      return 0.0F;
    } else {
      return top;
    }
  }

  public void setTop(float value) {
    this.top = value;
  }

  public boolean isSetTop() {
    return (this.top != null);
  }

  public void unsetTop() {
    this.top = null;
  }

  public float getBottom() {
    if (bottom == null) {
      return 0.0F;
    } else {
      return bottom;
    }
  }

  public void setBottom(float value) {
    this.bottom = value;
  }

  public boolean isSetBottom() {
    return (this.bottom != null);
  }

  public void unsetBottom() {
    this.bottom = null;
  }
}
