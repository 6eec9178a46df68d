package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the settings of the "server.xml": connectors, shutdown port, truststore, user storage and local authentication.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServerType", propOrder = {"connectors", "shutdown", "truststore", "user", "localAuth", "oauthProvider"})
@XmlRootElement(name = "server")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_Configuration", description = "Defines the settings of the \"server.xml\": connectors, shutdown port, truststore, user storage and local authentication.")
public class ServerType {

    // propOrder fixes the element order in XML output. A new field must be added there too, or
    // JAXB rejects the class when the context is built.
    @XmlElement(name = "connectors")
    @JsonProperty("connectors")
    @Schema(name = "connectors", description = "The HTTP connectors.")
    protected ServerType.Connectors connectors;

    @XmlElement(name = "shutdown")
    @JsonProperty("shutdown")
    @Schema(name = "shutdown", description = "The shutdown port and command.")
    protected ShutdownType shutdown;

    @XmlElement(name = "truststore")
    @JsonProperty("truststore")
    @Schema(name = "truststore", description = "The truststore (in the keystore folder).")
    protected ServerType.Truststore truststore;

    @XmlElement(name = "user")
    @JsonProperty("user")
    @Schema(name = "user", description = "Where users are stored.")
    protected UserStorageType user;

    @XmlElement(name = "localAuth")
    @JsonProperty("localAuth")
    @Schema(name = "localAuth", description = "The local authentication of the REST API.")
    protected LocalAuthRestType localAuth;

    // There is no setter for this list; providers are added or removed through the list returned
    // by getOauthProvider.
    @XmlElement(name = "oauthProvider")
    @JsonProperty("oauthProvider")
    @Schema(name = "oauthProvider", description = "The external OAuth/OpenID Connect providers whose access tokens the REST API accepts.")
    protected List<OAuthProviderType> oauthProvider;

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetConnectors tells the two apart.
     */
    public ServerType.Connectors getConnectors() {
        // Each call on a server without connectors returns a new detached object. For example,
        // getConnectors().getConnector().add(c) would be lost; call setConnectors first.
        if (connectors == null) {
            return new ServerType.Connectors();
        } else {
            return connectors;
        }
    }

    public void setConnectors(ServerType.Connectors value) {
        this.connectors = value;
    }

    public boolean isSetConnectors() {
        return (this.connectors != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetShutdown tells the two apart.
     */
    public ShutdownType getShutdown() {
        // The fresh default object is not stored, so changes made to it are lost unless it is
        // passed to setShutdown.
        if (shutdown == null) {
            return new ShutdownType();
        } else {
            return shutdown;
        }
    }

    public void setShutdown(ShutdownType value) {
        this.shutdown = value;
    }

    public boolean isSetShutdown() {
        return (this.shutdown != null);
    }

    /**
     * Null when the element is absent.
     */
    public ServerType.Truststore getTruststore() {
        // There is no default object here. A server without a truststore element returns null.
        return truststore;
    }

    public void setTruststore(ServerType.Truststore value) {
        this.truststore = value;
    }

    public boolean isSetTruststore() {
        return (this.truststore != null);
    }

    /**
     * Null when the element is absent.
     */
    public UserStorageType getUser() {
        // A server without a user element returns null, so callers must check isSetUser or null
        // first.
        return user;
    }

    public void setUser(UserStorageType value) {
        this.user = value;
    }

    public boolean isSetUser() {
        return (this.user != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetLocalAuth tells the two apart.
     */
    public LocalAuthRestType getLocalAuth() {
        // The unstored default has REST and portal enabled without anonymous access. Changes only
        // stick after setLocalAuth.
        if (localAuth == null) {
            return new LocalAuthRestType();
        } else {
            return localAuth;
        }
    }

    public void setLocalAuth(LocalAuthRestType value) {
        this.localAuth = value;
    }

    public boolean isSetLocalAuth() {
        return (this.localAuth != null);
    }

    /**
     * The live list (created on first use), never null; changes go straight into this object.
     */
    public List<OAuthProviderType> getOauthProvider() {
        // This getter changes the object by creating the list. The list stays empty, so
        // isSetOauthProvider is still false afterwards.
        if (oauthProvider == null) {
            oauthProvider = new ArrayList<>();
        }
        return this.oauthProvider;
    }

    public boolean isSetOauthProvider() {
        // An empty list counts as not set, so removing every provider makes the element read as
        // absent.
        return ((this.oauthProvider != null) && (!this.oauthProvider.isEmpty()));
    }

    /**
     * The HTTP connectors.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"connector"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_Connectors", description = "The HTTP connectors.")
    public static class Connectors {

        @XmlElement(name = "connector")
        @JsonProperty("connector")
        @Schema(name = "connector", description = "An HTTP connector.")
        protected List<ConnectorType> connector;

        /**
         * The live list (created on first use), never null; changes go straight into this object.
         */
        public List<ConnectorType> getConnector() {
            // The list is created on first use and kept, so entries added to the returned list are
            // written out.
            if (connector == null) {
                connector = new ArrayList<>();
            }
            return this.connector;
        }

        public boolean isSetConnector() {
            return ((this.connector != null) && (!this.connector.isEmpty()));
        }

        // After unset, the next getConnector call creates a new list. Lists returned earlier are
        // no longer attached to this object.
        public void unsetConnector() {
            this.connector = null;
        }
    }

    /**
     * The truststore (JKS, in the keystore folder).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_Truststore", description = "The truststore (JKS, in the keystore folder).")
    public static class Truststore {

        /**
         * The truststore has no type attribute, unlike KeystoreType. The absent file and password
         * both fall back to "".
         */
        @XmlAttribute(name = "file")
        @JsonProperty(value = "file", defaultValue = "")
        @Schema(name = "file", description = "File name of the truststore.", defaultValue = "")
        protected String file;

        @XmlAttribute(name = "password")
        @JsonProperty(value = "password", defaultValue = "")
        @Schema(name = "password", description = "Password of the truststore.", defaultValue = "")
        protected String password;

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getFile() {
            if (file == null) {
                return "";
            } else {
                return file;
            }
        }

        public void setFile(String value) {
            this.file = value;
        }

        public boolean isSetFile() {
            return (this.file != null);
        }

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getPassword() {
            if (password == null) {
                return "";
            } else {
                return password;
            }
        }

        public void setPassword(String value) {
            this.password = value;
        }

        public boolean isSetPassword() {
            return (this.password != null);
        }
    }
}
