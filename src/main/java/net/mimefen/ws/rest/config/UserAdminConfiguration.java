/*
 * Carries the user list edited through the admin interface, plus its requested checks, and stores
 * the list back through the user configuration. The Configuration constructor starts from the list
 * getCopyOfUserList returns; the no-argument constructor starts from data ConfigFactory creates
 * for the users file. write hands the held list to updateData and reports the outcome as a
 * WRITE-mode AdminResult. validate runs no checks.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.ServletContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.Result;
import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.UserConfig;
import net.mimefen.starter.config.schema.users.UserListType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.config.checks.AbstractUserCheck;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_UserConfiguration",
        description = "Defines settings for the server´s \"users.xml\". " +
                "And provides the means (checks) to validate the server configuration and resources.")
public class UserAdminConfiguration extends AbstractAdminConfiguration<AbstractUserCheck> {

    @JsonProperty(value = "configuration", required = true)
    private UserListType config;

    @JsonProperty(value = "configurationChecks", required = true)
    private List<AbstractUserCheck> checks = new ArrayList<>();

    public UserAdminConfiguration() {
        type = ConfigurationType.USER;
        setConfig((UserListType) ((UserConfig) ConfigFactory.create(ConfigFile.USER, UserConfig.class)).getData());
    }

    public UserAdminConfiguration(Configuration configuration) {
        type = ConfigurationType.USER;
        setConfig(configuration.getUserConfig().getCopyOfUserList());
    }

    public List<AbstractUserCheck> getChecks() {
        return checks;
    }

    public void setChecks(List<AbstractUserCheck> checks) {
        this.checks = checks;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate checks, duplicates included.
     */
    @Override
    public void addChecks(List<AbstractUserCheck> checkMode) {
        checks.addAll(checkMode);
    }

    @Override
    public boolean hasChecks() {
        return !checks.isEmpty();
    }

    public @NotNull UserListType getConfig() {
        return config;
    }

    public void setConfig(@NotNull UserListType config) {
        this.config = config;
    }

    /**
     * An IOException while storing becomes an error result using ADMIN_CONFIG_SERVER_UPDATE_ERROR,
     * with the exception attached and its message as parameter, rather than being thrown.
     */
    @Override
    public @NotNull AdminResult write(Configuration configuration, ServletContext servletContext) {
       try {
            configuration.getUserConfig().updateData(getConfig(), true);
            return AdminResult.ok(ConfigurationMode.WRITE);
       } catch (IOException ex) {
            return AdminResult.build(ConfigurationMode.WRITE, Result.build(
                    net.mimefen.result.Error.ADMIN_CONFIG_SERVER_UPDATE_ERROR,
                    ex
            ).addParameter(ex.getMessage()));
       }
    }

    /**
     * No check is evaluated and configurationMode is ignored, so every call reports VALIDATE
     * success.
     */
    @Override
    public @NotNull AdminResult validate(Configuration configuration, ConfigurationMode configurationMode) throws WebserviceException {
        return AdminResult.ok(ConfigurationMode.VALIDATE);
    }
}
