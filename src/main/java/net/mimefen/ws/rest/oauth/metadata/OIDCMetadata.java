/*
 * Jackson bean for an OpenID Connect discovery document; fields map to the standard property
 * names, and unknown properties are ignored on read.
 */
package net.mimefen.ws.rest.oauth.metadata;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Required properties start as empty strings or arrays, so they read as empty rather than null
 * until bound. Only issuer and jwks_uri are public; the other fields are package-private.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
@Schema(name = "OAuth_OIDCMetadata", description = "OpenID configuration provider metadata",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OIDCMetadata {

    //required
    @JsonProperty(value = "issuer", required = true)
    public String issuer = "";

    //required
    @JsonProperty(value = "authorization_endpoint", required = true)
    String authorization_endpoint = "";

    //required
    @JsonProperty(value = "token_endpoint", required = true)
    String token_endpoint = "";

    //required
    @JsonProperty(value = "jwks_uri", required = true)
    public String jwks_uri = "";

    //required
    @JsonProperty(value = "response_types_supported", required = true)
    String[] response_types_supported = new String[0];

    //required
    @JsonProperty(value = "subject_types_supported", required = true)
    String[] subject_types_supported = new String[0];

    //required
    @JsonProperty(value = "id_token_signing_alg_values_supported", required = true)
    String[] id_token_signing_alg_values_supported = new String[0];

    // Unlike the other fields it has no default, so it stays null when absent and is then left out
    // on write because of NON_NULL.
    @JsonProperty("userinfo_endpoint")
    String userinfo_endpoint;

    @JsonProperty("grant_types_supported")
    String[] grant_types_supported = new String[0];

    @JsonProperty("scopes_supported")
    String[] scopes_supported = new String[0];

    @JsonProperty("claims_supported")
    String[] claims_supported = new String[0];

    // No-argument constructor for Jackson, which then sets the properties field by field.
    @JsonCreator
    public OIDCMetadata() {

    }
}
