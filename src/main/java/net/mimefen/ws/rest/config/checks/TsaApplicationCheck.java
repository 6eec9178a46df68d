/*
 * Represents the timestamp-authority check, which has no settings beyond its checkType.
 */
package net.mimefen.ws.rest.config.checks;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * TsaApplicationCheck class
 */
@Schema(
    name = "Admin_TsaApplicationCheck",
    description = "Validates the configured TSA (Timestamp Authority), by attempting to request a valid timestamp."
)
public class TsaApplicationCheck extends AbstractApplicationCheck {

  /**
   * Constructor.
   */
  public TsaApplicationCheck() {
    // Preset so that serialization emits "tsa" as the discriminator.
    this.checkType = Mode.TSA;
  }
}
