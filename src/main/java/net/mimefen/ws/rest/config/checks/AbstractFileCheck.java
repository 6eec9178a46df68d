/*
 * Declares the file-check base. Its only registered subtype id, "keystore" or its Admin_ alias,
 * deserializes to TrustStoreServerCheck, and checkType is held in this class's own single-constant
 * Mode.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * AbstractFileCheck class
 */
@JsonSubTypes(
    @JsonSubTypes.Type(
        value = TrustStoreServerCheck.class,
        names = {"keystore", "Admin_TrustStoreServerCheck"}
    )
)
@Schema(
    name = "Admin_FileCheck",
    subTypes = {TrustStoreServerCheck.class},
    discriminatorProperty = "checkType",
    discriminatorMapping = {
        @DiscriminatorMapping(value = "keystore", schema = TrustStoreServerCheck.class)
    }
)
public abstract class AbstractFileCheck extends AbstractBaseCheck {

  /**
   * The type of this check.
   */
  @JsonProperty(value = "checkType", required = true)
  protected Mode checkType;

  //CHECKSTYLE:OFF
  @Schema(
      name = "Admin_FileCheckMode",
      enumAsRef = true
  )
  public enum Mode {
    /**
     * The alias lets the Admin_ spelling of the type id also bind to this constant.
     */
    @JsonProperty("keystore")
    @JsonAlias("Admin_TrustStoreServerCheck") KEYSTORE("keystore");
    //CHECKSTYLE:ON

    private final String value;

    /**
     * Keeps the JSON name as a stored string instead of deriving it from name(), so value()
     * returns "keystore".
     */
    Mode(final String v) {
      value = v;
    }

    public String value() {
      return value;
    }
  }

}
