/*
 * Selects how a rule's pattern is read: as a case-insensitive path suffix, a regular expression or
 * a glob. JSON uses the lowercase names.
 */
package net.mimefen.system.file.filter;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(name = "Document_FileFilterType",
        enumAsRef = true,
        defaultValue = "suffix"
)
public enum FileFilterRuleType {
    @JsonProperty("suffix")
    SUFFIX,
    @JsonProperty("regex")
    REGEX,
    @JsonProperty("glob")
    GLOB
}
