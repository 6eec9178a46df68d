/*
 * Holds the optional font settings for header and footer text (name, size, underline and colour),
 * bound to XML attributes and JSON properties. Each value lives in a nullable wrapper field, so
 * "not given" stays distinct from any real value. The getters turn a null into the documented
 * fallback. The isSet methods report whether a value was actually supplied, and the unset methods
 * return size and underline to that not-given state.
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
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB reads the fields directly, and Jackson has getter and setter detection switched off, so
 * both formats bind the annotated fields and bypass the getter fallbacks. A missing property
 * therefore stays null rather than becoming the default. With NON_DEFAULT inclusion, fields still
 * at their freshly constructed null value are left out of JSON output.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "OptionsFontType")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Used to specify the font and formatting for the header and footer.",
        name = "Operation_OptionsFont")
public class OptionsFontType {

    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "Used to specify the name of the font that should be used for the text output. If a font is not specified, \"Helvetica\" will be used.")
    protected String name;

    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "10")
    @Schema(name = "size", defaultValue = "10", minimum = "1", maximum = "1296", description = "Used to set the text size for the text output.")
    protected Integer size;

    @XmlAttribute(name = "underline")
    @JsonProperty(value = "underline", defaultValue = "false")
    @Schema(name = "underline", defaultValue = "false", description = "If true, the text in the header and footer will be underlined.")
    protected Boolean underline;

    /**
     * The collapsing adapter applies only to XML input: it trims the attribute and shrinks inner
     * whitespace runs to one space before the value is stored.
     */
    @XmlAttribute(name = "color")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "color", defaultValue = "#000000")
    @Schema(name = "color", defaultValue = "#000000", pattern = "#[0-9a-fA-F]{6}", description = "Used to set the colour for the text output. The colour needs to be specified as a hexadecimal RGB value with a number sign before it.")
    protected String color;

    /**
     * Returns an empty string when no name was given, and never returns null.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * This is the only way to tell an explicitly empty name from an absent one, because getName
     * returns "" for both.
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    public int getSize() {
        if (size == null) {
            return 10;
        } else {
            return size;
        }
    }

    /**
     * Any int is stored as given; the 1 to 1296 range exists only in the schema metadata.
     */
    public void setSize(int value) {
        this.size = value;
    }

    public boolean isSetSize() {
        return (this.size != null);
    }

    /**
     * After unsetSize, getSize falls back to 10 and isSetSize is false again. For example,
     * setSize(12) makes getSize return 12, and unsetSize then returns it to 10.
     */
    public void unsetSize() {
        this.size = null;
    }

    public boolean isUnderline() {
        if (underline == null) {
            return false;
        } else {
            return underline;
        }
    }

    public void setUnderline(boolean value) {
        this.underline = value;
    }

    public boolean isSetUnderline() {
        return (this.underline != null);
    }

    public void unsetUnderline() {
        this.underline = null;
    }

    /**
     * Falls back to black, "#000000", when no colour was supplied. A stored value is returned
     * unchanged, even if it does not match the schema pattern.
     */
    public String getColor() {
        if (color == null) {
            return "#000000";
        } else {
            return color;
        }
    }

    public void setColor(String value) {
        this.color = value;
    }

    public boolean isSetColor() {
        return (this.color != null);
    }

}
