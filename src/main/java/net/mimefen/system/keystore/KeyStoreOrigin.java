package net.mimefen.system.keystore;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The JSON names are lowercase, and the schema default "global" matches the constant GLOBAL.
 */
@Schema(name = "KeyStore_Origin",
        enumAsRef = true,
        defaultValue = "global")
public enum KeyStoreOrigin {
    /**
     * The JSON value must stay equal to the schema defaultValue above.
     */
    @JsonProperty("global")
    GLOBAL,     // Global keystore to worker pool
    @JsonProperty("local")
    LOCAL,      // Local keystore in private user session
    @JsonProperty("principal")
    PRINCIPAL,  // User account keystore
    @JsonProperty("call")
    CALL        // Authenticated keystore provided within tool call
}
