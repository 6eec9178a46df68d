/*
 * Represents the connector check, which carries no settings beyond its fixed checkType.
 */
package net.mimefen.ws.rest.config.checks;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * ConnectorServerCheck class
 */
@Schema(
    name = "Admin_ConnectorServerCheck",
    description = "Validates the configured connectors of the mimeFen server, by checking whether or not they are "
        + "responsive."
)
public class ConnectorServerCheck extends AbstractServerCheck {

  /**
   * Constructor.
   */
  public ConnectorServerCheck() {
    // Preset so that an instance built in code serializes with "connector" as its discriminator.
    checkType = Mode.CONNECTOR;
  }
}
