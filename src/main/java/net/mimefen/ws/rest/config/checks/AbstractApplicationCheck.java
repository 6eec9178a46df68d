/*
 * Defines the polymorphic base for application-section checks. The checkType property, declared on
 * BaseCheck as an existing visible property, picks one of the four subclasses below during Jackson
 * deserialization, and the Swagger schema publishes the same mapping. Each subclass presets
 * checkType in its constructor. The JSON value is then also bound into that field through Mode, so
 * every accepted spelling has to resolve both here and in the enum.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.Nullable;

/**
 * AbstractApplicationCheck class
 */
@JsonSubTypes({
    // Each subtype is listed under its short name and its Admin_ schema name. Both spellings
    // select the same class and have to stay in step with the JsonAlias on the matching Mode
    // constant.
    @JsonSubTypes.Type(
        value = ExecutableApplicationCheck.class,
        names = {"executable", "Admin_ExecutableApplicationCheck"}
    ),
    @JsonSubTypes.Type(
        value = TsaApplicationCheck.class,
        names = {"tsa", "Admin_TsaApplicationCheck"}
    ),
    @JsonSubTypes.Type(
        value = LicenseApplicationCheck.class,
        names = {"license", "Admin_LicenseApplicationCheck"}
    ),
    @JsonSubTypes.Type(
            value = SignatureApplicationCheck.class,
            names = {"signature", "Admin_SignatureApplicationCheck"}
    )
})
@Schema(
    name = "Admin_ApplicationCheck",
    description = "Selects the \"application.xml\" contents and server resources, that shall be validated.\n\n"
            + "- executable = Select the defined external executables for validation.\n\n"
            + "- tsa = Select the defined TSA (Timestamp Authority) for validation.\n\n"
            + "- license = Select the server´s license for validation.\n\n"
            + "- signature = Select the server´s global certificate keystore for validation.",
    subTypes = {ExecutableApplicationCheck.class, TsaApplicationCheck.class, LicenseApplicationCheck.class,
        SignatureApplicationCheck.class},
    discriminatorProperty = "checkType",
    discriminatorMapping = {
        @DiscriminatorMapping(value = "executable", schema = ExecutableApplicationCheck.class),
        @DiscriminatorMapping(value = "tsa", schema = TsaApplicationCheck.class),
        @DiscriminatorMapping(value = "license", schema = LicenseApplicationCheck.class),
        @DiscriminatorMapping(value = "signature", schema = SignatureApplicationCheck.class)
    }
)
public abstract class AbstractApplicationCheck extends AbstractBaseCheck {

  /**
   * The type of this check.
   */
  @JsonProperty(value = "checkType", required = true)
  protected Mode checkType;

  //CHECKSTYLE:OFF
  @Schema(
      name = "Admin_ApplicationCheckMode",
      enumAsRef = true,
      defaultValue = "tsa"
  )
  public enum Mode {
    /**
     * JsonProperty sets the name that is written and read, while JsonAlias adds the Admin_
     * spelling as an accepted input only.
     */
    @JsonProperty("license")
    @JsonAlias("Admin_LicenseApplicationCheck") LICENSE,
    @JsonProperty("tsa")
    @JsonAlias("Admin_TsaApplicationCheck") TSA,
    @JsonProperty("executable")
    @JsonAlias("Admin_ExecutableApplicationCheck") EXECUTABLE,
    @JsonProperty("signature")
    @JsonAlias("Admin_SignatureApplicationCheck") SIGNATURE;
    //CHECKSTYLE:ON

    @Nullable
    public static Mode fromString(@Nullable final String mode) throws IllegalArgumentException {
      // Matches constant names, not JSON names: "tsa" becomes TSA and null gives null.
      // "Admin_TsaApplicationCheck" uppercases to no constant, so valueOf throws
      // IllegalArgumentException.
      return mode == null ? null : valueOf(mode.toUpperCase());
    }

    public String value() {
      // Lowercases the constant name, so TSA gives "tsa". That equals the JsonProperty name, so
      // fromString(value()) returns the same constant.
      return this.name().toLowerCase();
    }
  }
}
