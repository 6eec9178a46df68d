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
 * Every property is nullable, and null means "not set". Jackson reads the fields because getter
 * and setter detection is off, so an unset property stays null on the wire and NON_DEFAULT leaves
 * it out. The defaults exist only in the getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextHighlightType")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "This element is used to configure the display of contents for which the syntax highlighter"
        + " was unable to identify a known language.",
        name = "Operation_TextHighlight")
public class TextHighlightType {

    /**
     * The getter returns "10px" when this is null. Keep that literal in step with the annotation
     * defaults, because nothing links them.
     */
    @XmlAttribute(name = "fontSize")
    @JsonProperty(value = "fontSize", defaultValue = "10px")
    @Schema(name = "fontSize", defaultValue = "10px", description = "Used to set the font size for the text to the "
            + "specified value. You can use any of the following units:\n\n"
            + "*   px = Pixels\n"
            + "*   cm = Centimeters\n"
            + "*   mm = Millimeters\n"
            + "*   in = Inches\n"
            + "*   pt = Points\n"
            + "*   pc = Pica"
    )
    protected String fontSize;
    /**
     * When this is null the getter returns SYSTEM, which matches the annotated default "system".
     */
    @XmlAttribute(name = "fontOrigin")
    @JsonProperty(value = "fontOrigin", defaultValue = "system")
    @Schema(name = "fontOrigin", defaultValue = "system", description = "Used to specify whether the selected font "
            + "should be obtained from your operating system or from the \"templates/fonts\" folder (in your mimeFen"
            + " installation path). Possible values:\n\n"
            + "*   system = It will be possible to select from the fonts available system-wide."
            + "\n"
            + "*   folder =It will be possible to select from the fonts in \"templates/fonts\"."
    )
    protected FontOriginModeType fontOrigin;
    /**
     * An unset family and an explicit empty string read the same through the getter. Only
     * isSetFontFamily tells them apart.
     */
    @XmlAttribute(name = "fontFamily")
    @JsonProperty(value = "fontFamily", defaultValue = "")
    @Schema(name = "fontFamily", defaultValue = "", description = "Specifies the font to use for the text. If you"
            + " select \"folder\" for the \"fontOrigin\" parameter, the font here needs to be specified with the"
            + " filename for the file. Otherwise, use the name of the font you want. If the value is left blank, the"
            + " \"SourceHanSans\" font will be used automatically."
    )
    protected String fontFamily;
    /**
     * When this is null the getter returns AUTO, which matches the annotated default "auto".
     */
    @XmlAttribute(name = "wordBreak")
    @JsonProperty(value = "wordBreak", defaultValue = "auto")
    @Schema(name = "wordBreak", defaultValue = "auto", description = "Can be used to configure the word wrap behaviour"
            + " during highlighting Possible values:\n\n"
            + "*   auto = Automatic word wrap if necessary.\n"
            + "*   none = Suppress the addition of extra line breaks.\n"
            + "*   word = Line breaks allowed only after words.\n"
            + "*   all = Line breaks allowed unconditionally."
    )
    protected TextWrapModeType wordBreak;
    /**
     * This is boxed so "not set" can be told apart from false. The setter takes a primitive, so
     * unsetLineNumbers is the only way back to null.
     */
    @XmlAttribute(name = "lineNumbers")
    @JsonProperty(value = "lineNumbers", defaultValue = "false")
    @Schema(name = "lineNumbers", defaultValue = "false", description = "If this value is set to"
            + " \"true\", line numbers are added before the code."
    )
    protected Boolean lineNumbers;
    /**
     * The getter returns "12px" when this is null. Keep it in step with the annotation defaults.
     */
    @XmlAttribute(name = "lineHeight")
    @JsonProperty(value = "lineHeight", defaultValue = "12px")
    @Schema(name = "lineHeight", defaultValue = "12px", description = "Used to set the line height. You can use any"
            + " of the following units:\n\n"
            + "*   px = Pixels\n"
            + "*   cm = Centimeters\n"
            + "*   mm = Millimeters\n"
            + "*   in = Inches\n"
            + "*   pt = Points\n"
            + "*   pc = Pica"
    )
    protected String lineHeight;
    /**
     * The getter returns "#000000" when this is null. Nothing here checks the format of a stored
     * value.
     */
    @XmlAttribute(name = "color")
    @JsonProperty(value = "color", defaultValue = "#000000")
    @Schema(name = "color", defaultValue = "#000000", description = "Sets the font color for the text to the given value."
            + " The colour needs to be specified as a hexadecimal RGB value with a number sign before it."
    )
    protected String color;

    /**
     * Gets the value of the fontSize property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFontSize() {
        // The default is returned without being stored, so isSetFontSize stays false afterwards.
        if (fontSize == null) {
            return "10px";
        } else {
            return fontSize;
        }
    }

    /**
     * Sets the value of the fontSize property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFontSize(String value) {
        this.fontSize = value;
    }

    /**
     * Returns true if fontSize has been set (i.e. not null)
     *
     * @return true if fontSize has been set
     */
    public boolean isSetFontSize() {
        return (this.fontSize != null);
    }

    /**
     * Gets the value of the fontOrigin property.
     *
     * @return
     *     possible object is
     *     {@link FontOriginModeType }
     *
     */
    public FontOriginModeType getFontOrigin() {
        if (fontOrigin == null) {
            return FontOriginModeType.SYSTEM;
        } else {
            return fontOrigin;
        }
    }

    /**
     * Sets the value of the fontOrigin property.
     *
     * @param value
     *     allowed object is
     *     {@link FontOriginModeType }
     *
     */
    public void setFontOrigin(FontOriginModeType value) {
        this.fontOrigin = value;
    }

    /**
     * Returns true if fontOrigin has been set (i.e. not null)
     *
     * @return true if fontOrigin has been set
     */
    public boolean isSetFontOrigin() {
        return (this.fontOrigin != null);
    }

    /**
     * Gets the value of the fontFamily property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFontFamily() {
        // An unset family comes back as "", never null.
        if (fontFamily == null) {
            return "";
        } else {
            return fontFamily;
        }
    }

    /**
     * Sets the value of the fontFamily property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    /**
     * Returns true if fontFamily has been set (i.e. not null)
     *
     * @return true if fontFamily has been set
     */
    public boolean isSetFontFamily() {
        return (this.fontFamily != null);
    }

    /**
     * Gets the value of the wordBreak property.
     *
     * @return
     *     possible object is
     *     {@link TextWrapModeType }
     *
     */
    public TextWrapModeType getWordBreak() {
        if (wordBreak == null) {
            return TextWrapModeType.AUTO;
        } else {
            return wordBreak;
        }
    }

    /**
     * Sets the value of the wordBreak property.
     *
     * @param value
     *     allowed object is
     *     {@link TextWrapModeType }
     *
     */
    public void setWordBreak(TextWrapModeType value) {
        this.wordBreak = value;
    }

    /**
     * Returns true if wordBreak has been set (i.e. not null)
     *
     * @return true if wordBreak has been set
     */
    public boolean isSetWordBreak() {
        return (this.wordBreak != null);
    }

    /**
     * Gets the value of the lineNumbers property.
     *
     */
    public boolean isLineNumbers() {
        // Null reads as false. Use isSetLineNumbers to tell whether false was given explicitly.
        if (lineNumbers == null) {
            return false;
        } else {
            return lineNumbers;
        }
    }

    /**
     * Sets the value of the lineNumbers property.
     *
     */
    public void setLineNumbers(boolean value) {
        // The value is boxed on assignment, so after this call the property always counts as set,
        // even when the value is false.
        this.lineNumbers = value;
    }

    /**
     * Returns true if lineNumbers has been set (i.e. not null)
     *
     * @return true if lineNumbers has been set
     */
    public boolean isSetLineNumbers() {
        return (this.lineNumbers != null);
    }

    /**
     * Unset the value of the lineNumbers property.
     */
    public void unsetLineNumbers() {
        // Resetting to null leaves the property out of serialized output again.
        this.lineNumbers = null;
    }

    /**
     * Gets the value of the lineHeight property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLineHeight() {
        if (lineHeight == null) {
            return "12px";
        } else {
            return lineHeight;
        }
    }

    /**
     * Sets the value of the lineHeight property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLineHeight(String value) {
        this.lineHeight = value;
    }

    /**
     * Returns true if lineHeight has been set (i.e. not null)
     *
     * @return true if lineHeight has been set
     */
    public boolean isSetLineHeight() {
        return (this.lineHeight != null);
    }

    /**
     * Gets the value of the color property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getColor() {
        if (color == null) {
            return "#000000";
        } else {
            return color;
        }
    }

    /**
     * Sets the value of the color property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setColor(String value) {
        this.color = value;
    }

    /**
     * Returns true if color has been set (i.e. not null)
     *
     * @return true if color has been set
     */
    public boolean isSetColor() {
        return (this.color != null);
    }

}
