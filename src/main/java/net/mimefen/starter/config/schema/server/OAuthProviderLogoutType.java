package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines how a logout ends the session: none = only the local session, redirect = also at the provider.
 */
@XmlType(name = "OAuthProviderLogoutType")
@XmlEnum
@Schema(name = "Server_OAuthProviderLogout", enumAsRef = true, description = "Defines how a logout ends the session: none = only the local session, redirect = also at the provider.")
public enum OAuthProviderLogoutType {

    /**
     * These values are lower case. Because fromValue is case-sensitive, "NONE" is rejected here
     * even though KeystoreFormatType accepts exactly that spelling.
     */
    @XmlEnumValue("none")
    @JsonProperty("none")
    NONE("none"),

    @XmlEnumValue("redirect")
    @JsonProperty("redirect")
    REDIRECT("redirect");

    private final String value;

    OAuthProviderLogoutType(String v) {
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
    public static OAuthProviderLogoutType fromValue(String v) {
        // A null input never matches and ends in the IllegalArgumentException below.
        for (OAuthProviderLogoutType c : OAuthProviderLogoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
