package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A view of the 3D annotation that has been defined relative to the currently visualized view. This
 * value is an alternative to "name" and "index" and does not have to be set if either one of these
 * values are specified.
 * <p>
 * * First = The first view of the 3D annotation. * Last = The last view of the 3D annotation. *
 * Next = The next view of the 3D annotation. * Previous = The previous view of the 3D annotation. *
 * Default = The default view of the 3D annotation.
 */
@XmlType(name = "RelativeThreeDViewOperationType")
@XmlEnum
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
    name = "Operation_RelativeThreeDViewOperation",
    description = "A view of the 3D annotation that has been defined relative to the currently visualized view. This value is an alternative to \"name\" and \"index\" and does not have to be set if either one of these values are specified.\n\n*   First = The first view of the 3D annotation.\n*   Last = The last view of the 3D annotation.\n*   Next = The next view of the 3D annotation.\n*   Previous = The previous view of the 3D annotation.\n*   Default = The default view of the 3D annotation.",
    extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-mimefen-codegen",
            properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                    name = "enumName",
                    value = "Operation_RelativeThreeDViewOperation"
                )
            }
        )
    }
)
public enum RelativeThreeDViewOperationType {

  // Wire values are capitalised ("First"), unlike the upper-case constant names. @XmlEnumValue,
  // @JsonProperty and the constructor argument must stay identical, because fromValue compares
  // against the constructor argument.
  @XmlEnumValue("First")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "First"
  )
  @JsonProperty("First")
  FIRST("First"),
  @XmlEnumValue("Last")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "Last"
  )
  @JsonProperty("Last")
  LAST("Last"),
  @XmlEnumValue("Next")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "Next"
  )
  @JsonProperty("Next")
  NEXT("Next"),
  @XmlEnumValue("Previous")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "Previous"
  )
  @JsonProperty("Previous")
  PREVIOUS("Previous"),
  @XmlEnumValue("Default")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "Default"
  )
  @JsonProperty("Default")
  DEFAULT("Default");

  private final String value;

  RelativeThreeDViewOperationType(String v) {
    this.value = v;
  }

  // Returns the wire string, not name(). For example, NEXT gives "Next".
  public String value() {
    return this.value;
  }

  // The match is exact and case-sensitive: "first" throws. Null input also throws
  // IllegalArgumentException, because no stored value equals null; the input becomes the exception
  // message.
  public static RelativeThreeDViewOperationType fromValue(String v) {
    for (RelativeThreeDViewOperationType c : RelativeThreeDViewOperationType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
