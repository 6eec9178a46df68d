package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Adds a mark for further processing suggestions/instructions to a commenting annotation.
 *
 * * accepted = The user agrees with the change. * rejected = The user disagrees with the change. *
 * cancelled = The change has been cancelled. * completed = The change has been completed. * none =
 * The user did not set a state.
 */
@XmlType(name = "ReplyState")
@XmlEnum
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@io.swagger.v3.oas.annotations.media.Schema(
    name = "Operation_ReplyState",
    description = "Adds a mark for further processing suggestions/instructions to a commenting annotation.\n\n*   accepted = The user agrees with the change.\n*   rejected = The user disagrees with the change.\n*   cancelled = The change has been cancelled.\n*   completed = The change has been completed.\n*   none = The user did not set a state.",
    extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-mimefen-codegen",
            properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                    name = "enumName",
                    value = "Operation_ReplyState"
                )
            }
        )
    }
)
public enum ReplyState {

  /**
   * The user agrees with the change.
   */
  @XmlEnumValue("accepted")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "accepted"
  )
  @JsonProperty("accepted")
  ACCEPTED("accepted"),

  /**
   * The user disagrees with the change.
   */
  @XmlEnumValue("rejected")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "rejected"
  )
  @JsonProperty("rejected")
  REJECTED("rejected"),

  /**
   * The change has been cancelled.
   */
  @XmlEnumValue("cancelled")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "cancelled"
  )
  @JsonProperty("cancelled")
  CANCELLED("cancelled"),

  /**
   * The change has been completed.
   */
  @XmlEnumValue("completed")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "completed"
  )
  @JsonProperty("completed")
  COMPLETED("completed"),

  /**
   * The user did not set a state.
   */
  @XmlEnumValue("none")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "none"
  )
  @JsonProperty("none")
  NONE("none");

  // Holds the lower-case wire string, for example ACCEPTED gives "accepted". NONE is a stated
  // value of its own, "none", and is distinct from a field left null.
  private final String value;

  ReplyState(String v) {
    this.value = v;
  }

  public String value() {
    return this.value;
  }

  // The match is exact and case-sensitive: "Accepted" throws. Null input throws
  // IllegalArgumentException as well, since no stored value equals null.
  public static ReplyState fromValue(String v) {
    for (ReplyState c : ReplyState.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
