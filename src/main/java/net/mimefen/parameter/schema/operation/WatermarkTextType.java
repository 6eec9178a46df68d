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
 * Font and position carry no XML annotation, but FIELD access still binds them as child elements.
 * They may appear in any order because propOrder is empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WatermarkTextType", propOrder = {})
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Used to add a text watermark.", name = "Operation_WatermarkText")
public class WatermarkTextType
{

    @JsonProperty(value = "font", required = false)
    @Schema(name = "font", required = false)
    protected WatermarkFontType font;
    @JsonProperty(value = "position", required = false)
    @Schema(name = "position", required = false)
    protected WatermarkPositionType position;
    // A null text reads as "Confidential", so a text watermark without text still prints that
    // word. An empty string counts as set and is not replaced by the default.
    @XmlAttribute(name = "text")
    @JsonProperty(value = "text", defaultValue = "Confidential")
    @Schema(
        name = "text",
        defaultValue = "Confidential",
        description = "Specifies the text which will be output as a watermark."
    )
    protected String text;

    /**
     * Gets the value of the font property.
     *
     * @return possible object is
     * {@link WatermarkFontType }
     */
    public WatermarkFontType getFont()
    {
        return font;
    }

    /**
     * Sets the value of the font property.
     *
     * @param value allowed object is
     *              {@link WatermarkFontType }
     */
    public void setFont(WatermarkFontType value)
    {
        this.font = value;
    }

    public boolean isSetFont()
    {
        return (this.font != null);
    }

    /**
     * Gets the value of the position property.
     *
     * @return possible object is
     * {@link WatermarkPositionType }
     */
    public WatermarkPositionType getPosition()
    {
        // Unlike the scalar properties, a missing position returns null here, not a default
        // object.
        return position;
    }

    /**
     * Sets the value of the position property.
     *
     * @param value allowed object is
     *              {@link WatermarkPositionType }
     */
    public void setPosition(WatermarkPositionType value)
    {
        this.position = value;
    }

    public boolean isSetPosition()
    {
        return (this.position != null);
    }

    /**
     * Gets the value of the text property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getText()
    {
        if (text == null) {
            return "Confidential";
        } else {
            return text;
        }
    }

    public void setText(String value)
    {
        this.text = value;
    }

    public boolean isSetText()
    {
        return (this.text != null);
    }

}
