/*
 * Holds editable server settings together with the keystore contents they refer to: one
 * truststore, plus connector keystores keyed by file name. The Configuration constructor loads the
 * current server data and those keystores; the no-argument one starts from data ConfigFactory
 * creates for the server file. validate walks the requested checks in list order and returns the
 * first error from the user, truststore or connector check. write saves the keystores, stores the
 * server data, then deletes keystore files the new data no longer references; an IOException on
 * any step becomes an error AdminResult.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.unboundid.ldap.sdk.LDAPException;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.ServletContext;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.result.Result;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.ServerConfig;
import net.mimefen.starter.config.schema.server.ConnectorType;
import net.mimefen.starter.config.schema.server.KeystoreType;
import net.mimefen.starter.config.schema.server.SSLType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.starter.config.schema.server.UserStorageType;
import net.mimefen.starter.realm.LdapRealm;
import net.mimefen.starter.realm.UserPrincipal;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.config.checks.AbstractServerCheck;
import net.mimefen.ws.rest.config.checks.ConnectorServerCheck;
import net.mimefen.ws.rest.config.checks.TrustStoreServerCheck;
import net.mimefen.ws.rest.config.checks.UserServerCheck;
import net.mimefen.ws.rest.config.keystore.ConnectorKeyStore;
import net.mimefen.ws.rest.config.keystore.KeyStoreSettings;
import net.mimefen.ws.rest.config.keystore.TrustStoreKeyStore;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_ServerConfiguration",
        description = "Defines settings for the server´s \"server.xml\". " +
                "And provides the means (checks) to validate the server configuration and resources.")
public class ServerAdminConfiguration extends AbstractAdminConfiguration<AbstractServerCheck> {

    @JsonProperty(value = "configuration", required = true)
    private ServerType config;

    @JsonProperty(value = "configurationChecks", required = true)
    private List<AbstractServerCheck> checks = new ArrayList<>();

    /**
     * Starts as an empty instance, so validate and write have an object to use when the request
     * body omits this property.
     */
    @Schema(description = "Lists all contents of the keystore (e.g. it´s certificates and raw data), " +
            "that shall be set as the server´s truststore.")
    @JsonProperty("trustStoreKeyStore")
    private TrustStoreKeyStore trustStoreKeyStore = new TrustStoreKeyStore();

    /**
     * validate and write look entries up by each connector keystore's file attribute, so an entry
     * stored under any other key is never used.
     */
    @Schema(description = "Lists all contents of the keystore (e.g. it´s certificates and raw data), " +
            "that shall be used by theserver´s secured SSL connectors.")
    @JsonProperty("connectorKeyStore")
    private Map<String, ConnectorKeyStore> connectorKeyStores = new HashMap<>();

    /**
     * Starts from ConfigFactory's server data rather than the running configuration, so no
     * keystores are loaded here.
     */
    public ServerAdminConfiguration() {
        type = ConfigurationType.SERVER;
        setConfig((ServerType) ((ServerConfig) ConfigFactory.create(ConfigFile.SERVER, ServerConfig.class)).getData());
    }

    /**
     * Loads the truststore from the server-wide settings and a keystore for each SSL connector, so
     * a later write can save them back.
     */
    public ServerAdminConfiguration(Configuration configuration) {
        type = ConfigurationType.SERVER;
        setConfig((ServerType) configuration.getServerConfig().getData());

        ServerType serverType = (ServerType) configuration.getServerConfig().getData();
        trustStoreKeyStore.load(configuration, new KeyStoreSettings(serverType));
        // Connectors without SSL settings get no entry; an SSL connector gets one whatever its
        // keystore type.
        for (ConnectorType connectorType : serverType.getConnectors().getConnector()) {
            if (connectorType.isSetSsl()) {
                KeyStoreSettings keyStoreSettings = new KeyStoreSettings(connectorType.getSsl());
                ConnectorKeyStore connectorKeyStore = new ConnectorKeyStore();
                connectorKeyStore.load(configuration, keyStoreSettings);
                connectorKeyStores.put(keyStoreSettings.getFileName(), connectorKeyStore);
            }
        }
    }

    public List<AbstractServerCheck> getChecks() {
        return checks;
    }

    public void setChecks(List<AbstractServerCheck> checks) {
        this.checks = checks;
    }

    @Override
    public void addChecks(List<AbstractServerCheck> checkMode) {
        checks.addAll(checkMode);
    }

    @Override
    public boolean hasChecks() {
        return !checks.isEmpty();
    }

    public @NotNull ServerType getConfig() {
        return config;
    }

    public void setConfig(@NotNull ServerType config) {
        this.config = config;
    }

    /**
     * Connects with the configured LDAP settings and looks the user up, passing an empty password.
     * An unknown user, or a user missing from the role group, gives ADMIN_LDAP_NAMING_ERROR tagged
     * "(user)" or "(role)". An LDAPException gives ADMIN_LDAP_CONNECT_ERROR. Try-with-resources
     * closes the realm on every path.
     */
    private Result validateLdap(@NotNull UserStorageType userStorageType, @NotNull String ldapUser) {
        try (LdapRealm ldapRealm = new LdapRealm(userStorageType)) {
            ldapRealm.connect();
            Principal principal = ldapRealm.validateUser(ldapUser, "", false);
            if (!(principal instanceof UserPrincipal)) {
                return Result.build(net.mimefen.result.Error.ADMIN_LDAP_NAMING_ERROR).addParameter("(user)").addParameter("[Unable to find User '" + ldapUser + "']");
            }
            UserPrincipal userPrincipal = (UserPrincipal) principal;
            if (!userPrincipal.hasRole(userStorageType.getRoleUserGroup())) {
                return Result.build(net.mimefen.result.Error.ADMIN_LDAP_NAMING_ERROR).addParameter("(role)").addParameter("[Unable to find group '" + userStorageType.getRoleUserGroup() + "' with member '" + ldapUser + "']");
            }
            return Result.SUCCESS;
        } catch (LDAPException ex) {
            // Prefers the message of the underlying cause when one exists, falling back to the
            // LDAP SDK's own exception message.
            String message = "";
            if (ex.getCause() != null) {
                message = ex.getCause().getMessage();
            } else {
                message = ex.getExceptionMessage();
            }
            return Result.build(net.mimefen.result.Error.ADMIN_LDAP_CONNECT_ERROR, ex).addParameter("[" + message + "]");
        }
    }

    /**
     * Only LDAP storage is actually probed. XML storage, database storage, or no storage kind set
     * all pass; a missing user element fails with ADMIN_CONFIG_USER_UPDATE_ERROR.
     */
    private Result validateUser(@NotNull UserServerCheck userServerCheck) {

        UserStorageType userStorageType = getConfig().getUser();
        if (userStorageType == null) {
            return Result.build(net.mimefen.result.Error.ADMIN_CONFIG_USER_UPDATE_ERROR);
        }
        if (userStorageType.isSetXml()) {
            return Result.SUCCESS;
        } else if (userStorageType.isSetLdap()) {
            String userName = userServerCheck.getName();
            return validateLdap(userStorageType, userName);
        } else if (userStorageType.isSetDb()) {
            return Result.SUCCESS;
        }
        return Result.SUCCESS;
    }

    private Result validateTrustStore(@NotNull Configuration configuration) {

        // A missing truststore element is replaced by an empty one, so reading its password does
        // not dereference null. The truststore is always checked as JKS, with no alias.
        ServerType.Truststore truststoreType = getConfig().getTruststore();
        if (truststoreType == null) {
            truststoreType = new ServerType.Truststore();
        }
        return validateKeyStore(KeyStoreType.JKS, configuration, trustStoreKeyStore, 0, truststoreType.getPassword(), null);
    }

    /**
     * Returns the first failing connector keystore. Connectors without SSL or keystore, keystores
     * of type NONE, and keystores with no supplied entry or empty decoded content are skipped
     * rather than failed.
     */
    private Result validateConnector(@NotNull Configuration configuration) {

        if (getConfig().getConnectors().isSetConnector()) {
            for (ConnectorType connectorType : getConfig().getConnectors().getConnector()) {
                if (connectorType.isSetSsl() && connectorType.getSsl().isSetKeystore()) {
                    SSLType.Keystore keystore = connectorType.getSsl().getKeystore();
                    KeyStoreType keyStoreType = KeyStoreType.fromName(keystore.getType().value());
                    if (keyStoreType.equals(KeyStoreType.NONE)) {
                        continue;
                    }
                    final ConnectorKeyStore connectorKeyStore = connectorKeyStores.get(keystore.getFile());
                    if (connectorKeyStore != null && connectorKeyStore.getDecodedContent().length != 0) {
                        Result result = validateKeyStore(keyStoreType, configuration, connectorKeyStore, 1, keystore.getPassword(), keystore.getAlias());
                        if (result.isError()) {
                            return result;
                        }
                    }
                }
            }
        }

        return Result.SUCCESS;
    }

    /**
     * Collects the keystore file names the given server data references, leaving out empty names
     * and DEFAULT_NAME (compared ignoring case). A data object without connectors yields an empty
     * list. The result lists the candidates write may delete.
     */
    private @NotNull ArrayList<String> readCurrentKeystoreFiles(@NotNull ServerType serverType) {
        ArrayList<String> keyStoreNames = new ArrayList<>();

        if (serverType.getConnectors() == null) {
            return keyStoreNames;
        }

        for (ConnectorType connectorType : serverType.getConnectors().getConnector()) {
            if (connectorType.isSetSsl() && connectorType.getSsl().isSetKeystore()) {
                KeystoreType keystore = connectorType.getSsl().getKeystore();
                if (!StringUtils.isEmpty(keystore.getFile()) && !keystore.getFile().equalsIgnoreCase(ConnectorKeyStore.DEFAULT_NAME)) {
                    keyStoreNames.add(keystore.getFile());
                }
            }
        }
        return keyStoreNames;
    }

    /**
     * Skips empty names and the default name again. deleteQuietly ignores deletion failures
     * instead of throwing.
     */
    private void removeKeyStoreFiles(Configuration configuration, ArrayList<String> keyStoreFileNames) {
        for (String fileName : keyStoreFileNames) {
            if (StringUtils.isEmpty(fileName) || fileName.equalsIgnoreCase(ConnectorKeyStore.DEFAULT_NAME)) {
                continue;
            }
            File file = new File(configuration.getDirectory(DirectoryName.KEYSTORE), fileName);
            if(file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
    }

    /**
     * Old names are read from the stored data before updateData replaces it, and files are deleted
     * only after that, so an IOException while saving aborts before any removal. Example: stored
     * connectors use a.jks and b.jks, the new data uses only b.jks; the list ends as [a.jks] and
     * a.jks is deleted.
     */
    @Override
    public @NotNull AdminResult write(Configuration configuration, ServletContext servletContext) {
        try {
            trustStoreKeyStore.save(configuration, new KeyStoreSettings(getConfig()));

            ArrayList<String> keyStoreNames = readCurrentKeystoreFiles((ServerType) configuration.getServerConfig().getData());
            for (ConnectorType connectorType : getConfig().getConnectors().getConnector()) {
                if (connectorType.isSetSsl() && connectorType.getSsl().isSetKeystore()) {
                    KeystoreType keystore = connectorType.getSsl().getKeystore();
                    KeyStoreType keyStoreType = KeyStoreType.fromName(keystore.getType().value());
                    if (keyStoreType.equals(KeyStoreType.NONE)) {
                        // A file still referenced, even with type NONE, leaves the deletion list
                        // and stays on disk. remove drops only the first exactly matching
                        // occurrence.
                        keyStoreNames.remove(keystore.getFile());
                        continue;
                    }
                    keyStoreNames.remove(keystore.getFile());
                    ConnectorKeyStore connectorKeyStore = connectorKeyStores.get(keystore.getFile());
                    // A keystore is rewritten only when new content was supplied; otherwise its
                    // existing file is left untouched.
                    if (connectorKeyStore != null && connectorKeyStore.getDecodedContent().length > 0) {
                        KeyStoreSettings keyStoreSettings = new KeyStoreSettings(connectorType.getSsl());
                        connectorKeyStore.save(configuration, keyStoreSettings);
                    }
                }
            }
            configuration.getServerConfig().updateData(getConfig(), true);
            removeKeyStoreFiles(configuration, keyStoreNames);
            return AdminResult.ok(ConfigurationMode.WRITE);
        } catch (IOException ex) {
            return AdminResult.build(ConfigurationMode.WRITE, Result.build(
                    net.mimefen.result.Error.ADMIN_CONFIG_SERVER_UPDATE_ERROR,
                    ex
            ).addParameter(ex.getMessage()));
        }
    }

    /**
     * Checks run in list order and the first error ends validation. Check types other than the
     * three handled here, and configurationMode, have no effect.
     */
    @Override
    public @NotNull AdminResult validate(Configuration configuration, ConfigurationMode configurationMode) throws WebserviceException {

        for (AbstractServerCheck serverCheck : getChecks()) {
            if (serverCheck instanceof UserServerCheck) {
                Result result = validateUser((UserServerCheck) serverCheck);
                if (result.isError()) {
                    return AdminResult.build(ConfigurationMode.VALIDATE, result);
                }
            } else if (serverCheck instanceof TrustStoreServerCheck) {
                Result result = validateTrustStore(configuration);
                if (result.isError()) {
                    return AdminResult.build(ConfigurationMode.VALIDATE, result);
                }
            } else if (serverCheck instanceof ConnectorServerCheck) {
                Result result = validateConnector(configuration);
                if (result.isError()) {
                    return AdminResult.build(ConfigurationMode.VALIDATE, result);
                }
            }
        }

        return AdminResult.ok(ConfigurationMode.VALIDATE);
    }

    public TrustStoreKeyStore getTrustStoreKeyStore() {
        return trustStoreKeyStore;
    }

    public void setTrustStoreKeyStore(TrustStoreKeyStore trustStoreKeyStore) {
        this.trustStoreKeyStore = trustStoreKeyStore;
    }

    public Map<String, ConnectorKeyStore> getConnectorKeyStores() {
        return connectorKeyStores;
    }

    public void setConnectorKeyStores(Map<String, ConnectorKeyStore> connectorKeyStores) {
        this.connectorKeyStores = connectorKeyStores;
    }
}
