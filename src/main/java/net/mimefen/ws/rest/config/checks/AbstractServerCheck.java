/*
 * Defines the polymorphic base for server-section checks. The checkType property picks
 * UserServerCheck, TrustStoreServerCheck or ConnectorServerCheck during Jackson deserialization,
 * and the Swagger schema documents the same mapping. Each subclass presets checkType in its
 * constructor, and the incoming JSON value is then bound to that field through Mode.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.Nullable;

/**
 * AbstractServerCheck class
 */
@JsonSubTypes({
    // Short names and Admin_ schema names are both accepted here and have to match the JsonAlias
    // entries on Mode.
    @JsonSubTypes.Type(
        value = UserServerCheck.class,
        names = {"user", "Admin_UserServerCheck"}
    ),
    @JsonSubTypes.Type(
        value = TrustStoreServerCheck.class,
        names = {"truststore", "Admin_TrustStoreServerCheck"}
    ),
    @JsonSubTypes.Type(
        value = ConnectorServerCheck.class,
        names = {"connector", "Admin_ConnectorServerCheck"}
    )
})
@Schema(
    name = "Admin_ServerCheck",
    description = "Selects the \"server.xml\" contents and server resources, that shall be validated.\n\n"
        + "- user = Checks whether a valid user storage has been configured and can be accessed.\n\n"
        + "- truststore = Checks whether a truststore has been configured and can be accessed.\n\n"
        + "- connector = Checks whether the server´s connectors are well defined and responsive.",
    subTypes = {UserServerCheck.class, TrustStoreServerCheck.class, ConnectorServerCheck.class},
    discriminatorProperty = "checkType",
    discriminatorMapping = {
        @DiscriminatorMapping(value = "user", schema = UserServerCheck.class),
        @DiscriminatorMapping(value = "truststore", schema = TrustStoreServerCheck.class),
        @DiscriminatorMapping(value = "connector", schema = ConnectorServerCheck.class)
    }
)
public abstract class AbstractServerCheck extends AbstractBaseCheck {

  /**
   * The type of this check.
   */
  @JsonProperty(value = "checkType", required = true)
  protected Mode checkType;

  //CHECKSTYLE:OFF
  @Schema(
      name = "Admin_ServerCheckMode",
      enumAsRef = true,
      defaultValue = "user"
  )
  public enum Mode {
    /**
     * Only the JsonProperty name is written back; the alias is read-only input.
     */
    @JsonProperty("user")
    @JsonAlias("Admin_UserServerCheck") USER,
    @JsonProperty("truststore")
    @JsonAlias("Admin_TrustStoreServerCheck") TRUSTSTORE,
    @JsonProperty("connector")
    @JsonAlias("Admin_ConnectorServerCheck") CONNECTOR;
    //CHECKSTYLE:ON

    @Nullable
    public static Mode fromString(@Nullable final String mode) throws IllegalArgumentException {
      // Matches constant names ignoring case, so "Connector" gives CONNECTOR. Null gives null, and
      // an Admin_ name makes valueOf throw IllegalArgumentException.
      return mode == null ? null : valueOf(mode.toUpperCase());
    }

    public String value() {
      // Yields the same string as the JsonProperty name, so TRUSTSTORE gives "truststore".
      return this.name().toLowerCase();
    }
  }
}
