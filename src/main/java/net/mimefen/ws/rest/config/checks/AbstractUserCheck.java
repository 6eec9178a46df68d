/*
 * Declares the user-check base with an empty subtype list and a Mode enum without constants, so no
 * checkType value maps to a class or constant here.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * AbstractUserCheck class
 */
@JsonSubTypes({})
@Schema(
    name = "Admin_UserCheck",
    description = "Selects the \"users.xml\" contents and server resources, that shall be validated.\n\n"
        + "Currently no validation modes are defined for this section.",
    subTypes = {},
    discriminatorProperty = "checkType",
    discriminatorMapping = {}
)
public abstract class AbstractUserCheck extends AbstractBaseCheck {

  /**
   * The type of this check.
   */
  @JsonProperty(value = "checkType", required = true)
  protected Mode checkType;

  //CHECKSTYLE:OFF
  @Schema(
      name = "Admin_UserCheckMode",
      enumAsRef = false
  )
  public enum Mode {
    /**
     * Ending the empty constant list here lets the enum declare its field and constructor, which
     * no constant ever calls.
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
