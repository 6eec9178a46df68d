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

/**
 * When set to another value than "none", the document does contain a PDF form in the hereby given format. * none = The document does not contain a form.
 * * acroForm = The document contains a standard PDF Acroform. * staticXFA = The document contains a "XML Forms Architecture" form with a fixed layout
 * (static). * dynamicXFA = The document contains a "XML Forms Architecture" form with an adaptable/interactive layout (dynamic).
 */
@XmlEnum
@XmlType(name = "FormsFormatType")
@JsonAutoDetect(
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
    name = "Metadata_FormsFormat",
    enumAsRef = false,
    description = "When set to another value than \"none\", the document does contain a PDF form in the hereby given format.\n\n"
        + "*   none = The document does not contain a form.\n"
        + "*   acroForm = The document contains a standard PDF Acroform.\n"
        + "*   staticXFA = The document contains a \"XML Forms Architecture\" form with a fixed layout (static).\n"
        + "*   dynamicXFA = The document contains a \"XML Forms Architecture\" form with an adaptable/interactive layout (dynamic).",
    extensions = @Extension(
        name = "x-mimefen-codegen",
        properties = @ExtensionProperty(name = "enumName", value = "Metadata_FormsFormat")
    )
)
public enum FormsFormatType {

  // Each constant's XML value, schema name, JSON name and constructor argument must be the same
  // string, because fromValue compares only the constructor argument.
  @XmlEnumValue("none")
  @Schema(name = "none")
  @JsonProperty("none")
  NONE("none"),
  @XmlEnumValue("acroForm")
  @Schema(name = "acroForm")
  @JsonProperty("acroForm")
  ACRO_FORM("acroForm"),
  @XmlEnumValue("staticXFA")
  @Schema(name = "staticXFA")
  @JsonProperty("staticXFA")
  STATIC_XFA("staticXFA"),
  @XmlEnumValue("dynamicXFA")
  @Schema(name = "dynamicXFA")
  @JsonProperty("dynamicXFA")
  DYNAMIC_XFA("dynamicXFA");

  private final String value;

  FormsFormatType(String v) {
    value = v;
  }

  // Returns the wire spelling rather than the constant name: ACRO_FORM gives "acroForm".
  public String value() {
    return value;
  }

  // Matching is exact and case-sensitive, so "acroform" is rejected. An unknown or null input
  // throws IllegalArgumentException with the input as its message.
  public static FormsFormatType fromValue(String v) {
    for (FormsFormatType c : FormsFormatType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
