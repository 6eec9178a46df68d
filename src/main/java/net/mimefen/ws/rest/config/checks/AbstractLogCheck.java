/*
 * Declares the log-check base with no registered subtypes and a Mode enum that has no constants,
 * so this section offers no checkType values.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * AbstractLogCheck class
 */
@JsonSubTypes({})
@Schema(
    name = "Admin_LogCheck",
    description = "Selects the \"log4j2.xml\" contents and server resources, that shall be validated.\n\n"
        + "Currently no validation modes are defined for this section.",
    subTypes = {},
    discriminatorProperty = "checkType",
    discriminatorMapping = {}
)
public abstract class AbstractLogCheck extends AbstractBaseCheck {

  /**
   * The type of this check.
   */
  @JsonProperty(value = "checkType", required = true)
  protected Mode checkType;

  //CHECKSTYLE:OFF
  @Schema(
      name = "Admin_LogCheckMode",
      enumAsRef = false
  )
  public enum Mode {
    /**
     * The bare semicolon closes an empty constant list so the enum can still carry a field and
     * constructor, neither of which ever runs.
     */
    ;
    //CHECKSTYLE:ON

    private final String value;

    Mode(final String v) {
      value = v;
    }

    public String value() {
      return value;
    }
  }

}
