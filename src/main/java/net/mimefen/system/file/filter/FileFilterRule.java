/*
 * Describes one filter rule as a rule type plus a pattern, bound to JSON as "ruleType" and
 * "rulePattern". FileFilter switches on the type to build a suffix, regex or glob matcher from the
 * pattern. When JSON omits a field, the field keeps its initializer, SUFFIX or the empty string.
 */
package net.mimefen.system.file.filter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;

@Schema(name = "Document_FileFilterRule",
        description = "Defines a single filter rule for a file filter."
)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileFilterRule {

    private FileFilterRuleType type  = FileFilterRuleType.SUFFIX;
    private String pattern = "";

    /**
     * Initializes a new file filter rule with the "suffix" matching rule
     *
     * @param pattern the suffix that a file must end with
     * @return the filter rule
     */
    public static FileFilterRule suffix(@NotNull String pattern) {
        // The suffix is later matched case-insensitively against the whole path, so "pdf" matches
        // "docs/A.PDF".
        return new FileFilterRule(FileFilterRuleType.SUFFIX, pattern);
    }

    @JsonCreator
    public FileFilterRule() {}

    /**
     * Private, so other code builds rules through suffix() or the no-argument constructor and
     * setters.
     */
    private FileFilterRule(FileFilterRuleType type, String pattern) {
        this.type = type;
        this.pattern = pattern;
    }

    @JsonProperty(value = "ruleType")
    @Schema(description = "Defines the type of rule and how to interpret the pattern.")
    @NotNull
    public FileFilterRuleType getType() {
        return type;
    }

    /**
     * The annotation is not checked at runtime. A null type would make the switch in
     * FileFilter.add throw NullPointerException.
     */
    public void setType(@NotNull FileFilterRuleType type) {
        this.type = type;
    }

    @JsonProperty(value = "rulePattern")
    @Schema(description = "Defines the pattern of this rule. The syntax depends on the selected `ruleType`.")
    @NotNull
    public String getPattern() {
        return pattern;
    }

    public void setPattern(@NotNull String pattern) {
        this.pattern = pattern;
    }
}
