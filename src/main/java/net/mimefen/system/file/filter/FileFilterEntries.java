/*
 * Holds the include and exclude rule lists for one file filter and binds them to JSON as
 * "includeRules" and "excludeRules". FileFilter's constructor reads both lists and turns each rule
 * into a matcher. Unknown JSON properties are ignored, and null fields are left out when writing.
 */
package net.mimefen.system.file.filter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

@Schema(name = "Document_FileFilter",
        description = "Defines a file filter with a list of \"include\" and \"exclude\" filter rules. " +
                "First, the \"include rules\" are applied. If a file matches, the \"exclude rules\" are applied. " +
                "Only if both rules apply, the file will be passed through the filter."
)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileFilterEntries {

    /**
     * Both lists start empty. FileFilter treats an empty include list as matching every path and
     * an empty exclude list as excluding nothing, so an entries object with no rules lets every
     * file through.
     */
    private List<FileFilterRule> include = new ArrayList<>();
    private List<FileFilterRule> exclude = new ArrayList<>();

    @JsonCreator
    public FileFilterEntries() {}

    @JsonProperty("includeRules")
    @Schema(description = "Sets the list of rules for files to be included (white list)")
    public List<FileFilterRule> getInclude() {
        // Returns the live list, so changes made through it change this object.
        return include;
    }

    public void setInclude(List<FileFilterRule> include) {
        // Stores the given list itself, so later addInclude calls append to the caller's list.
        this.include = include;
    }

    @JsonProperty("excludeRules")
    @Schema(description = "Sets the list of rules for files to be excluded (black list)")
    public List<FileFilterRule> getExclude() {
        return exclude;
    }

    public void setExclude(List<FileFilterRule> exclude) {
        this.exclude = exclude;
    }

    @JsonIgnore
    public void addInclude(FileFilterRule fileFilterRule) {
        // Appends to whatever list is current, so a list set earlier must be non-null and mutable.
        this.include.add(fileFilterRule);
    }

    @JsonIgnore
    public void addExclude(FileFilterRule fileFilterRule) {
        this.exclude.add(fileFilterRule);
    }
}
