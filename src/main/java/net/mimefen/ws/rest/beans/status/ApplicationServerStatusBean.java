/*
 * Holds the status of one web service for JSON output. It starts as disabled, with status UNKNOWN
 * and no server state, and a caller fills it through the setters and addExecutable. The
 * class-level NON_NULL rule drops serverState from the JSON while it is null.
 */
package net.mimefen.ws.rest.beans.status;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;
import java.util.Map;

import net.mimefen.server.ServerHolder;
import net.mimefen.server.ServerState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Status of one web service: enabled flag, status, optionally its server state (instances and
 * jobs) and the state of its helper executables.
 */
@Schema(name = "Admin_WebserviceStatus", accessMode = Schema.AccessMode.READ_ONLY,
        description = "The status of a web service.")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplicationServerStatusBean {

    @JsonProperty("enabled")
    private boolean enabled = false;

    @JsonProperty("status")
    private ServerHolder.Status status = ServerHolder.Status.UNKNOWN;

    /**
     * Stays null unless the caller sets it; while null the property is left out of the JSON.
     */
    @JsonProperty("serverState")
    private ServerState serverState = null;

    /**
     * NON_EMPTY omits the property while no executable has been added. The LinkedHashMap keeps the
     * JSON entries in the order they were added.
     */
    @JsonProperty("executables")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private final Map<String, ExecutableStatusBean> executables = new LinkedHashMap<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public @NotNull ServerHolder.Status getStatus() {
        return status;
    }

    public void setStatus(@NotNull ServerHolder.Status status) {
        this.status = status;
    }

    public @Nullable ServerState getServerState() {
        return serverState;
    }

    public void setServerState(@Nullable ServerState serverState) {
        this.serverState = serverState;
    }

    /**
     * Returns the live map, so changes through it show up in the serialized output.
     */
    public @NotNull Map<String, ExecutableStatusBean> getExecutables() {
        return executables;
    }

    /**
     * A second call with the same name replaces the earlier entry and keeps that entry's original
     * position.
     */
    public void addExecutable(@NotNull String name, @NotNull ExecutableStatusBean executableStatusBean) {
        executables.put(name, executableStatusBean);
    }
}
