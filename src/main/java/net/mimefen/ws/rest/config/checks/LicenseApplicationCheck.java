/*
 * Represents the license check, which has no settings beyond its checkType.
 */
package net.mimefen.ws.rest.config.checks;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * LicenseApplicationCheck class
 */
@Schema(
    name = "Admin_LicenseApplicationCheck",
    description = "Validates the configured mimeFen server license and whether it matches the given server."
)
public class LicenseApplicationCheck extends AbstractApplicationCheck {

  /**
   * Constructor.
   */
  public LicenseApplicationCheck() {
    // Makes the serialized checkType "license" even when no JSON value was read.
    this.checkType = Mode.LICENSE;
  }
}
