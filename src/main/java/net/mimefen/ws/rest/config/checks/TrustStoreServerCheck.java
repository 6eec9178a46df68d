/*
 * Represents the truststore check, a server check with no settings of its own.
 */
package net.mimefen.ws.rest.config.checks;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * TrustStoreServerCheck class
 */
@Schema(
    name = "Admin_TrustStoreServerCheck",
    description = "Validates the configured truststore, by attempting to access it."
)
public class TrustStoreServerCheck extends AbstractServerCheck {

  /**
   * Constructor.
   */
  public TrustStoreServerCheck() {
    // Written as "truststore", though AbstractFileCheck also maps the "keystore" id to this class.
    this.checkType = Mode.TRUSTSTORE;
  }
}
