/*
 * Holds three optional switches that pick which conversion problems are reported as errors:
 * content that could not be converted, fonts replaced by an alias, and missing fonts. Each switch
 * is a nullable Boolean bound as an XML attribute, so it has three states: unset, true and false.
 * The is-getters read unset as false, the isSet methods reveal whether a value was given, and the
 * unset methods return a switch to null. JSON output leaves out unset switches.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Selects the problems of a conversion that are reported as errors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterReportType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ConverterReport",
        description = "Selects the problems of a conversion that are reported as errors.")
public class ConverterReportType {

    // Null means not given. The default false is applied by isContentProblems and is not stored
    // here, so isSetContentProblems can still tell an explicit false from an absent one.
    @XmlAttribute(name = "contentProblems")
    @JsonProperty(value = "contentProblems", defaultValue = "false")
    @Schema(name = "contentProblems", defaultValue = "false",
            description = "Report content that could not be converted.")
    protected Boolean contentProblems;

    @XmlAttribute(name = "fontAliasUsage")
    @JsonProperty(value = "fontAliasUsage", defaultValue = "false")
    @Schema(name = "fontAliasUsage", defaultValue = "false",
            description = "Report fonts that were replaced by an alias.")
    protected Boolean fontAliasUsage;

    @XmlAttribute(name = "fontIsMissing")
    @JsonProperty(value = "fontIsMissing", defaultValue = "false")
    @Schema(name = "fontIsMissing", defaultValue = "false",
            description = "Report fonts that are missing.")
    protected Boolean fontIsMissing;

    /**
     * Report content that could not be converted.
     */
    public boolean isContentProblems() {
        // Unboxing a null Boolean would throw NullPointerException, so the null case returns the
        // documented default first.
        if (contentProblems == null) {
            return false;
        } else {
            return contentProblems;
        }
    }

    // Takes a primitive, so it cannot clear the field; unsetContentProblems does that.
    public void setContentProblems(boolean value) {
        this.contentProblems = value;
    }

    public boolean isSetContentProblems() {
        return (this.contentProblems != null);
    }

    // Example: after setContentProblems(false), isSetContentProblems is true; after this call it
    // is false, while isContentProblems returns false both times.
    public void unsetContentProblems() {
        this.contentProblems = null;
    }

    /**
     * Report fonts that were replaced by an alias.
     */
    public boolean isFontAliasUsage() {
        // Same pattern as isContentProblems: null reads as false without being stored.
        if (fontAliasUsage == null) {
            return false;
        } else {
            return fontAliasUsage;
        }
    }

    public void setFontAliasUsage(boolean value) {
        this.fontAliasUsage = value;
    }

    public boolean isSetFontAliasUsage() {
        return (this.fontAliasUsage != null);
    }

    public void unsetFontAliasUsage() {
        this.fontAliasUsage = null;
    }

    /**
     * Report fonts that are missing.
     */
    public boolean isFontIsMissing() {
        // Same null-as-false rule as the other two switches.
        if (fontIsMissing == null) {
            return false;
        } else {
            return fontIsMissing;
        }
    }

    public void setFontIsMissing(boolean value) {
        this.fontIsMissing = value;
    }

    public boolean isSetFontIsMissing() {
        return (this.fontIsMissing != null);
    }

    public void unsetFontIsMissing() {
        this.fontIsMissing = null;
    }
}
