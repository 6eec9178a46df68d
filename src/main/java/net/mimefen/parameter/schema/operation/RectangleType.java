/*
 * Describes a rectangle by its origin (x, y), its width and its height, together with the unit and
 * coordinate system those four numbers are measured in. All six values are nullable fields bound
 * to XML attributes and JSON properties. Each getter substitutes a default when its field is null:
 * 0 for the numbers, MM for the unit and USER for the coordinate system. The isSet methods report
 * whether a value was actually supplied, and the four numeric values can be cleared again with
 * their unset methods.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Used to select a rectangle.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RectangleType")
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
    name = "Operation_Rectangle",
    description = "Used to select a rectangle."
)
public class RectangleType {

  /**
   * Stays null when absent so isSetWidth can tell a missing width from an explicit 0; the minimum
   * of 0 is declared only in the schema annotation and is not checked by setWidth.
   */
  @XmlAttribute(name = "width")
  @JsonProperty(
      value = "width",
      defaultValue = "0"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "width",
      defaultValue = "0",
      description = "Width of the rectangle.",
      minimum = "0"
  )
  protected Float width;
  @XmlAttribute(name = "height")
  @JsonProperty(
      value = "height",
      defaultValue = "0"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "height",
      defaultValue = "0",
      description = "Height of the rectangle.",
      minimum = "0"
  )
  protected Float height;
  /**
   * x and y are read in the unit from getMetrics, so x = 20 with no metrics set means 20 mm from
   * the origin that getCoordinates selects.
   */
  @XmlAttribute(name = "x")
  @JsonProperty(
      value = "x",
      defaultValue = "0"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "x",
      defaultValue = "0",
      description = "X-axis position.",
      minimum = "0"
  )
  protected Float x;
  @XmlAttribute(name = "y")
  @JsonProperty(
      value = "y",
      defaultValue = "0"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "y",
      defaultValue = "0",
      description = "Y-axis position.",
      minimum = "0"
  )
  protected Float y;
  /**
   * Unit for the X-axis/Y-axis position and signature field height and width arguments:
   * <p>
   * * pt = Points (1/72 inch) * pc = Picas (12 points) * px = Pixels (1/96 inch) * mm =
   * Millimeters * in = Inches
   */
  @XmlAttribute(name = "metrics")
  @JsonProperty(
      value = "metrics",
      defaultValue = "mm"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "metrics",
      defaultValue = "mm",
      description = "Unit for the X-axis/Y-axis position and signature field height and width arguments:\n\n*   pt = Points (1/72 inch)\n*   pc = Picas (12 points)\n*   px = Pixels (1/96 inch)\n*   mm = Millimeters\n*   in = Inches"
  )
  protected MetricsType metrics;
  /**
   * Used to define the coordinate system and, accordingly, the origin for the position arguments.
   * <p>
   * * user = User coordinate system (origin at top left) * pdf = PDF coordinate system (origin at
   * bottom left)
   */
  @XmlAttribute(name = "coordinates")
  @JsonProperty(
      value = "coordinates",
      defaultValue = "user"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "coordinates",
      defaultValue = "user",
      description = "Used to define the coordinate system and, accordingly, the origin for the position arguments.\n\n*   user = User coordinate system (origin at top left)\n*   pdf = PDF coordinate system (origin at bottom left)"
  )
  protected CoordinatesType coordinates;

  public float getWidth() {
    // Returns 0 rather than null, so a rectangle read without a width has zero width; check
    // isSetWidth to detect that case.
    if (width == null) {
      return 0.0F;
    } else {
      return width;
    }
  }

  /**
   * Stores any float unchanged, including negative values, regardless of the schema minimum.
   */
  public void setWidth(float value) {
    this.width = value;
  }

  public boolean isSetWidth() {
    return (this.width != null);
  }

  public void unsetWidth() {
    this.width = null;
  }

  public float getHeight() {
    if (height == null) {
      return 0.0F;
    } else {
      return height;
    }
  }

  public void setHeight(float value) {
    this.height = value;
  }

  public boolean isSetHeight() {
    return (this.height != null);
  }

  public void unsetHeight() {
    this.height = null;
  }

  public float getX() {
    if (x == null) {
      return 0.0F;
    } else {
      return x;
    }
  }

  public void setX(float value) {
    this.x = value;
  }

  public boolean isSetX() {
    return (this.x != null);
  }

  public void unsetX() {
    this.x = null;
  }

  public float getY() {
    if (y == null) {
      return 0.0F;
    } else {
      return y;
    }
  }

  public void setY(float value) {
    this.y = value;
  }

  public boolean isSetY() {
    return (this.y != null);
  }

  public void unsetY() {
    this.y = null;
  }

  public MetricsType getMetrics() {
    // With no unit given this returns MM, so a rectangle with only width=100 and height=50 set
    // reads as 100 by 50 mm at (0, 0); setMetrics(null) restores this fallback, as metrics has no
    // unset method.
    if (metrics == null) {
      return MetricsType.MM;
    } else {
      return metrics;
    }
  }

  public void setMetrics(MetricsType value) {
    this.metrics = value;
  }

  public boolean isSetMetrics() {
    return (this.metrics != null);
  }

  /**
   * Falls back to USER, so positions use the top-left origin unless PDF is set explicitly.
   */
  public CoordinatesType getCoordinates() {
    if (coordinates == null) {
      return CoordinatesType.USER;
    } else {
      return coordinates;
    }
  }

  public void setCoordinates(CoordinatesType value) {
    this.coordinates = value;
  }

  /**
   * Reports only an explicit choice; getCoordinates still returns USER when this is false.
   */
  public boolean isSetCoordinates() {
    return (this.coordinates != null);
  }

}
