/*
 * Enum with two modes, validate and write, that are read from and written to JSON as the
 * lower-case names given in @JsonProperty; the schema names write as the default.
 */
package net.mimefen.ws.rest.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Selects what a configuration request does with the submitted configuration.
 */
@Schema(name = "Admin_ConfigurationMode",
        description = "Selects what shall be done with the submitted configuration.\n\n" +
                "- validate = The requested checks are run, nothing is saved.\n\n" +
                "- write = The requested checks are run and, if they succeed, the configuration is saved and " +
                "put in force.",
        enumAsRef = true,
        defaultValue = "write")
public enum ConfigurationMode {
    @JsonProperty("validate")
    VALIDATE,
    @JsonProperty("write")
    WRITE;

    /**
     * Lower-cases the constant name, so VALIDATE gives "validate" and WRITE gives "write", the
     * same strings as the JSON names. A new constant must keep both in step.
     */
    public String value() {
        return name().toLowerCase();
    }
}
