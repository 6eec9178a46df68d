package net.mimefen.ws.rest.beans.log;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;

/**
 * The server's log settings: the debug mode and the (XML escaped) content of the log4j2.xml.
 */
@Schema(name = "Admin_Log", description = "Defines the debug mode and the log4j2.xml of the server.")
public class LogBean {

    @JsonProperty("debugMode")
    private DebugMode debugMode = DebugMode.NONE;

    /**
     * This is empty unless it is filled in, and it is used only when updateXml is true.
     */
    @JsonProperty("log4j2Xml")
    private String log4j2Xml = "";

    /**
     * The default false means a bean with only a debug mode never replaces the server's
     * log4j2.xml.
     */
    @JsonProperty("updateXml")
    private boolean updateXml = false;

    public @NotNull DebugMode getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(@NotNull DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * @return the log4j2.xml content, XML escaped.
     */
    public @NotNull String getLog4j2Xml() {
        return log4j2Xml;
    }

    public void setLog4j2Xml(@NotNull String log4j2Xml) {
        this.log4j2Xml = log4j2Xml;
    }

    /**
     * @return true, if the log4j2.xml content of this bean shall replace the server's file.
     */
    public boolean isUpdateXml() {
        return updateXml;
    }

    public void setUpdateXml(boolean updateXml) {
        this.updateXml = updateXml;
    }

    /**
     * Debug modes, each one including the ones before it (compared by ordinal).
     */
    @Schema(name = "Admin_LogDebugMode", enumAsRef = true, defaultValue = "none",
            description = "Selects the debug output of the server.\n\n" +
                    "- NONE = Logging as configured in log4j2.xml.\n\n" +
                    "- DEBUG = All loggers log on level debug.\n\n" +
                    "- DEBUG_REQUEST = Debug logging and the HTTP requests are logged.\n\n" +
                    "- DEBUG_REQUEST_PAYLOAD = Debug logging and the HTTP requests are logged with their payload.")
    public enum DebugMode {
        /**
         * Modes are compared by ordinal, so each mode includes those declared before it.
         * Reordering the constants or inserting one changes which debug output a mode turns on.
         * The JSON names differ from the constant names.
         */
        @JsonProperty("none")
        NONE,
        @JsonProperty("debug")
        DEBUG,
        @JsonProperty("debugRequest")
        DEBUG_REQUEST,
        @JsonProperty("debugRequestPayload")
        DEBUG_REQUEST_PAYLOAD
    }
}
