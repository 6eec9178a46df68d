package net.mimefen.ws.rest.beans.status;

import com.fasterxml.jackson.annotation.JsonAnyGetter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;
import java.util.Map;

import net.mimefen.server.ServerManager;
import net.mimefen.server.ServerType;
import net.mimefen.system.configuration.Configuration;

import org.jetbrains.annotations.NotNull;

/**
 * Status of all web services, keyed by the web service name ("converter", "toolbox", ...).
 */
@Schema(name = "Admin_WebserviceStatusList", accessMode = Schema.AccessMode.READ_ONLY,
        description = "The status of each web service, keyed by the web service name.")
public class WebserviceStatusBean {

    /**
     * Filled in the order of ServerType.values(). A type whose value() repeats would replace the
     * earlier entry.
     */
    private final Map<String, ApplicationServerStatusBean> webservices = new LinkedHashMap<>();

    /**
     * Collects the status of every web service from the server manager.
     *
     * @param configuration    system configuration.
     * @param includeBootState include the server state (instances, jobs) of each running server.
     */
    public WebserviceStatusBean(@NotNull Configuration configuration, boolean includeBootState) {
        ServerManager serverManager = configuration.getApplicationServerManager();
        for (ServerType serverType : ServerType.values()) {
            webservices.put(serverType.value(), serverManager.getStaus(serverType, includeBootState));
        }
    }

    /**
     * Writes each web service as a property of this object, as in {"converter": {...}}, not under
     * a "webservices" key.
     */
    @JsonAnyGetter
    public @NotNull Map<String, ApplicationServerStatusBean> getWebservices() {
        return webservices;
    }
}
