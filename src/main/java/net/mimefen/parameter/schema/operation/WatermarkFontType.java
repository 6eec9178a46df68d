/*
 * Holds the font settings for the watermark text, each an XML attribute and JSON property read
 * directly from its nullable field. Every getter falls back to a fixed default matching the
 * annotation's defaultValue: an empty name, size 24, colour "#a0a0a0", opacity 25, and false for
 * the three style flags. The isSet methods show whether a value was given. The numeric and boolean
 * fields also have unset methods, while the two string fields are cleared by passing null.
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

/**
 * Used to set the font and the formatting of the watermark text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WatermarkFontType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_WatermarkFont", description = "Used to set the font and the formatting of the watermark text.")
public class WatermarkFontType {

    /**
     * When unset, the getter returns "" and supplies no font name of its own.
     */
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the font. If no font is specified, \"Helvetica\" will be used.")
    protected String name;

    /**
     * A Float wrapper, so an unset size is distinguishable from a stored one; the getter's
     * fallback is 24.0F.
     */
    @XmlAttribute(name = "size")
    @JsonProperty(value = "size", defaultValue = "24")
    @Schema(name = "size", defaultValue = "24", description = "The text size.")
    protected Float size;

    /**
     * Kept as the raw string; nothing here parses or checks the hexadecimal form.
     */
    @XmlAttribute(name = "color")
    @JsonProperty(value = "color", defaultValue = "#a0a0a0")
    @Schema(name = "color", defaultValue = "#a0a0a0", description = "The colour of the text as a hexadecimal RGB value with a number sign before it.")
    protected String color;

    /**
     * The percent range appears only in the description; setOpacity stores any int, such as -5 or
     * 150, unchanged.
     */
    @XmlAttribute(name = "opacity")
    @JsonProperty(value = "opacity", defaultValue = "25")
    @Schema(name = "opacity", defaultValue = "25", description = "The opacity of the text in percent (0 = invisible, 100 = opaque).")
    protected Integer opacity;

    @XmlAttribute(name = "bold")
    @JsonProperty(value = "bold", defaultValue = "false")
    @Schema(name = "bold", defaultValue = "false", description = "If \"true\", the text is bold.")
    protected Boolean bold;

    @XmlAttribute(name = "italic")
    @JsonProperty(value = "italic", defaultValue = "false")
    @Schema(name = "italic", defaultValue = "false", description = "If \"true\", the text is italic.")
    protected Boolean italic;

    @XmlAttribute(name = "outline")
    @JsonProperty(value = "outline", defaultValue = "false")
    @Schema(name = "outline", defaultValue = "false", description = "If \"true\", only the outline of the text is drawn.")
    protected Boolean outline;

    /**
     * The name of the font. If no font is specified, "Helvetica" will be used.
     * Unset reads as "".
     */
    public String getName() {
        // An unset name and setName("") both read as ""; isSetName() separates them.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Null clears the field, since no unset method exists for it.
     */
    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * The text size.
     * Unset reads as 24.
     */
    public float getSize() {
        // On a fresh instance getSize() gives 24.0 while isSetSize() is false.
        if (size == null) {
            return 24.0F;
        } else {
            return size;
        }
    }

    /**
     * The float is boxed on assignment, so unsetSize() is the only way back to the default.
     */
    public void setSize(float value) {
        this.size = value;
    }

    public boolean isSetSize() {
        return (this.size != null);
    }

    public void unsetSize() {
        this.size = null;
    }

    /**
     * The colour of the text as a hexadecimal RGB value with a number sign before it.
     * Unset reads as "#a0a0a0".
     */
    public String getColor() {
        // This literal must match the annotation's "#a0a0a0"; a stored value comes back exactly as
        // given.
        if (color == null) {
            return "#a0a0a0";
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
     * The opacity of the text in percent (0 = invisible, 100 = opaque).
     * Unset reads as 25.
     */
    public int getOpacity() {
        // A fresh instance returns 25. After setOpacity(0) it returns 0 and isSetOpacity() is
        // true; after unsetOpacity() it returns 25 again.
        if (opacity == null) {
            return 25;
        } else {
            return opacity;
        }
    }

    public void setOpacity(int value) {
        this.opacity = value;
    }

    public boolean isSetOpacity() {
        return (this.opacity != null);
    }

    public void unsetOpacity() {
        this.opacity = null;
    }

    /**
     * If "true", the text is bold.
     * Unset reads as false.
     */
    public boolean isBold() {
        // Null reads as false. bold, italic and outline are independent flags, so any combination
        // may be stored.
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
     * If "true", the text is italic.
     * Unset reads as false.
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

    /**
     * If "true", only the outline of the text is drawn.
     * Unset reads as false.
     */
    public boolean isOutline() {
        // Uses the same fallback as bold and italic: unset reads as false.
        if (outline == null) {
            return false;
        } else {
            return outline;
        }
    }

    public void setOutline(boolean value) {
        this.outline = value;
    }

    public boolean isSetOutline() {
        return (this.outline != null);
    }

    /**
     * Clears the flag back to the unset state, which reads as false.
     */
    public void unsetOutline() {
        this.outline = null;
    }
}
