/*
 * Assembles one snapshot of portal information from the Configuration. The constructor reads the
 * application and server configuration once and hands them to each sub-bean: web service status,
 * functions, settings, news, user interface, environment and local auth. It then keeps only the
 * OAuth providers marked for portal use. Jackson serialises the result with NON_NULL, so any
 * sub-bean left null, as with the no-arg constructor, is omitted.
 */
package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.PortalUserInterfaceType;
import net.mimefen.starter.config.schema.server.ServerType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.auth.RestAuthConfig;
import net.mimefen.ws.rest.beans.status.WebserviceStatusBean;
import net.mimefen.ws.rest.provider.AuthProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Provides information for the portal page and helps to control the usage of the application.
 */
@Schema(name = "Portal_Information",
        accessMode = Schema.AccessMode.READ_ONLY,
        description = "Provides information for building and controlling the portal page.")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PortalInfoBean {

    @JsonProperty("webserviceStatus")
    private WebserviceStatusBean webserviceStatus;

    /**
     * Has no field annotation; it reaches the JSON as "functionsStatus" through the annotated
     * getter at the end of the class.
     */
    private PortalFunctionsBean functionsStatus;

    @JsonProperty("newsPanel")
    private NewsPanelBean newsPanel;

    @JsonProperty("serverVersion")
    private String serverVersion = "";

    @JsonProperty("serverStart")
    private long serverStart;

    @JsonProperty("environment")
    private EnvironmentBean environmentBean;

    @JsonProperty("userInterface")
    private PortalUserInterfaceBean portalUserInterfaceBean;

    @JsonProperty("settings")
    private PortalSettingsBean settings;

    @JsonProperty("localAuth")
    private LocalAuthBean localAuthBean;

    /**
     * Holds only the providers whose useInPortal is true, in the order getAllProviders returns
     * them.
     */
    @JsonProperty("oauth")
    private List<AuthProvider> authProvider;


    /**
     * Provides static support call information.
     *
     * @param configuration system configuration.
     */
    public static PortalInfoBean support(@NotNull final Configuration configuration) {
        // Builds the same snapshot as the public constructor, but without a request.
        return new PortalInfoBean(configuration, null);
    }

    /**
     * Creates a new instance of portal information.
     *
     * @param configuration system configuration.
     * @param request       the current request, may be null.
     */
    public PortalInfoBean(@NotNull final Configuration configuration, @Nullable final HttpServletRequest request) {
        // Both casts fail with a ClassCastException if the configuration data has another type.
        ApplicationType applicationType = (ApplicationType) configuration.getApplicationConfig().getData();
        ServerType serverType = (ServerType) configuration.getServerConfig().getData();
        new RestAuthConfig(applicationType, serverType);

        this.serverVersion = configuration.getServerNameAndVersion();
        // Start time as milliseconds since the Unix epoch.
        this.serverStart = configuration.getServerStart().toEpochMilli();
        // isSetPortal is checked first, so getPortal is only read when a portal section exists; if
        // the portal or its user interface section is missing, an empty PortalUserInterfaceType is
        // used.
        portalUserInterfaceBean = new PortalUserInterfaceBean(
                applicationType.isSetPortal()
                        && applicationType.getPortal().isSetUserInterface()
                        ? applicationType.getPortal().getUserInterface()
                        : new PortalUserInterfaceType(),
                configuration.getDirectory(DirectoryName.CONFIG));
        this.webserviceStatus = new WebserviceStatusBean(configuration, false);
        // Each of these sub-beans reads applicationType.getPortal() on its own.
        this.functionsStatus = new PortalFunctionsBean(applicationType);
        this.settings = new PortalSettingsBean(applicationType);
        this.newsPanel = new NewsPanelBean(applicationType);

        // Queries the print services and font families of the host each time a snapshot is built.
        this.environmentBean = new EnvironmentBean(configuration);
        // getLocalProvider may return null here, because LocalAuthBean accepts a null provider and
        // then reports every flag as false.
        this.localAuthBean = new LocalAuthBean(serverType, configuration.getOAuthManager().getLocalProvider());
        this.authProvider = new ArrayList<>();
        // The loop variable shadows the field of the same name, so the list must be reached
        // through this.authProvider.
        for (AuthProvider authProvider : configuration.getOAuthManager().getAllProviders()) {
            if (authProvider.useInPortal()) {
                this.authProvider.add(authProvider);
            }
        }
    }

    /**
     * Creates a new instance of portal information.
     */
    public PortalInfoBean() {
        //Needed for Jackson
    }

    @TestOnly
    public @NotNull String getServerVersion() {
        return serverVersion;
    }

    @TestOnly
    public @Nullable EnvironmentBean getEnvironment() {
        return environmentBean;
    }

    @TestOnly
    public @Nullable PortalSettingsBean getSettings() {
        return settings;
    }

    @TestOnly
    public @NotNull PortalUserInterfaceBean getPortalUserInterfaceBean() {
        return portalUserInterfaceBean;
    }

    /**
     * The annotation on the getter gives the field its JSON name.
     */
    @JsonProperty("functionsStatus")
    public @NotNull PortalFunctionsBean getFunctionsStatus() {
        return functionsStatus;
    }
}
