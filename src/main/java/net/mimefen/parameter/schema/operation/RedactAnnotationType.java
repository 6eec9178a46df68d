/*
 * Describes a redaction annotation: the inherited base annotation settings plus where the marked
 * area lies and the color that fills it. Position carries the area as two independent lists,
 * rectangles in pathElement and quadrilaterals. interiorColor is a hex RGB string bound as an XML
 * attribute, and when it is absent the getter returns black, #000000. Both lists are created on
 * first access and are changed through the returned list, as neither has a setter.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FIELD access binds position as a child element and interiorColor as an attribute, while Jackson
 * works on the annotated fields because getter and setter detection is off.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "RedactAnnotationType",
    propOrder = {
        "position"
    }
)
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
    name = "Operation_RedactAnnotation",
    description = "An annotation that marks page content for redaction."
)
public class RedactAnnotationType
    extends BaseAnnotationType {

  @JsonProperty("position")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "position",
      description = "Used to define the pathelements in which the annotation shall be positioned."
  )
  protected RedactAnnotationType.Position position;
  // CollapsedStringAdapter trims surrounding whitespace and collapses inner runs when XML is read,
  // so " #ff0000 " arrives as "#ff0000".
  @XmlAttribute(name = "interiorColor")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @JsonProperty(
      value = "interiorColor",
      defaultValue = "#000000"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "interiorColor",
      defaultValue = "#000000",
      description = "The annotation color will change the interior color of visible annotations. The color needs to be specified as a hexadecimal RGB value with a number sign before it.",
      pattern = "#[0-9a-fA-F]{6}"
  )
  protected String interiorColor;

  public RedactAnnotationType.Position getPosition() {
    return position;
  }

  public void setPosition(RedactAnnotationType.Position value) {
    this.position = value;
  }

  public boolean isSetPosition() {
    return (this.position != null);
  }

  /**
   * Gets the value of the interiorColor property.
   *
   * @return possible object is {@link String }
   */
  public String getInteriorColor() {
    // A missing color reads as #000000; the stored value is not checked against the declared
    // pattern, either here or in setInteriorColor.
    if (interiorColor == null) {
      return "#000000";
    } else {
      return interiorColor;
    }
  }

  /**
   * Sets the value of the interiorColor property.
   *
   * @param value allowed object is {@link String }
   */
  public void setInteriorColor(String value) {
    this.interiorColor = value;
  }

  public boolean isSetInteriorColor() {
    return (this.interiorColor != null);
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(
      name = "",
      propOrder = {
          "pathElement",
          "quadrilateral"
      }
  )
  @JsonAutoDetect(
      getterVisibility = JsonAutoDetect.Visibility.NONE,
      setterVisibility = JsonAutoDetect.Visibility.NONE,
      isGetterVisibility = JsonAutoDetect.Visibility.NONE
  )
  @JsonInclude(JsonInclude.Include.NON_DEFAULT)
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "Operation_PositionRedactAnnotation"
  )
  public static class Position {

    @JsonProperty("pathElement")
    @io.swagger.v3.oas.annotations.media.Schema(
        name = "pathElement"
    )
    protected List<RectangleType> pathElement;
    @JsonProperty("quadrilateral")
    @io.swagger.v3.oas.annotations.media.Schema(
        name = "quadrilateral"
    )
    protected List<QuadrilateralType> quadrilateral;

    // Creates and keeps an empty list on the first call and returns the live list, so the caller's
    // additions are stored directly; calling it alone does not make isSetPathElement true.
    public List<RectangleType> getPathElement() {
      if (pathElement == null) {
        pathElement = new ArrayList<>();
      }
      return this.pathElement;
    }

    public boolean isSetPathElement() {
      return ((this.pathElement != null) && (!this.pathElement.isEmpty()));
    }

    public void unsetPathElement() {
      this.pathElement = null;
    }

    public List<QuadrilateralType> getQuadrilateral() {
      if (quadrilateral == null) {
        quadrilateral = new ArrayList<>();
      }
      return this.quadrilateral;
    }

    // An empty list counts as not set, the same as null.
    public boolean isSetQuadrilateral() {
      return ((this.quadrilateral != null) && (!this.quadrilateral.isEmpty()));
    }

    // Drops the list; the next getQuadrilateral call starts a fresh empty one.
    public void unsetQuadrilateral() {
      this.quadrilateral = null;
    }

  }

}
