/*
 * Holds the SSL settings of a connector, which here are a single optional keystore element. The
 * nested Keystore adds no members to KeystoreType; it only gives the element an anonymous XML type
 * and its own Swagger schema name, and inherits type, file, password and alias with their getter
 * fallbacks.
 */
package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the SSL settings of a connector.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SSLType", propOrder = {"keystore"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_SSL", description = "Defines the SSL settings of a connector.")
public class SSLType {

    // Unlike the section getters of ServerType, getKeystore substitutes nothing, so callers check
    // isSetKeystore or null before reading the keystore's file or password.
    @XmlElement(name = "keystore")
    @JsonProperty("keystore")
    @Schema(name = "keystore", description = "The keystore of the connector.")
    protected SSLType.Keystore keystore;

    /**
     * Null when the element is absent.
     */
    public SSLType.Keystore getKeystore() {
        return keystore;
    }

    // setKeystore(null) returns the element to absent.
    public void setKeystore(SSLType.Keystore value) {
        this.keystore = value;
    }

    public boolean isSetKeystore() {
        return (this.keystore != null);
    }

    /**
     * The keystore of the connector (in the keystore folder).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_SSLKeystore", description = "The keystore of the connector (in the keystore folder).")
    public static class Keystore extends KeystoreType {
    }
}
