/*
 * Represents the user-storage check with optional credentials. Its getters never return null and
 * its setters ignore null.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;

/**
 * UserServerCheck class
 */
@Schema(
    name = "Admin_UserServerCheck",
    description = "Validates the configured user storage (database, ldap or xml), by attempting to access it."
)
public class UserServerCheck extends AbstractServerCheck {

  /**
   * The name required to access the user storage.
   */
  @Schema(description = "The name required to access the user storage.")
  @JsonProperty("name")
  private String name;
  /**
   * The password required to access the user storage.
   */
  @Schema(description = "The password required to access the user storage.")
  @JsonProperty("password")
  private String password;

  /**
   * Constructor.
   */
  public UserServerCheck() {
    this.checkType = Mode.USER;
  }

  @NotNull
  public String getName() {
    // Yields "" while no name has ever been set.
    return name == null ? "" : name;
  }

  public void setName(final String name) {
    // Null leaves the earlier value in place, so setName("admin") followed by setName(null) keeps
    // "admin".
    if (name != null) {
      this.name = name;
    }
  }

  @NotNull
  public String getPassword() {
    // Same empty-string fallback as getName.
    return password == null ? "" : password;
  }

  public void setPassword(final String password) {
    // Same null guard as setName, so the password can't be cleared back to null.
    if (password != null) {
      this.password = password;
    }
  }
}
