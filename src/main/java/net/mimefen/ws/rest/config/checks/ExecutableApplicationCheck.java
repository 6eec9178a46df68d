/*
 * Represents the executable check, which carries the set of ExecutableName values to validate in
 * addition to its fixed checkType.
 */
package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import net.mimefen.system.configuration.executable.ExecutableName;

/**
 * ExecutableApplicationCheck class
 */
@Schema(
    name = "Admin_ExecutableApplicationCheck",
    description = "Checks if the selected external applications are found and can be executed by the server "
        + "if required."
)
public class ExecutableApplicationCheck extends AbstractApplicationCheck {

  /**
   * A list of the executables to validate.
   */
  @JsonProperty("executables")
  private EnumSet<ExecutableName> executables = EnumSet.noneOf(ExecutableName.class);

  /**
   * Constructor.
   */
  public ExecutableApplicationCheck() {
    this.checkType = Mode.EXECUTABLE;
  }

  /**
   * Returns the live set, so any change a caller makes alters this check.
   */
  public EnumSet<ExecutableName> getExecutables() {
    return executables;
  }

  /**
   * Stores the argument as given, with no null check, replacing the empty default set.
   */
  public void setExecutables(final EnumSet<ExecutableName> executables) {
    this.executables = executables;
  }
}
