/*
 * Carries the log settings edited through the admin interface, together with a list of log checks,
 * and writes the settings back through the log configuration. The no-argument constructor starts
 * from an empty LogBean. The other constructor reads the current settings via the servlet context.
 * write passes the held LogBean to the log configuration's update and reports the outcome as a
 * WRITE-mode AdminResult. validate evaluates none of the checks and always reports success.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.ServletContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.result.Result;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.beans.log.LogBean;
import net.mimefen.ws.rest.config.checks.AbstractLogCheck;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;

@Schema(name = "Admin_LogConfiguration",
        description = "Defines settings for the server´s \"log4j2.xml\". " +
                "And provides the means (checks) to validate the server configuration and resources.")
public class LogAdminConfiguration extends AbstractAdminConfiguration<AbstractLogCheck> {

    @JsonProperty(value = "configuration", required = true)
    private LogBean config;

    @JsonProperty(value = "configurationChecks", required = true)
    private List<AbstractLogCheck> checks = new ArrayList<>();

    public LogAdminConfiguration() {
        type = ConfigurationType.LOG;
        setConfig(new LogBean());
    }

    public LogAdminConfiguration(
            @NotNull Configuration configuration, @NotNull ServletContext servletContext) throws WebserviceException {
        type = ConfigurationType.LOG;
        // An IOException while reading is reported as ADMIN_CONFIG_GET_ERROR, without attaching
        // the exception or its message.
        try {
            setConfig(configuration.getLogConfiguration().read(servletContext));
        } catch (IOException e) {
            throw new WebserviceException(Result.build(net.mimefen.result.Error.ADMIN_CONFIG_GET_ERROR));
        }
    }

    public @NotNull List<AbstractLogCheck> getChecks() {
        return this.checks;
    }

    public void setChecks(@NotNull List<AbstractLogCheck> checks) {
        this.checks = checks;
    }

    /**
     * Appends to the existing list rather than replacing it, so repeated calls accumulate checks,
     * duplicates included.
     */
    @Override
    public void addChecks(@NotNull List<AbstractLogCheck> checkMode) {
        checks.addAll(checkMode);
    }

    @Override
    public boolean hasChecks() {
        return !checks.isEmpty();
    }

    public @NotNull LogBean getConfig() {
        return this.config;
    }

    public void setConfig(@NotNull LogBean config) {
        this.config = config;
    }

    /**
     * An IOException from update becomes an error result carrying the exception and its message,
     * instead of propagating to the caller.
     */
    @Override
    public @NotNull AdminResult write(@NotNull Configuration configuration, @NotNull ServletContext servletContext) {
        try {
            configuration.getLogConfiguration().update(getConfig(), servletContext);
            return AdminResult.ok(ConfigurationMode.WRITE);
        } catch (IOException ex) {
            return AdminResult.build(ConfigurationMode.WRITE, Result.build(
                    net.mimefen.result.Error.ADMIN_CONFIG_SERVER_UPDATE_ERROR,
                    ex
            ).addParameter(ex.getMessage()));
        }
    }

    /**
     * Neither the checks list nor configurationMode is consulted, so every call reports VALIDATE
     * success.
     */
    @Override
    public @NotNull AdminResult validate(@NotNull Configuration configuration, @NotNull ConfigurationMode configurationMode) throws WebserviceException {
        return AdminResult.ok(ConfigurationMode.VALIDATE);
    }
}
