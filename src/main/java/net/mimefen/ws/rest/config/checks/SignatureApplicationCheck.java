/*
 * Represents the signature check for the server's global keystore, with no settings beyond its
 * checkType.
 */
package net.mimefen.ws.rest.config.checks;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * SignatureApplicationCheck class
 */
@Schema(
        name = "Admin_SignatureApplicationCheck",
        description = "Checks whether the server´s global keystore is present, accessible and could be used " +
                "by webservices. (such as the signature webservice.)"
)
public class SignatureApplicationCheck extends AbstractApplicationCheck {

  /**
   * Constructor.
   */
  public SignatureApplicationCheck() {
    // Preset so that serialization writes "signature" as the type id that selects this class.
    this.checkType = Mode.SIGNATURE;
  }
}
