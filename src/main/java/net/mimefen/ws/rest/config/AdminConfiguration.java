package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.ServletContext;

import java.util.List;

import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.config.checks.BaseCheck;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;

/**
 * One configuration file of the server as the administration reads and writes it, with the checks that shall be run
 * on it. The "type" property selects the file.
 *
 * @param <T> the checks of that file
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // The short names and the schema names match the names and aliases of ConfigurationType.
        @JsonSubTypes.Type(value = ApplicationAdminConfiguration.class, names = {"application", "Admin_ApplicationConfiguration"}),
        @JsonSubTypes.Type(value = ServerAdminConfiguration.class, names = {"server", "Admin_ServerConfiguration"}),
        @JsonSubTypes.Type(value = UserAdminConfiguration.class, names = {"user", "Admin_UserConfiguration"}),
        @JsonSubTypes.Type(value = LogAdminConfiguration.class, names = {"log", "Admin_LogConfiguration"})
})
@Schema(name = "Admin_Configuration",
        subTypes = {ApplicationAdminConfiguration.class, ServerAdminConfiguration.class, UserAdminConfiguration.class,
                LogAdminConfiguration.class},
        discriminatorProperty = "type",
        discriminatorMapping = {
                @DiscriminatorMapping(value = "application", schema = ApplicationAdminConfiguration.class),
                @DiscriminatorMapping(value = "server", schema = ServerAdminConfiguration.class),
                @DiscriminatorMapping(value = "user", schema = UserAdminConfiguration.class),
                @DiscriminatorMapping(value = "log", schema = LogAdminConfiguration.class)},
        description = "A configuration file of the server and the checks to run on it.")
public interface AdminConfiguration<T extends BaseCheck> {

    /**
     * @return the configuration file
     */
    @NotNull
    ConfigurationType getType();

    /**
     * @return whether the configuration shall only be validated or also written
     */
    @NotNull
    ConfigurationMode getMode();

    /**
     * Adds checks to run on the configuration.
     */
    void addChecks(@NotNull List<T> checks);

    /**
     * @return true, if checks shall be run on the configuration
     */
    boolean hasChecks();

    /**
     * Runs the checks of the configuration, stopping at the first that fails.
     *
     * @param configuration     the server configuration
     * @param configurationMode the mode of the request
     * @return the result of the checks
     */
    @NotNull
    AdminResult validate(@NotNull Configuration configuration, @NotNull ConfigurationMode configurationMode)
            throws WebserviceException;

    /**
     * Saves the configuration and puts it in force.
     *
     * @param configuration  the server configuration
     * @param servletContext the context of the web application
     * @return the result of the write
     */
    @NotNull
    AdminResult write(@NotNull Configuration configuration, @NotNull ServletContext servletContext);
}
