/*
 * Holds the optional attributes of a line annotation (end styles, caption settings and leader-line
 * lengths) as a bean mapped to XML attributes and JSON properties. Every field is a boxed type, so
 * null means the attribute was not given. Both XML binding and Jackson read and write the
 * annotated fields directly, not the accessors. Each getter turns null into the default named in
 * the annotations, and each isSet method reports whether a value is really present. The unset
 * methods bring the numeric and boolean fields back to the absent state, which their
 * primitive-typed setters cannot do.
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

/**
 * Because both bindings use field access, logic added to an accessor has no effect on the
 * serialized form. NON_NULL leaves every absent field out of the JSON, so an instance with nothing
 * set writes as an empty object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineType")
@JsonAutoDetect(
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
  description = "Defines a set of attributes for Line annotations.",
  name = "Metadata_Line"
)
public class LineType {

  /**
   * The string fields have no unset method; passing null to their setter is what returns them to
   * the absent state.
   */
  @XmlAttribute(name = "startStyle")
  @JsonProperty(value = "startStyle", defaultValue = "")
  @Schema(
    name = "startStyle",
    defaultValue = "",
    description = "Selects the Line ending style at the start of the line."
  )
  protected String startStyle;
  @XmlAttribute(name = "endStyle")
  @JsonProperty(value = "endStyle", defaultValue = "")
  @Schema(
    name = "endStyle",
    defaultValue = "",
    description = "Selects the Line ending style at the end of the line. Possible values are: " +
      "Square, Circle, Diamond, OpenArrow, ClosedArrow, None, Butt, ROpenArrow, RClosedArrow, Slash"
  )
  protected String endStyle;
  /**
   * A Boolean wrapper rather than a boolean, so an absent attribute stays distinct from an
   * explicit false.
   */
  @XmlAttribute(name = "showCaption")
  @JsonProperty(value = "showCaption", defaultValue = "false")
  @Schema(
    name = "showCaption",
    defaultValue = "false",
    description = "When set to true the line shall display a textual caption."
  )
  protected Boolean showCaption;
  /**
   * The Float fields below follow the same pattern: null stands for absent, and the getter reports
   * 0.0 in that case.
   */
  @XmlAttribute(name = "captionHorizontalOffset")
  @JsonProperty(value = "captionHorizontalOffset", defaultValue = "0")
  @Schema(
    name = "captionHorizontalOffset",
    defaultValue = "0",
    description = "The horizontal offset of the caption's leading letter in relation to it's normal position."
  )
  protected Float captionHorizontalOffset;
  @XmlAttribute(name = "captionVerticalOffset")
  @JsonProperty(value = "captionVerticalOffset", defaultValue = "0")
  @Schema(
    name = "captionVerticalOffset",
    defaultValue = "0",
    description = "The vertical offset of the caption's leading letter in relation to it's normal position."
  )
  protected Float captionVerticalOffset;
  @XmlAttribute(name = "captionPositioning")
  @JsonProperty(value = "captionPositioning", defaultValue = "")
  @Schema(
    name = "captionPositioning",
    defaultValue = "",
    description = "The positioning method for the caption of the line. Possible values are " +
      "\"Inline\" (superimposed) and \"Top\" (above the line)."
  )
  protected String captionPositioning;
  /**
   * The setters store any float as given, with no sign or range check; for example
   * setLeaderLineLength(-5f) keeps -5.0, and the sign selects the side the leader lines are drawn
   * on.
   */
  @XmlAttribute(name = "leaderLineLength")
  @JsonProperty(value = "leaderLineLength", defaultValue = "0")
  @Schema(
    name = "leaderLineLength",
    defaultValue = "0",
    description = "The length of leader lines that extend from each endpoint of the line perpendicular to the line itself. " +
      "A positive value shall mean that the leader lines appear in the direction that is clockwise when traversing the line from its " +
      "starting point to its ending point; a negative value shall indicate the opposite direction.(0 = no leader lines)"
  )
  protected Float leaderLineLength;
  @XmlAttribute(name = "leaderLineOffsetLength")
  @JsonProperty(value = "leaderLineOffsetLength", defaultValue = "0")
  @Schema(
    name = "leaderLineOffsetLength",
    defaultValue = "0",
    description = "A non-negative number that shall represent the length of the leader line offset, which is the amount of empty space between " +
      "the endpoints of the annotation and the beginning of the leader lines."
  )
  protected Float leaderLineOffsetLength;
  @XmlAttribute(name = "leaderLineExtensionLength")
  @JsonProperty(value = "leaderLineExtensionLength", defaultValue = "0")
  @Schema(
    name = "leaderLineExtensionLength",
    defaultValue = "0",
    description = "A non-negative number that shall represent the length of leader line extensions " +
      "that extend from the line proper 180 degrees from the leader lines. (0 = no leader line extensions)"
  )
  protected Float leaderLineExtensionLength;

  /**
   * Returns the empty string when unset, so an absent style and an explicitly empty one look the
   * same here; isSetStartStyle tells them apart.
   */
  public String getStartStyle() {
    if (startStyle == null) {
      return "";
    } else {
      return startStyle;
    }
  }

  /**
   * Accepts null, which clears the value and makes isSetStartStyle false again.
   */
  public void setStartStyle(String value) {
    this.startStyle = value;
  }

  public boolean isSetStartStyle() {
    return (this.startStyle != null);
  }

  public String getEndStyle() {
    if (endStyle == null) {
      return "";
    } else {
      return endStyle;
    }
  }

  public void setEndStyle(String value) {
    this.endStyle = value;
  }

  public boolean isSetEndStyle() {
    return (this.endStyle != null);
  }

  /**
   * An absent flag reads as false, matching the annotated default.
   */
  public boolean isShowCaption() {
    if (showCaption == null) {
      return false;
    } else {
      return showCaption;
    }
  }

  /**
   * Takes a primitive, so it can only store a value; clearing the flag needs unsetShowCaption.
   */
  public void setShowCaption(boolean value) {
    this.showCaption = value;
  }

  public boolean isSetShowCaption() {
    return (this.showCaption != null);
  }

  public void unsetShowCaption() {
    this.showCaption = null;
  }

  /**
   * Unboxes the stored Float, or returns 0.0F when it is absent. An unset offset and
   * setCaptionHorizontalOffset(0f) give the same result here, but they differ in
   * isSetCaptionHorizontalOffset and in the serialized output.
   */
  public float getCaptionHorizontalOffset() {
    if (captionHorizontalOffset == null) {
      return 0.0F;
    } else {
      return captionHorizontalOffset;
    }
  }

  public void setCaptionHorizontalOffset(float value) {
    this.captionHorizontalOffset = value;
  }

  public boolean isSetCaptionHorizontalOffset() {
    return (this.captionHorizontalOffset != null);
  }

  public void unsetCaptionHorizontalOffset() {
    this.captionHorizontalOffset = null;
  }

  public float getCaptionVerticalOffset() {
    if (captionVerticalOffset == null) {
      return 0.0F;
    } else {
      return captionVerticalOffset;
    }
  }

  public void setCaptionVerticalOffset(float value) {
    this.captionVerticalOffset = value;
  }

  public boolean isSetCaptionVerticalOffset() {
    return (this.captionVerticalOffset != null);
  }

  public void unsetCaptionVerticalOffset() {
    this.captionVerticalOffset = null;
  }

  public String getCaptionPositioning() {
    if (captionPositioning == null) {
      return "";
    } else {
      return captionPositioning;
    }
  }

  public void setCaptionPositioning(String value) {
    this.captionPositioning = value;
  }

  public boolean isSetCaptionPositioning() {
    return (this.captionPositioning != null);
  }

  /**
   * Same null-to-0.0F rule; a stored negative value such as -5.0 comes back unchanged.
   */
  public float getLeaderLineLength() {
    if (leaderLineLength == null) {
      return 0.0F;
    } else {
      return leaderLineLength;
    }
  }

  public void setLeaderLineLength(float value) {
    this.leaderLineLength = value;
  }

  public boolean isSetLeaderLineLength() {
    return (this.leaderLineLength != null);
  }

  public void unsetLeaderLineLength() {
    this.leaderLineLength = null;
  }

  public float getLeaderLineOffsetLength() {
    if (leaderLineOffsetLength == null) {
      return 0.0F;
    } else {
      return leaderLineOffsetLength;
    }
  }

  public void setLeaderLineOffsetLength(float value) {
    this.leaderLineOffsetLength = value;
  }

  public boolean isSetLeaderLineOffsetLength() {
    return (this.leaderLineOffsetLength != null);
  }

  public void unsetLeaderLineOffsetLength() {
    this.leaderLineOffsetLength = null;
  }

  public float getLeaderLineExtensionLength() {
    if (leaderLineExtensionLength == null) {
      return 0.0F;
    } else {
      return leaderLineExtensionLength;
    }
  }

  public void setLeaderLineExtensionLength(float value) {
    this.leaderLineExtensionLength = value;
  }

  public boolean isSetLeaderLineExtensionLength() {
    return (this.leaderLineExtensionLength != null);
  }

  /**
   * After this call the field is left out of the XML and JSON output, and
   * getLeaderLineExtensionLength reports 0.0 again.
   */
  public void unsetLeaderLineExtensionLength() {
    this.leaderLineExtensionLength = null;
  }
}
