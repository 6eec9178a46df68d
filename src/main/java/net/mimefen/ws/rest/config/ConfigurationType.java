/*
 * Names the four configuration files an admin request can target. Each constant has a lowercase
 * JSON name and also accepts the schema name of its admin configuration class as an alias when
 * read from JSON.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.Nullable;

@Schema(name = "Admin_ConfigurationType",
        description = "Selects the configuration file (from installation folder `conf/`) that shall " +
                "be processed by the configuration request.\n\n" +
                "- application = The \"application.xml\"\n\n" +
                "- server = The \"server.xml\"\n\n" +
                "- user = The \"users.xml\"\n\n" +
                "- log = The \"log4j2.xml\"",
        enumAsRef = true,
        defaultValue = "application")
public enum ConfigurationType {
    @JsonProperty("application")
    @JsonAlias("Admin_ApplicationConfiguration")
    APPLICATION,
    @JsonProperty("server")
    @JsonAlias("Admin_ServerConfiguration")
    SERVER,
    @JsonProperty("user")
    @JsonAlias("Admin_UserConfiguration")
    USER,
    @JsonProperty("log")
    @JsonAlias("Admin_LogConfiguration")
    LOG;

    /**
     * Null gives null. Any other text is uppercased and matched against the constant names, so
     * "Log" gives LOG. An alias such as "Admin_LogConfiguration", or any unknown text, makes
     * valueOf throw IllegalArgumentException.
     */
    public static @Nullable ConfigurationType fromString(@Nullable String configType) throws IllegalArgumentException {
        if(configType == null) {
            return null;
        }
        return ConfigurationType.valueOf(configType.toUpperCase());
    }

    /**
     * Lowercases the constant name, which for every constant equals its JSON property name; for
     * example, SERVER gives "server".
     */
    public String value() {
        return name().toLowerCase();
    }
}
