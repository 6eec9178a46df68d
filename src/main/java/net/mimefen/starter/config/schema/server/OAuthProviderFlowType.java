/*
 * Names the two OAuth flows a provider entry can use, each constant tied to its camel-case text in
 * XML and JSON; value and fromValue convert between constant and text.
 */
package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines the OAuth flow of a provider.
 */
@XmlType(name = "OAuthProviderFlowType")
@XmlEnum
@Schema(name = "Server_OAuthProviderFlow", enumAsRef = true, description = "Defines the OAuth flow of a provider.")
public enum OAuthProviderFlowType {

    @XmlEnumValue("authorizationCodeWithPkce")
    @JsonProperty("authorizationCodeWithPkce")
    AUTHORIZATION_CODE_WITH_PKCE("authorizationCodeWithPkce"),

    @XmlEnumValue("clientCredentials")
    @JsonProperty("clientCredentials")
    CLIENT_CREDENTIALS("clientCredentials");

    /**
     * Holds the same text the annotations use; the two must stay equal for value and fromValue to
     * agree with the file format.
     */
    private final String value;

    OAuthProviderFlowType(String v) {
        value = v;
    }

    /**
     * The value as written in the configuration file.
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; anything else throws IllegalArgumentException with the rejected input.
     */
    public static OAuthProviderFlowType fromValue(String v) {
        // Matches on the configured text, not the constant name: fromValue("clientCredentials")
        // returns CLIENT_CREDENTIALS, while fromValue("CLIENT_CREDENTIALS") reaches the throw.
        for (OAuthProviderFlowType c : OAuthProviderFlowType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
