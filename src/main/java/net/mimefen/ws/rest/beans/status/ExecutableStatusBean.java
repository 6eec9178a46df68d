/*
 * Holds an immutable pair of an executable's configured enabled flag and its runtime status.
 * Jackson reads and writes it through the annotated fields and the constructor.
 */
package net.mimefen.ws.rest.beans.status;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import net.mimefen.system.configuration.executable.ExecutableStatus;

import org.jetbrains.annotations.NotNull;

/**
 * State of one helper executable of a web service: its enabled flag from configuration and its
 * runtime status.
 */
@Schema(name = "Admin_ExecutableStatus", accessMode = Schema.AccessMode.READ_ONLY,
        description = "The state of an external executable used by a web service.")
public class ExecutableStatusBean {

    @JsonProperty("enabled")
    private final boolean enabled;

    @JsonProperty("status")
    private final ExecutableStatus status;

    /**
     * The fields are final and have no setters, so Jackson must build instances through this
     * constructor, matching each argument by its property name.
     */
    @JsonCreator
    public ExecutableStatusBean(@JsonProperty("enabled") boolean enabled,
                                @JsonProperty("status") @NotNull ExecutableStatus status) {
        this.enabled = enabled;
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public @NotNull ExecutableStatus getStatus() {
        return status;
    }
}
