/*
 * Adds an optional marked flag, as an XML attribute and JSON property, to what it inherits from
 * BaseRelationType. The flag is a Boolean, so absence differs from false: isMarked reads an absent
 * flag as false, and isSetMarked tells the two cases apart. unsetMarked restores absence, after
 * which the flag is left out of the JSON.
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
@XmlType(name = "MarkRelationType")
@JsonAutoDetect(
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
  description = "Change the marked state of the selected annotation.",
  name = "Metadata_MarkRelation"
)
public class MarkRelationType
  extends BaseRelationType {

  @XmlAttribute(name = "marked")
  @JsonProperty(value = "marked", defaultValue = "false")
  @Schema(
    name = "marked",
    defaultValue = "false",
    description = "If this is set to true, the selected annotation has been marked, otherwise it has been unmarked."
  )
  protected Boolean marked;

  /**
   * An unset flag and setMarked(false) both make this return false.
   */
  public boolean isMarked() {
    if (marked == null) {
      return false;
    } else {
      return marked;
    }
  }

  public void setMarked(boolean value) {
    this.marked = value;
  }

  public boolean isSetMarked() {
    return (this.marked != null);
  }

  public void unsetMarked() {
    this.marked = null;
  }
}
