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
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * All annotation elements have a number of basic attributes in common. These
 * attributes are described by this base type.
 * 
 * <p>
 * Java class for BaseAnnotationType complex type.
 * 
 *
 */
// @formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseAnnotationType")
@XmlSeeAlso({
    // Each subclass listed here is made known to JAXB, so an instance can be read and written as
    // its concrete type through this base. A new annotation subclass must be added here to be
    // bound that way.
    TextAnnotationType.class,
    MarkupAnnotationType.class ,
    RedactAnnotationType.class,
    FreeTextAnnotationType.class,
    RubberStampAnnotationType.class,
    SimpleShapeAnnotationType.class,
    LineAnnotationType.class
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(description = "All annotation elements have a number of basic attributes in common. These attributes are described by this base type.", name = "Operation_BaseAnnotation")
// @formatter:on
public class BaseAnnotationType {

  // The author of the annotation (optional)
  @XmlAttribute(name = "creator")
  // @formatter:off
  @JsonProperty(
      value = "creator",
      defaultValue = ""
  )
  @Schema(
      name = "creator",
      defaultValue = "",
      description = "Used to specify the author of the annotation."
  )
  // @formatter:on
  protected String creator;

  // The name of the annotation (optional)
  @XmlAttribute(name = "name")
  // @formatter:off
  @JsonProperty(
      value = "name",
      defaultValue = ""
  )
  @Schema(
      name = "name",
      defaultValue = "",
      description = "Used to specify the name of the annotation."
  )
  // @formatter:on
  protected String name;

  // The subject of the annotation (optional)
  @XmlAttribute(name = "subject")
  // @formatter:off
  @JsonProperty(
      value = "subject",
      defaultValue = ""
  )
  @Schema(
      name = "subject",
      defaultValue = "",
      description = "Used to specify the subject of the annotation."
  )
  // @formatter:on
  protected String subject;

  // The contents of the annotation (optional)
  @XmlAttribute(name = "contents")
  // @formatter:off
  @JsonProperty(
      value = "contents",
      defaultValue = ""
  )
  @Schema(
      name = "contents",
      defaultValue = "",
      description = "This value is used to configure the text content of the annotation, with the way in which it is displayed depending heavily on the specific annotation type (for example, in "
          + "the case of a text note, this would be the text content of the annotation's popup)."
  )
  // @formatter:on
  protected String contents;

  // The intent of the annotation (optional)
  @XmlAttribute(name = "intents")
  // @formatter:off
  @JsonProperty(
      value = "intents",
      defaultValue = ""
  )
  @Schema(
      name = "intents",
      defaultValue = "",
      description = "Used to set the intention of the annotation.\n\n**Important:** The intention of an annotation can directly influence it's behaviour and may serve different purposes "
          + "for different annotation types. Only set this directly, if you know it is necessary and possible to do so."
  )
  // @formatter:on
  protected String intents;

  // The page number for this annotation (optional, defaults to 1)
  @XmlAttribute(name = "page")
  // @formatter:off
  @JsonProperty(
      value = "page",
      defaultValue = "1"
  )
  @Schema(
      name = "page",
      defaultValue = "1",
      description = "Set the number of the page, the annotation shall be placed on.",
      minimum = "1")
  // @formatter:on
  protected Integer page;

  // The display color of the annotation (optional)
  @XmlAttribute(name = "color")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  // @formatter:off
  @JsonProperty(
      value = "color",
      defaultValue = "#4800FF"
  )
  @Schema(
      name = "color",
      defaultValue = "#4800FF",
      description = "The annotation color will change the main color of visible annotations. The color needs to be specified as a hexadecimal RGB value with a number sign before it.",
      pattern = "#[0-9a-fA-F]{6}")
  // @formatter:on
  protected String color;

  // The opacity of this annotation in percent (optional, defaults to 100)
  @XmlAttribute(name = "opacity")
  // @formatter:off
  @JsonProperty(
      value = "opacity",
      defaultValue = "100"
  )
  @Schema(
      name = "opacity",
      defaultValue = "100",
      description = "This percentage value is used to set the annotation's transparency.",
      minimum = "0", maximum = "100"
  )
  // @formatter:on
  protected Integer opacity;

  // Lock the annotation (readonly)
  @XmlAttribute(name = "locked")
  // @formatter:off
  @JsonProperty(
      value = "locked",
      defaultValue = "true"
  )
  @Schema(
      name = "locked",
      defaultValue = "true",
      description = "If this value is set to true, the annotation will be locked so that no changes can be made to it."
  )
  // @formatter:on
  protected Boolean locked;

  // Should the annotation appear on prints
  @XmlAttribute(name = "printable")
  // @formatter:off
  @JsonProperty(
      value = "printable",
      defaultValue = "false"
  )
  @Schema(
      name = "printable",
      defaultValue = "false",
      description = "If this value is set to true, the annotation will be included when the page is printed out."
  )
  // @formatter:on
  protected Boolean printable;

  // Should the annotation get rotated with the view page
  @XmlAttribute(name = "rotatable")
  // @formatter:off
  @JsonProperty(
      value = "rotatable",
      defaultValue = "true"
  )
  @Schema(
      name = "rotatable",
      defaultValue = "true",
      description = "If this value is set to true, the annotation shall be rotatable according to the displayed page rotation."
  )
  // @formatter:on
  protected Boolean rotatable;

  // Are views allowed to see this annotation
  @XmlAttribute(name = "viewable")
  // @formatter:off
  @JsonProperty(
      value = "viewable",
      defaultValue = "true"
  )
  @Schema(
      name = "viewable",
      defaultValue = "true",
      description = "If this value is set to true, the annotation will be shown on the document's page."
  )
  // @formatter:on
  protected Boolean viewable;

  // Can the annotation be modified in content (readonly)
  @XmlAttribute(name = "writable")
  // @formatter:off
  @JsonProperty(
      value = "writable",
      defaultValue = "true"
  )
  @Schema(
      name = "writable",
      defaultValue = "true",
      description = "If this value is set to true, it will be possible to change the annotation's contents later on."
  )
  // @formatter:on
  protected Boolean writable;

  // Display this annotation zoomable
  @XmlAttribute(name = "zoomable")
  // @formatter:off
  @JsonProperty(
      value = "zoomable",
      defaultValue = "true"
  )
  @Schema(
      name = "zoomable",
      defaultValue = "true",
      description = "If this value is set to true, the annotation will adjust its own zoom factor as required for the page in order to always be clearly readable / recognizable."
  )
  // @formatter:on
  protected Boolean zoomable;

  // Should the annotation be invisible on screen, but visible upon print
  @XmlAttribute(name = "invisible")
  // @formatter:off
  @JsonProperty(
      value = "invisible",
      defaultValue = "false"
  )
  @Schema(
      name = "invisible",
      defaultValue = "false",
      description = "If this value is set to true, the annotation will be visible on the page only when printed, and provided it is a PDF standard annotation."
  )
  // @formatter:on
  protected Boolean invisible;

  // Should the annotation be invisible on screen and on print
  @XmlAttribute(name = "hidden")
  // @formatter:off
  @JsonProperty(
      value = "hidden",
      defaultValue = "false"
  )
  @Schema(
      name = "hidden",
      defaultValue = "false",
      description = "If this value is set to true, the annotation will not be shown on the page and will not be printed either."
  )
  // @formatter:on
  protected Boolean hidden;

  /**
   * Gets the value of the creator property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCreator() {
    // A null field means the attribute was absent, and the getter reports "" instead. Jackson
    // reads the fields, not the getters, so JSON output carries the null, and NON_DEFAULT leaves
    // it out.
    if (creator == null) {
      return "";
    } else {
      return creator;
    }
  }

  /**
   * Sets the value of the creator property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCreator(String value) {
    // Passing null clears the attribute. There is no unsetCreator, so this is the only way back to
    // the unset state.
    this.creator = value;
  }

  /**
   * Checks if creator is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetCreator() {
    // This tells an explicit value from the fallback. After setCreator("") it is true, although
    // getCreator() returns the same "" as when unset.
    return (this.creator != null);
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    // This uses the same null-to-empty fallback as getCreator. Use isSetName to tell an absent
    // name from an empty one.
    if (name == null) {
      return "";
    } else {
      return name;
    }
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Checks if name is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetName() {
    return (this.name != null);
  }

  /**
   * Gets the value of the subject property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSubject() {
    if (subject == null) {
      return "";
    } else {
      return subject;
    }
  }

  /**
   * Sets the value of the subject property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSubject(String value) {
    this.subject = value;
  }

  /**
   * Checks if subject is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetSubject() {
    return (this.subject != null);
  }

  /**
   * Gets the value of the contents property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getContents() {
    // An absent value reads as "". How the text is shown depends on the concrete annotation
    // subtype.
    if (contents == null) {
      return "";
    } else {
      return contents;
    }
  }

  /**
   * Sets the value of the contents property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setContents(String value) {
    this.contents = value;
  }

  /**
   * Checks if contents is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetContents() {
    return (this.contents != null);
  }

  /**
   * Gets the value of the intents property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getIntents() {
    // The fallback is "". Leaving it null keeps the attribute out of the output, which fits the
    // schema's advice to set intents only when needed.
    if (intents == null) {
      return "";
    } else {
      return intents;
    }
  }

  /**
   * Sets the value of the intents property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setIntents(String value) {
    this.intents = value;
  }

  /**
   * Checks if intents is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetIntents() {
    return (this.intents != null);
  }

  /**
   * Gets the value of the page property.
   * 
   */
  public int getPage() {
    // Page numbers start at 1. An absent page falls back to 1, which must stay equal to the
    // declared defaultValue of "1".
    if (page == null) {
      return 1;
    } else {
      return page;
    }
  }

  /**
   * Sets the value of the page property.
   * 
   */
  public void setPage(int value) {
    // This takes a primitive, so it always marks the page as set, even when given 1. No lower
    // bound is checked; the minimum of 1 is declared only in the schema.
    this.page = value;
  }

  /**
   * Checks if page is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetPage() {
    // This is true after setPage(1) even though getPage() returns 1 either way.
    return (this.page != null);
  }

  /**
   * Unsets the value of the page property.
   * 
   */
  public void unsetPage() {
    // This restores the absent state, so getPage reports 1 again and the attribute is left out
    // when written.
    this.page = null;
  }

  /**
   * Gets the value of the color property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getColor() {
    // The fallback must equal the declared defaultValue and fit the declared pattern: "#" followed
    // by six hex digits.
    if (color == null) {
      return "#4800FF";
    } else {
      return color;
    }
  }

  /**
   * Sets the value of the color property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setColor(String value) {
    // The value is stored as given, and the hex pattern is not checked here. When read from XML,
    // the adapter trims and collapses whitespace, so " #00FF00 " arrives as "#00FF00".
    this.color = value;
  }

  /**
   * Checks if color is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetColor() {
    return (this.color != null);
  }

  /**
   * Gets the value of the opacity property.
   * 
   */
  public int getOpacity() {
    // This is a percentage from 0 to 100. An absent value falls back to 100, the declared default.
    if (opacity == null) {
      return 100;
    } else {
      return opacity;
    }
  }

  /**
   * Sets the value of the opacity property.
   * 
   */
  public void setOpacity(int value) {
    // The range 0 to 100 is declared only in the schema, so a value such as 150 is stored
    // unchanged.
    this.opacity = value;
  }

  /**
   * Checks if opacity is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetOpacity() {
    return (this.opacity != null);
  }

  /**
   * Unsets the value of the opacity property.
   * 
   */
  public void unsetOpacity() {
    this.opacity = null;
  }

  /**
   * Gets the value of the locked property.
   * 
   */
  public boolean isLocked() {
    // The flag fallbacks differ. Locked, rotatable, viewable, writable and zoomable fall back to
    // true; printable, invisible and hidden fall back to false. Each must match its declared
    // defaultValue.
    if (locked == null) {
      return true;
    } else {
      return locked;
    }
  }

  /**
   * Sets the value of the locked property.
   * 
   */
  public void setLocked(boolean value) {
    this.locked = value;
  }

  /**
   * Checks if locked is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetLocked() {
    return (this.locked != null);
  }

  /**
   * Unsets the value of the locked property.
   * 
   */
  public void unsetLocked() {
    // This reverts to the true fallback. setLocked(true) reads the same, but it marks the flag as
    // set, so it is written out.
    this.locked = null;
  }

  /**
   * Gets the value of the printable property.
   * 
   */
  public boolean isPrintable() {
    // When absent this reads false, so by the schema description the annotation is left off
    // printed pages unless set.
    if (printable == null) {
      return false;
    } else {
      return printable;
    }
  }

  /**
   * Sets the value of the printable property.
   * 
   */
  public void setPrintable(boolean value) {
    this.printable = value;
  }

  /**
   * Checks if printable is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetPrintable() {
    return (this.printable != null);
  }

  /**
   * Unsets the value of the printable property.
   * 
   */
  public void unsetPrintable() {
    this.printable = null;
  }

  /**
   * Gets the value of the rotatable property.
   * 
   */
  public boolean isRotatable() {
    if (rotatable == null) {
      return true;
    } else {
      return rotatable;
    }
  }

  /**
   * Sets the value of the rotatable property.
   * 
   */
  public void setRotatable(boolean value) {
    this.rotatable = value;
  }

  /**
   * Checks if rotatable is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetRotatable() {
    return (this.rotatable != null);
  }

  /**
   * Unsets the value of the rotatable property.
   * 
   */
  public void unsetRotatable() {
    this.rotatable = null;
  }

  /**
   * Gets the value of the viewable property.
   * 
   */
  public boolean isViewable() {
    if (viewable == null) {
      return true;
    } else {
      return viewable;
    }
  }

  /**
   * Sets the value of the viewable property.
   * 
   */
  public void setViewable(boolean value) {
    this.viewable = value;
  }

  /**
   * Checks if viewable is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetViewable() {
    return (this.viewable != null);
  }

  /**
   * Unsets the value of the viewable property.
   * 
   */
  public void unsetViewable() {
    this.viewable = null;
  }

  /**
   * Gets the value of the writable property.
   * 
   */
  public boolean isWritable() {
    if (writable == null) {
      return true;
    } else {
      return writable;
    }
  }

  /**
   * Sets the value of the writable property.
   * 
   */
  public void setWritable(boolean value) {
    this.writable = value;
  }

  /**
   * Checks if writable is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetWritable() {
    return (this.writable != null);
  }

  /**
   * Unsets the value of the writable property.
   * 
   */
  public void unsetWritable() {
    this.writable = null;
  }

  /**
   * Gets the value of the zoomable property.
   * 
   */
  public boolean isZoomable() {
    if (zoomable == null) {
      return true;
    } else {
      return zoomable;
    }
  }

  /**
   * Sets the value of the zoomable property.
   * 
   */
  public void setZoomable(boolean value) {
    this.zoomable = value;
  }

  /**
   * Checks if zoomable is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetZoomable() {
    return (this.zoomable != null);
  }

  /**
   * Unsets the value of the zoomable property.
   * 
   */
  public void unsetZoomable() {
    this.zoomable = null;
  }

  /**
   * Gets the value of the invisible property.
   * 
   */
  public boolean isInvisible() {
    // Invisible and hidden are separate flags. By their descriptions, invisible hides the
    // annotation on screen but still prints it, while hidden suppresses both.
    if (invisible == null) {
      return false;
    } else {
      return invisible;
    }
  }

  /**
   * Sets the value of the invisible property.
   * 
   */
  public void setInvisible(boolean value) {
    this.invisible = value;
  }

  /**
   * Checks if invisible is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetInvisible() {
    return (this.invisible != null);
  }

  /**
   * Unsets the value of the invisible property.
   * 
   */
  public void unsetInvisible() {
    this.invisible = null;
  }

  /**
   * Gets the value of the hidden property.
   * 
   */
  public boolean isHidden() {
    // This reads false when absent. Nothing here reconciles it with viewable or printable, so any
    // combination is stored as given.
    if (hidden == null) {
      return false;
    } else {
      return hidden;
    }
  }

  /**
   * Sets the value of the hidden property.
   * 
   */
  public void setHidden(boolean value) {
    this.hidden = value;
  }

  /**
   * Checks if hidden is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetHidden() {
    return (this.hidden != null);
  }

  /**
   * Unsets the value of the hidden property.
   * 
   */
  public void unsetHidden() {
    this.hidden = null;
  }
}
