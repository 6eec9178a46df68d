/*
 * Four states of an external program, serialised in lower case. GenericExecutable starts each
 * program at UNKNOWN and sets OK or ERROR after each test; setStatus can set any of them directly,
 * including DISABLED.
 */
package net.mimefen.system.configuration.executable;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(name = "Admin_ExecutableStatusState", description = "Indicates the current status of external executable.\n\n" +
        "- UNKNOWN = Whether the external executable may be used, could not be determined.\n\n" +
        "- OK = The external executable is available and may be used.\n\n" +
        "- DISABLED = The usage of the external executable is disabled and it may not be used.\n\n" +
        "- ERROR = The external executable can not be used, it most likely is missing.\n\n" +
        "- NOT_LICENSED = Usage of the external executable is unavailable, as it is not part of your server license.",
        accessMode = Schema.AccessMode.READ_ONLY, enumAsRef = true, defaultValue = "unknown")
public enum ExecutableStatus {
    /**
     * Initial value held by GenericExecutable until the first test or setStatus call.
     */
    @JsonProperty("unknown")
    UNKNOWN,

    @JsonProperty("ok")
    OK,

    @JsonProperty("disabled")
    DISABLED,

    @JsonProperty("error")
    ERROR
}
