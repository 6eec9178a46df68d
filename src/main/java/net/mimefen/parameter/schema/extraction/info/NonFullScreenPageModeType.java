/*
 * Lists the panels a viewer can open when a document is shown in windowed mode. Each constant is
 * paired with the exact string used in XML, JSON and the generated schema. That string appears in
 * XmlEnumValue, JsonProperty and the constructor argument, so all three must be kept in step when
 * a constant is added or renamed. value() gives the string for a constant, and fromValue maps a
 * string back to its constant.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "NonFullScreenPageModeType")
@XmlEnum
@JsonAutoDetect(
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
  description = "When displaying a document in windowed mode, the Reader shall show the selected panel.\n" +
    "\n" +
    "*   none = No panel shall be opened.\n" +
    "*   outlines = The document's outlines shall be displayed.\n" +
    "*   thumbnails = The document's page thumbnails shall be shown.\n" +
    "*   optionalContents = document's layers (OCGs - Optional Content Groups) shall be displayed.",
  name = "Metadata_NonFullScreenPageMode",
  enumAsRef = false,
  extensions = {
    @Extension(
      name = "x-mimefen-codegen",
      properties = {
        @ExtensionProperty(
          name = "enumName",
          value = "Metadata_NonFullScreenPageMode"
        )
      }
    )
  }
)
public enum NonFullScreenPageModeType {

  @XmlEnumValue("none")
  @Schema(name = "none")
  @JsonProperty("none")
  NONE("none"),
  @XmlEnumValue("outlines")
  @Schema(name = "outlines")
  @JsonProperty("outlines")
  OUTLINES("outlines"),
  @XmlEnumValue("thumbnails")
  @Schema(name = "thumbnails")
  @JsonProperty("thumbnails")
  THUMBNAILS("thumbnails"),
  @XmlEnumValue("optionalContents")
  @Schema(name = "optionalContents")
  @JsonProperty("optionalContents")
  OPTIONAL_CONTENTS("optionalContents");

  // The string form of the constant, for example "optionalContents" for OPTIONAL_CONTENTS.
  private final String value;

  NonFullScreenPageModeType(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  // Searches values() in order with a case-sensitive equals on the stored string:
  // fromValue("thumbnails") returns THUMBNAILS, while "Thumbnails" matches nothing.
  public static NonFullScreenPageModeType fromValue(String v) {
    for (NonFullScreenPageModeType c: NonFullScreenPageModeType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    // Reached for any input that matches no constant, including null, since equals(null) is false.
    // The exception message is the rejected string.
    throw new IllegalArgumentException(v);
  }
}
