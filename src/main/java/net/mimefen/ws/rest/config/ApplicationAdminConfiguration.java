/*
 * Reads and writes the application configuration together with its checks and the global keystore.
 * Jackson builds one from a request through the no-arg constructor; the Configuration constructor
 * builds one from the live server for reading. validate runs each known check on the submitted
 * data and stops at the first error, restoring the running TSA settings after its trial. write
 * saves the keystore and then application.xml, and then puts the licence, TSA settings and global
 * keystore into effect in the running server.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.ServletContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.license.License;
import net.mimefen.result.Result;
import net.mimefen.starter.config.ApplicationConfig;
import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.TsaConfiguration;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableResult;
import net.mimefen.ws.rest.config.checks.AbstractApplicationCheck;
import net.mimefen.ws.rest.config.checks.ExecutableApplicationCheck;
import net.mimefen.ws.rest.config.checks.LicenseApplicationCheck;
import net.mimefen.ws.rest.config.checks.SignatureApplicationCheck;
import net.mimefen.ws.rest.config.checks.TsaApplicationCheck;
import net.mimefen.ws.rest.config.keystore.GlobalKeyStore;
import net.mimefen.ws.rest.config.keystore.KeyStoreSettings;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Admin view of application.xml together with the global keystore that is written next to it.
 */
@Schema(name = "Admin_ApplicationConfiguration",
        description = "Defines settings for the server´s \"application.xml\". " +
                "And provides the means (checks) to validate the server configuration and resources.")
public class ApplicationAdminConfiguration extends AbstractAdminConfiguration<AbstractApplicationCheck> {

    /**
     * Used only in write, when the new global keystore fails to initialise.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationAdminConfiguration.class);

    /**
     * Replaced wholesale by Jackson on deserialization; until then it holds the default
     * configuration set in the no-arg constructor.
     */
    @JsonProperty(value = "configuration", required = true)
    private ApplicationType config;

    /**
     * Only LicenseApplicationCheck, TsaApplicationCheck, SignatureApplicationCheck and
     * ExecutableApplicationCheck are acted on in validate; any other check type is skipped.
     */
    @JsonProperty(value = "configurationChecks", required = true)
    private List<AbstractApplicationCheck> checks = new ArrayList<>();

    @Schema(description = "Lists all contents of the keystore (e.g. it´s certificates and raw data), " +
            "that shall be set as the server´s global keystore.")
    @JsonProperty("globalKeyStore")
    private GlobalKeyStore globalKeyStore = new GlobalKeyStore();

    /**
     * Used for deserialization; starts from the default application configuration produced by ConfigFactory.
     */
    public ApplicationAdminConfiguration() {
        type = ConfigurationType.APPLICATION;
        // Seeds the default configuration, so a request that omits parts of it still starts from a
        // complete object.
        setConfig(ConfigFactory.create(ConfigFile.APPLICATION, ApplicationConfig.class).getData());
    }

    /**
     * Builds the view from the live application configuration and loads the global keystore file.
     */
    public ApplicationAdminConfiguration(@NotNull Configuration configuration) {
        type = ConfigurationType.APPLICATION;
        setConfig(configuration.getApplicationConfig().getData());
        // The settings come from the config just set, so setConfig must run before this line.
        globalKeyStore.load(configuration, new KeyStoreSettings(getConfig()));
    }

    public @NotNull List<AbstractApplicationCheck> getChecks() {
        return checks;
    }

    public void setChecks(@NotNull List<AbstractApplicationCheck> checks) {
        this.checks = checks;
    }

    @Override
    public void addChecks(@NotNull List<AbstractApplicationCheck> checkMode) {
        // Appends to the current list, so checks already present stay in front and run first.
        checks.addAll(checkMode);
    }

    @Override
    public boolean hasChecks() {
        return !checks.isEmpty();
    }

    public @NotNull ApplicationType getConfig() {
        return config;
    }

    public void setConfig(@NotNull ApplicationType config) {
        this.config = config;
    }

    public @NotNull GlobalKeyStore getGlobalKeyStore() {
        return globalKeyStore;
    }

    public void setGlobalKeyStore(@NotNull GlobalKeyStore globalKeyStore) {
        this.globalKeyStore = globalKeyStore;
    }

    /**
     * Tries the licence key on a licence of its own, so the running licence stays as it is.
     */
    @NotNull
    private Result validateLicense() {
        // The returned code selects the error below; 0 means success. Any code not listed is
        // reported with its decimal text as the parameter.
        int keyError = new License().setKey(getConfig().getLicense().getKey(), getConfig().getLicense().getLicensee(), 1);
        switch (keyError) {
            case 0:
                return Result.SUCCESS;
            case -4:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY_LENGTH);
            case License.NO_KEY:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY).addParameter("no key");
            case License.INVALID_FORMAT:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY).addParameter("invalid format");
            case -6:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY).addParameter("invalid product");
            case -7:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY).addParameter("invalid licensee");
            default:
                return Result.build(net.mimefen.result.Error.ADMIN_INVALID_LICENSE_KEY).addParameter(String.valueOf(keyError));
        }
    }

    /**
     * Asks the time stamp authority of the submitted configuration for a time stamp; afterwards the running TSA
     * settings are those of the stored configuration again.
     */
    @NotNull
    private Result validateTsa(@NotNull Configuration configuration) {
        TsaConfiguration tsaConfiguration = configuration.getTsaConfiguration();
        Result result = tsaConfiguration.update(getConfig().getTsa(), configuration.getHttpOptions(), true);
        // Runs after the trial whatever its outcome, and its own result is discarded; only the
        // trial's result decides the check.
        tsaConfiguration.update(configuration.getApplicationConfig().getData().getTsa(), configuration.getHttpOptions(), false);
        if (result.isError()) {
            return Result.build(net.mimefen.result.Error.ADMIN_INVALID_TSA_DATA, result.getException())
                    .addMessage(result.getMessage());
        }
        return Result.SUCCESS;
    }

    /**
     * Opens the submitted global keystore (or, without one, the stored file) with the submitted settings; it must
     * hold a private key to sign with.
     */
    @NotNull
    private Result validateSignature(@NotNull Configuration configuration) {
        KeyStoreSettings keyStoreSettings = new KeyStoreSettings(getConfig());
        GlobalKeyStore keyStore = globalKeyStore;
        // An empty submitted keystore falls back to the stored file, opened with the submitted
        // settings. If that file is also empty and the type is not PKCS11, validateKeyStore
        // returns success.
        if (keyStore.getDecodedContent().length == 0) {
            keyStore = new GlobalKeyStore();
            keyStore.load(configuration, keyStoreSettings);
        }
        // Requires at least one private key. A null alias accepts any entry.
        return validateKeyStore(keyStoreSettings.getKeystoreType(), configuration, keyStore, 1,
                keyStoreSettings.getPassword(), null);
    }

    /**
     * Runs the test command of each selected executable; every result is reported.
     */
    @NotNull
    private AdminResult validateExecutables(@NotNull Configuration configuration,
                                            @NotNull ExecutableApplicationCheck executableCheck) {
        List<ExecutableResult> executableResults = new ArrayList<>();
        Result result = Result.SUCCESS;
        for (ExecutableName executableName : executableCheck.getExecutables()) {
            // Every executable is tested even after a failure, so that each one gets a result.
            ExecutableResult executableResult = configuration.getExecutableManager().getExecutable(executableName).isExecutable();
            executableResults.add(executableResult);
            // Only the first failure sets the message. For example, if the second and third
            // executables fail, the error carries the second's message and all three results are
            // attached.
            if (!executableResult.isSuccess() && result.isSuccess()) {
                result = Result.build(net.mimefen.result.Error.ADMIN_CONFIG_EXECUTABLE_ERROR)
                        .addMessage(executableResult.getErrorMessage());
            }
        }
        AdminResult adminResult = AdminResult.build(ConfigurationMode.VALIDATE, result);
        executableResults.forEach(adminResult::addExecutableResult);
        return adminResult;
    }

    /**
     * Runs the requested checks in order and stops at the first error.
     */
    @Override
    public @NotNull AdminResult validate(@NotNull Configuration configuration,
                                         @NotNull ConfigurationMode configurationMode) throws WebserviceException {
        for (AbstractApplicationCheck applicationCheck : getChecks()) {
            AdminResult adminResult;
            if (applicationCheck instanceof LicenseApplicationCheck) {
                adminResult = AdminResult.build(ConfigurationMode.VALIDATE, validateLicense());
            } else if (applicationCheck instanceof TsaApplicationCheck) {
                adminResult = AdminResult.build(ConfigurationMode.VALIDATE, validateTsa(configuration));
            } else if (applicationCheck instanceof SignatureApplicationCheck) {
                adminResult = AdminResult.build(ConfigurationMode.VALIDATE, validateSignature(configuration));
            } else if (applicationCheck instanceof ExecutableApplicationCheck) {
                adminResult = validateExecutables(configuration, (ExecutableApplicationCheck) applicationCheck);
            } else {
                // Unknown check types are skipped rather than failing the request.
                continue;
            }
            if (adminResult.isError()) {
                return adminResult;
            }
        }
        // Also returned when the check list is empty.
        return AdminResult.ok(ConfigurationMode.VALIDATE);
    }

    /**
     * Saves the global keystore and application.xml, then puts the licence, the TSA settings and the global keystore
     * of the new configuration in force. Other settings read at start (web services, proxies) take effect with the
     * next start.
     */
    @Override
    public @NotNull AdminResult write(@NotNull Configuration configuration, @NotNull ServletContext servletContext) {
        try {
            // The keystore goes first: it removes the previous file by the keystore type still stored.
            globalKeyStore.save(configuration, new KeyStoreSettings(getConfig()));
            configuration.getApplicationConfig().updateData(getConfig(), true);
        } catch (IOException ex) {
            // An IOException from either save returns this error, and none of the steps below run.
            return AdminResult.build(ConfigurationMode.WRITE, Result.build(
                    net.mimefen.result.Error.ADMIN_CONFIG_UPDATE_ERROR,
                    ex
            ).addMessage(ex.getMessage()));
        }
        LicenseControl.setLicense(getConfig().getLicense().getKey(), getConfig().getLicense().getLicensee());
        configuration.getTsaConfiguration().update(getConfig().getTsa(), configuration.getHttpOptions(), false);
        // A failure here is only logged; the write is still reported as successful.
        if (!configuration.getGlobalKeyStore().init(configuration)) {
            LOGGER.error("Unable to load the global keystore of the new application configuration");
        }
        return AdminResult.ok(ConfigurationMode.WRITE);
    }
}
