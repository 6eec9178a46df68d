/*
 * Holds the font settings of a free text annotation. JAXB binds the fields to XML attributes and
 * Jackson binds them to JSON properties, and both read and write the fields directly rather than
 * through the accessors. Each field is a nullable wrapper, so null means "not given". The getters
 * turn null into the documented default, while the isSet methods report whether a value was really
 * supplied. Because the getters are hidden from Jackson, the defaults never appear in the
 * serialized form, and an unset field stays unset on a round trip.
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
 * The font of a free text annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FreeTextFontType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_FreeTextFont", description = "The font of a free text annotation.")
public class FreeTextFontType {

    /**
     * Null until set; there is no unsetName, so setName(null) is the only way back to the unset
     * state.
     */
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the font. A blank value selects the default font (Helvetica).")
    protected String name;
    /**
     * The schema minimum of 1 is only metadata; setSize(0) or a negative size is stored as given.
     */
    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "10")
    @Schema(name = "size", defaultValue = "10", minimum = "1", description = "The font size in points.")
    protected Integer size;
    /**
     * When read from XML, CollapsedStringAdapter trims the value and collapses inner whitespace
     * runs, so " #FF0000 " arrives as "#FF0000". JSON input gets no such treatment, and the setter
     * does not check the pattern.
     */
    @XmlAttribute(name = "color")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "color", defaultValue = "#000000")
    @Schema(name = "color", defaultValue = "#000000", pattern = "#[0-9a-fA-F]{6}", description = "The font color as hexadecimal RGB value with a number sign before it.")
    protected String color;
    /**
     * Boxed so that an explicit false can be told apart from unset: after setBold(false), isBold()
     * gives false just as the default does, but isSetBold() is true.
     */
    @XmlAttribute(name = "bold")
    @JsonProperty(value = "bold", defaultValue = "false")
    @Schema(name = "bold", defaultValue = "false", description = "If set to true, the bold style of the font shall be used.")
    protected Boolean bold;
    @XmlAttribute(name = "italic")
    @JsonProperty(value = "italic", defaultValue = "false")
    @Schema(name = "italic", defaultValue = "false", description = "If set to true, the italic style of the font shall be used.")
    protected Boolean italic;

    /**
     * The name of the font. A blank value selects the default font (Helvetica).
     */
    public String getName() {
        // Null falls back to the empty string, so this getter never returns null and callers can
        // test isEmpty() directly.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * The font size in points.
     */
    public int getSize() {
        if (size == null) {
            return 10;
        } else {
            return size;
        }
    }

    /**
     * Takes a primitive and so cannot clear the field; unsetSize is the way back to the default of
     * 10.
     */
    public void setSize(int value) {
        this.size = value;
    }

    public boolean isSetSize() {
        return (this.size != null);
    }

    public void unsetSize() {
        this.size = null;
    }

    /**
     * The font color as hexadecimal RGB value with a number sign before it.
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

    /**
     * If set to true, the bold style of the font shall be used.
     */
    public boolean isBold() {
        if (bold == null) {
            return false;
        } else {
            return bold;
        }
    }

    public void setBold(boolean value) {
        this.bold = value;
    }

    public boolean isSetBold() {
        return (this.bold != null);
    }

    public void unsetBold() {
        this.bold = null;
    }

    /**
     * If set to true, the italic style of the font shall be used.
     */
    public boolean isItalic() {
        if (italic == null) {
            return false;
        } else {
            return italic;
        }
    }

    public void setItalic(boolean value) {
        this.italic = value;
    }

    public boolean isSetItalic() {
        return (this.italic != null);
    }

    public void unsetItalic() {
        this.italic = null;
    }
}
