/*
 * Gives JAXB one factory method per bound class of the package, including the nested Connectors,
 * Truststore, SSLType.Keystore and UserStorageType member classes; each method just calls the
 * no-argument constructor and returns the new instance.
 */
package net.mimefen.starter.config.schema.server;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds the classes of this package through this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Public no-argument constructor so JAXB can create the registry itself.
     */
    public ObjectFactory() {
    }

    public ServerType createServerType() {
        return new ServerType();
    }

    /**
     * Nested classes get their own create methods named after outer and inner class; a new bound
     * class follows the same pattern here.
     */
    public ServerType.Connectors createServerTypeConnectors() {
        return new ServerType.Connectors();
    }

    public ServerType.Truststore createServerTypeTruststore() {
        return new ServerType.Truststore();
    }

    public ConnectorType createConnectorType() {
        return new ConnectorType();
    }

    public SSLType createSSLType() {
        return new SSLType();
    }

    public SSLType.Keystore createSSLTypeKeystore() {
        return new SSLType.Keystore();
    }

    public KeystoreType createKeystoreType() {
        return new KeystoreType();
    }

    public ShutdownType createShutdownType() {
        return new ShutdownType();
    }

    public UserStorageType createUserStorageType() {
        return new UserStorageType();
    }

    public UserStorageType.Xml createUserStorageTypeXml() {
        return new UserStorageType.Xml();
    }

    public UserStorageType.Db createUserStorageTypeDb() {
        return new UserStorageType.Db();
    }

    public UserStorageType.Ldap createUserStorageTypeLdap() {
        return new UserStorageType.Ldap();
    }

    public UserStorageType.AzureAd createUserStorageTypeAzureAd() {
        return new UserStorageType.AzureAd();
    }

    public LocalAuthRestType createLocalAuthRestType() {
        return new LocalAuthRestType();
    }

    /**
     * Returns an instance whose fields are all null, so every getter reports its fallback and
     * getMetadataUrl returns null.
     */
    public OAuthProviderType createOAuthProviderType() {
        return new OAuthProviderType();
    }
}
