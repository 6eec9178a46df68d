package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines the kind of an OAuth provider.
 */
@XmlType(name = "OAuthProviderNameType")
@XmlEnum
@Schema(name = "Server_OAuthProviderName", enumAsRef = true, description = "Defines the kind of an OAuth provider.")
public enum OAuthProviderNameType {

    /**
     * OAuthProviderType.getName falls back to this constant when the attribute is absent.
     */
    @XmlEnumValue("generic")
    @JsonProperty("generic")
    GENERIC("generic"),

    @XmlEnumValue("azureAd")
    @JsonProperty("azureAd")
    AZURE_AD("azureAd"),

    /**
     * Files and fromValue use the value "auth0", not the constant name. "AUTH_0" or "Auth0" in a
     * file is rejected.
     */
    @XmlEnumValue("auth0")
    @JsonProperty("auth0")
    AUTH_0("auth0");

    private final String value;

    OAuthProviderNameType(String v) {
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
    public static OAuthProviderNameType fromValue(String v) {
        for (OAuthProviderNameType c : OAuthProviderNameType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
